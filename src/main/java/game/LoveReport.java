/*
 * Lays out and draws a love-match result: two framed photos with the match percentage between
 * them, names, wrapped details, status, an about section, country, an optional location button,
 * and a fixed bottom bar labelled "Start Again". setValues must run before paint, because paint
 * reads detailRows and aboutRows, which stay null until then. Scrolling moves topYCordinate in
 * 10-px steps. paint records contentEnd and locationY, which handleKey then uses to limit
 * scrolling and to decide whether OK opens the location.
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

public class LoveReport {
	private int width, height;
	public int topYCordinate = 0;
	private Image boyImage, girlImage, frameImage;
	private String matchPercent = "", boyName = "BoyName", girlName = "GirlName";
	/**
	 * Static; each constructor overwrites these with 31% of the width and 23% of the height, so
	 * other readers see the scaled size after the first report is built.
	 */
	public static int imageWidth = 75, imageHeight = 75;
	private Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL), titleFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);
	private int lineHeight = 0;
	private String status = "", country = "India";
	/**
	 * contentEnd is the y just below the last content line, recomputed on every paint.
	 */
	private int textHeight = 0, margin = 10, contentEnd = 0;
	/**
	 * locationY is the top of the location button as last painted; it is meaningful only while
	 * locationEnabled is true.
	 */
	protected int locationY = 0;
	protected boolean locationEnabled = false;
	private String[] detailRows, aboutRows;
	private int detailHeight, aboutHeight;


	public LoveReport() {
		height = LoveBookScreen.screenHeight;
		width = LoveBookScreen.screenWidth;
		imageWidth = CommanFunctions.getPercentage(width, 31);
		imageHeight = CommanFunctions.getPercentage(height, 23);
		// Content starts 15 px below the top banner; handleKey uses the same value as the upward
		// scroll limit.
		topYCordinate = LoveBookScreen.loveBookScreen.topAddHeight + 15;
		lineHeight = labelFont.getHeight() + 1;
		int adHeight = CommanFunctions.getPercentage(height, 12);
		// Vertical space left after the photo block, its labels and the bottom ad area; it is only
		// printed here.
		textHeight = height
				- (adHeight + labelFont.getHeight() + 2)
				- (topYCordinate + imageHeight + 5 + labelFont.getHeight() + titleFont
						.getHeight());
		System.out.println("text height " + textHeight);
		try {
			this.boyImage = Image.createImage("/boy.png");

			this.frameImage = Image.createImage("/Photoframe.png");
			this.girlImage = Image.createImage("/girl.png");
			this.boyImage = CommanFunctions.scale(boyImage, imageWidth,
					imageHeight);
			this.girlImage = CommanFunctions.scale(girlImage, imageWidth,
					imageHeight);
			// The frame is 10 px larger than the photos and is drawn 5 px up and out, so it
			// surrounds them.
			this.frameImage = CommanFunctions.scale(frameImage,
					imageWidth + 10, imageHeight + 10);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setValues(Image boyImage, Image girlImage, String boyName,
			String girlName, String boyGender, String girlGender,
			String details, String status, String aboutGirl, String country,
			String percentage) {
		System.out.println("Call setValues");
		Home.progress = "Press";
		// Cleared here and set again only by paint, once the location test passes.
		locationEnabled = false;
		// A supplied image is used unscaled. Otherwise a default is loaded and scaled by gender:
		// "male" in any case gives the boy picture, anything else the girl picture. The gender
		// must not be null when the image is. A failed load leaves the previous image.
		if (boyImage != null) {
			this.boyImage = boyImage;
		} else if (boyGender.equalsIgnoreCase("male")) {
			try {
				this.boyImage = Image.createImage("/boy.png");
				this.boyImage = CommanFunctions.scale(this.boyImage,
						imageWidth, imageHeight);
			} catch (IOException e) {
			}
		} else {
			try {
				this.boyImage = Image.createImage("/girl.png");
				this.boyImage = CommanFunctions.scale(this.boyImage,
						imageWidth, imageHeight);
			} catch (IOException e) {
			}
		}
		if (girlImage != null) {
			this.girlImage = girlImage;
		} else if (girlGender.equalsIgnoreCase("male")) {
			try {
				this.girlImage = Image.createImage("/boy.png");
				this.girlImage = CommanFunctions.scale(this.girlImage,
						imageWidth, imageHeight);
			} catch (IOException e) {
			}
		} else {
			try {
				this.girlImage = Image.createImage("/girl.png");
				this.girlImage = CommanFunctions.scale(this.girlImage,
						imageWidth, imageHeight);
			} catch (IOException e) {
			}
		}
		if (details == null || details.length() == 0) {
			details = "Not Available";
		}
		matchPercent = percentage;
		detailRows = CommanFunctions.getTextRows(details, labelFont, width
				- margin);
		// Reserves font height + 5 px per row, 3 px more than drawRows advances, which adds space
		// before the Status line.
		detailHeight = detailRows.length * (labelFont.getHeight() + 5);

		if (boyName != null) {
			this.boyName = boyName;
		} else {
			this.boyName = "Not Available";
		}
		if (girlName != null) {
			this.girlName = girlName;
		} else {
			this.girlName = "Not Available";
		}
		if (status != null) {
			this.status = status;
		} else {
			this.status = "Not Available";
		}
		if (aboutGirl == null || aboutGirl.length() == 0) {
			aboutGirl = "Not Available";
		}
		aboutRows = CommanFunctions.getTextRows(aboutGirl, labelFont, width
				- margin);
		// Reserves font height + 2 px per row, matching drawRows, plus 5 px.
		aboutHeight = aboutRows.length * (labelFont.getHeight() + 2) + 5;

		if (country != null) {
			this.country = country;
		} else {
			this.country = "Not Available";
		}
	}

	public void paint(Graphics g) {
		g.setFont(labelFont);
		int y = topYCordinate, x = margin;
		// Frames sit 5 px from each side edge; the photos sit 10 px in, centred inside them.
		g.drawImage(frameImage, 5, y - 5, Graphics.LEFT | Graphics.TOP);
		g.drawImage(frameImage, width - 5, y - 5, Graphics.TOP
				| Graphics.RIGHT);
		if (boyImage != null)
			g.drawImage(boyImage, x, y, Graphics.LEFT | Graphics.TOP);
		int x1 = width - 10;
		if (girlImage != null) {
			g.drawImage(girlImage, x1, y, Graphics.TOP
					| Graphics.RIGHT);
		}
		g.setColor(Color.WHITE);
		g.setFont(titleFont);
		g.drawString("" + matchPercent + " %", width / 2, y + 20,
				Graphics.TOP | Graphics.HCENTER);
		g.setFont(labelFont);
		g.drawString(boyName, (imageWidth + 5) / 2, y + imageHeight + 5,
				Graphics.TOP | Graphics.HCENTER);
		g.drawString(girlName, width - 20, y + imageHeight
				+ 5, Graphics.TOP | Graphics.RIGHT);
		g.setFont(titleFont);
		g.drawString("Love Match Details", width / 2, y + imageHeight + 5
				+ labelFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
		g.setFont(labelFont);
		// Skips the photo, a 5-px gap, the name line and the title line to reach the details.
		y = y + imageHeight + 5 + labelFont.getHeight() + titleFont.getHeight();
		drawRows(g, y, detailRows);
		y += detailHeight;
		g.setClip(0, 0, width, height);
		g.drawString("Status", margin, y + 5, Graphics.TOP | Graphics.LEFT);
		g.drawString(status, width - margin, y + 5, Graphics.TOP
				| Graphics.RIGHT);
		y += labelFont.getHeight() + margin;
		g.drawString("About " + girlName, margin, y, Graphics.TOP
				| Graphics.LEFT);
		y += labelFont.getHeight();
		
		drawRows(g, y, aboutRows);
		// Moves past the about rows plus one extra label height before the Country line.
		y += labelFont.getHeight() + aboutHeight;
		g.setClip(0, 0, width, height);
		g.drawString("Country", margin, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(country, width - margin, y, Graphics.TOP
				| Graphics.RIGHT);
		contentEnd = y + lineHeight;
		// The location button appears only when the server profile says "Yes" in any case and both
		// latitude and longitude are non-empty.
		if (ProfileFromServer.getInstanse().getLocationEna()
				.equalsIgnoreCase("Yes")
				&& ProfileFromServer.getInstanse().getLat().length() > 0
				&& ProfileFromServer.getInstanse().getLongit().length() > 0) {
			locationEnabled = true;
			y += labelFont.getHeight() + 5 + lineHeight;
			
			locationY = y;
			g.setColor(Color.GREEN);
			g.fillRect(margin, y, width - 20, 25);
			g.setColor(Color.WHITE);
			g.drawString("View Location", width / 2, y + 2, Graphics.TOP
					| Graphics.HCENTER);
			// contentEnd ends 2 px below the button top, not below its 25-px height.
			y += 2;
			contentEnd = y + lineHeight;
		}
		g.setClip(0, 0, width, height);
		// The bottom bar is drawn last, one line high, so it covers any content scrolled under it.
		y = height - lineHeight;
		g.setColor(Color.WHITE);
		g.fillRect(0, y, width, lineHeight);
		g.setColor(Color.BLACK);
		g.drawString("Start Again", 0, height, Graphics.LEFT | Graphics.BOTTOM);
	}

	/**
	 * Returns the y below the last row, but paint ignores it and advances by the heights
	 * precomputed in setValues.
	 */
	private int drawRows(Graphics g, int yPos, String[] rows) {
		int y = yPos;
		for (int i = 0; i < rows.length; i++) {
			g.drawString(rows[i], margin, y, Graphics.TOP | Graphics.LEFT);
			y += labelFont.getHeight() + 2;
		}
		return y;
	}

	protected final void handleKey(int keyCode) {
		switch (keyCode) {
		case Constants.DOWN_KEY:
			// Scrolls down only while the content still ends below the bottom bar's upper
			// neighbour line, height - 2 * lineHeight.
			if (contentEnd > height - 2 * lineHeight) {
				topYCordinate = topYCordinate - 10;
			}
			break;
		case Constants.UP_KEY:
			// Scrolls up in 10-px steps until the start offset is reached again. Each down step
			// also moves 10 px, so the two land back on it exactly.
			if (topYCordinate < LoveBookScreen.loveBookScreen.topAddHeight + 15) {
				topYCordinate = topYCordinate + 10;
			}
			break;
		case Constants.OK_KEY:
			// OK opens the location only if the button's last painted top lies above the bottom
			// bar.
			if (locationEnabled && locationY < height - lineHeight) {
				locationHit();
			}
			break;
		}
	}

	public void locationHit() {
		// Builds a map query from the profile's latitude and longitude joined by a comma.
		String url = "https://maps.google.com/?q="+ProfileFromServer.getInstanse().getLat()+","+ProfileFromServer.getInstanse().getLongit();
		LoveBookMidlet.midlet.iOpenUrl(url);
	}
}
