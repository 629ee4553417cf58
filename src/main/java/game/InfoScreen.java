/*
 * Draws the info tab, a column of three image buttons above a scrollable text block, and turns
 * keys, taps and drags into selection changes, text scrolling and actions on the midlet. The
 * constructor sizes everything from LoveBookScreen's static screen size, so that canvas must be
 * built first. paint and handlePointer walk the same layout: start at topYCordinate and step down
 * by button height plus buttonGap. A change to one must be made in the other too. Up and Down move
 * the selection and scroll the text in the same key press.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import elnetia.Color;
import elnetia.CommanFunctions;
import elnetia.Constants;
import elnetia.LoveBookMidlet;
import elnetia.ScrollableTextFieldExt;

public class InfoScreen {
	private int width, height;
	public int topYCordinate = 0;
	private Image focusButton, plainButton;
	private int buttonWidth = 100, narrowWidth = 176;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	private String[] menuItems = { "Rate IT", "Tell a Friend", "Exit" };
	private int selected = 0, buttonGap = 5; 
	private ScrollableTextFieldExt textField = null;
	private int step = 0;

	public InfoScreen() {
		height = LoveBookScreen.screenHeight;
		width = LoveBookScreen.screenWidth;
		// Buttons start at 7% of the screen height.
		topYCordinate = CommanFunctions.getPercentage(height, 7);
		textField = new ScrollableTextFieldExt();
		textField.setWidthHeight(width - 10, height / 2 - 15);
		textField.setText(Constants.infoText);
		try {
			buttonWidth = CommanFunctions.getPercentage(width, 80);
			// On screens 176 px wide or less, the button width is fixed at 120 px instead of 80%
			// of the width.
			if (width <= narrowWidth) {
				buttonWidth = 120;
			}
			int buttonHeight = CommanFunctions.getPercentage(height, 10);
			if (buttonHeight > 60)
				buttonHeight = 60;

			// Both images are scaled to the same size, so paint and handlePointer can use
			// focusButton's height for every row.
			focusButton = Image.createImage("/templateRes/Button_1.png");
			focusButton = CommanFunctions.scale(focusButton, buttonWidth,
					buttonHeight);
			plainButton = Image.createImage("/templateRes/Button_2.png");
			plainButton = CommanFunctions.scale(plainButton, buttonWidth,
					buttonHeight);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// step is 10% of the height, the uncapped button height. Three rows of button plus 5-px
		// gap take at most 3 * step + 15, so the text field starts just below the last button.
		step = CommanFunctions.getPercentage(height, 10);
		textField.setXYCordinate(10, topYCordinate + 3 * step + 15);
	}

	public void paint(Graphics g) {
		int y = topYCordinate;
		g.setFont(font);
		for (byte i = 0; i < menuItems.length; i++) {
			if (i == selected) {
				g.drawImage(focusButton, width / 2, y, Graphics.TOP
						| Graphics.HCENTER);
			} else {
				g.drawImage(plainButton, width / 2, y, Graphics.TOP
						| Graphics.HCENTER);
			}
			if (i == selected) {
				g.setColor(Color.WHITE);
			} else {
				g.setColor(Color.BLACK);
			}
			// On wide screens the label sits buttonGap below the button top; on narrow screens it
			// sits 1 px below.
			if (width > narrowWidth)
				g.drawString(menuItems[i], width / 2, y + buttonGap,
						Graphics.TOP | Graphics.HCENTER);
			else
				g.drawString(menuItems[i], width / 2, y + 1, Graphics.TOP
						| Graphics.HCENTER);
			y += focusButton.getHeight() + buttonGap;
		}
		textField.paint(g);
		// Restores the full-screen clip so drawing done after this tab is not limited by a clip
		// the text field may have left.
		g.setClip(0, 0, width, height);
	}

	protected final void handleKey(int keyCode) {
		switch (keyCode) {
		case Constants.UP_KEY:
			if (selected > 0) {
				selected--;
			}
			textField.scrollUp();
			break;
		case Constants.DOWN_KEY:
			// 2 is the index of the last menu item.
			if (selected < 2) {
				selected++;
			}
			textField.scrollDown();
			break;
		case Constants.OK_KEY:
			if (selected == 0) {
				// Selection indices follow menuItems order: 0 rates, 1 opens the SMS screen, 2
				// stops the midlet.
				LoveBookMidlet.midlet.iOpenUrl(Constants.rateURL);
			} else if (selected == 1) {
				LoveBookMidlet.midlet.showSendSmsScreen();
			} else if (selected == 2) {
				LoveBookMidlet.midlet.midpStop();
			}
			break;
		}
	}

	private int pointerY;
	private int dragCount;

	/**
	 * Resets the drag counter and stores the press y, which handleDrag compares against to choose
	 * a scroll direction. Hit bounds are strict, so taps on a button's edge pixels miss.
	 */
	protected final void handlePointer(int pressedX, int pressedY) {
		dragCount = 0;
		pointerY = pressedY;
		byte itemNoPressed = -1;
		int y = topYCordinate;
		for (byte i = 0; i < menuItems.length; i++) {
			if (pressedX > width / 2 - buttonWidth / 2
					&& pressedX < width / 2 + buttonWidth / 2
					&& pressedY > y
					&& pressedY < y + focusButton.getHeight()) {
				itemNoPressed = i;
				break;
			}
			y += focusButton.getHeight() + buttonGap;
		}
		if (itemNoPressed != -1) {
			// tapping the already selected item activates it
			if (itemNoPressed == selected) {
				handleKey(Constants.OK_KEY);
			}
			// selected is set after the activation check, so the first tap on an item only selects
			// it and a second tap activates it.
			selected = itemNoPressed;
		}
	}

	protected final void handleDrag(int pressedY) {
		dragCount++;
		// scroll only on every third drag event
		if (dragCount % 3 == 0) {
			// Direction is measured from the original press point, not the previous drag event; a
			// finger above that point scrolls up.
			if (pointerY > pressedY) {
				textField.scrollUp();
			} else {
				textField.scrollDown();
			}
		}
	}
}
