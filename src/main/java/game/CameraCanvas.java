/*
 * Shows a live camera viewfinder on this canvas and turns a captured snapshot into the user's
 * avatar image. The constructor only builds the commands and the waiting text. start() must be
 * called to create the player, attach its video to this canvas and start it. A capture, from
 * either the Capture command or the FIRE key, goes through takeSnapshot, which stops the camera;
 * on success the raw bytes go to settings.setAvtarImg and control returns to the game canvas.
 * Errors appear as alerts whose OK command comes back to commandAction, where captureState decides
 * whether to retry the camera or leave.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import elnetia.Color;
import elnetia.ConfigValue;
import elnetia.LoveBookMidlet;

public class CameraCanvas extends Canvas implements CommandListener {

	public static final int margin = 8;

	private Command backCommand;
	private Command captureCommand;
	private Command okCommand;

	private LoveBookMidlet midlet;

	public String msg1;
	public String msg2;
	private Player player;
	private VideoControl videoControl;
	private int canvasWidth;
	private int canvasHeight;
	private int retryCount = 0;

	/**
	 * The form used as next screen by all alerts.
	 */
	private Form emptyForm;
	/**
	 * Records how far takeSnapshot got: 1 while getSnapshot runs and 3 after it returns. OK resets
	 * it to 0 when it retries, and commandAction reads it to decide what OK does.
	 */
	private int captureState = 0;

	public CameraCanvas() {
		
		emptyForm = new Form("");
		// Added only to the error alerts, never to this canvas, so it is reached only through
		// showError.
		okCommand = new Command("Ok", Command.OK, 0);
		captureCommand = new Command("Capture", Command.OK, 1);
		backCommand = new Command("Back", Command.BACK, 0);

		setTitle(ConfigValue.AppNAme);
		midlet = LoveBookMidlet.midlet;
		addCommand(backCommand);
		addCommand(captureCommand);
		setCommandListener(this);
		this.msg1 = "Wait please";
		this.msg2 = "Loading Camera ...";
	}

	private boolean createCamera() {
		try {
			try {
				// Tries the still-image capture locator first and falls back to video capture if
				// creating that player throws.
				player = Manager.createPlayer("capture://image");
			} catch (Exception e) {
				player = Manager.createPlayer("capture://video");
			}
			player.realize();
			videoControl = (VideoControl) player.getControl("VideoControl");

			if (videoControl == null) {
				showError("Unsupported: Can't get videocontrol");
				return false;
			}
			// The viewfinder takes the whole canvas, so the centring offsets computed below come
			// out as zero.
			canvasWidth = getWidth();
			canvasHeight = getHeight();

			// show the viewfinder directly on this canvas
			videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);

			videoControl.setDisplayLocation((getWidth() - canvasWidth) / 2,
					(getHeight() - canvasHeight) / 2);
			videoControl.setDisplaySize(canvasWidth, canvasHeight);
			return true;
		} catch (IOException e) {
			showError(e.getMessage());
		} catch (MediaException e) {
			showError(e.getMessage());
		} catch (SecurityException e) {
			showError(e.getMessage());
		}
		return false;
	}

	/**
	 * Shows an error alert.
	 */
	private void showError(String message) {
		// The alert stays until OK is pressed. OK comes back to commandAction here, which decides
		// the next screen.
		Alert alert = new Alert("Error", message, null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		alert.setCommandListener(this);
		alert.addCommand(okCommand);
		LoveBookMidlet.display.setCurrent(alert, emptyForm);
	}

	public void paint(Graphics g) {
		// clear the background and draw a double border
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(0xFE0081);
		// Two nested rectangles one pixel apart make a two-pixel border, inset two pixels from the
		// edges.
		g.drawRect(2, 2, getWidth() - 4, getHeight() - 4);
		g.drawRect(2 + 1, 2 + 1, getWidth() - 4 - 2, getHeight() - 4 - 2);

		Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		g.setFont(f);
		// Each line is centred horizontally; msg1 starts at mid-height and msg2 one font height
		// below it.
		g.drawString(msg1, (getWidth() - f.stringWidth(msg1)) / 2,
				getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		g.drawString(msg2, (getWidth() - f.stringWidth(msg2)) / 2,
				getHeight() / 2 + f.getHeight(), Graphics.TOP
						| Graphics.LEFT);

		g.setColor(Color.BLACK);
	}

	public synchronized void start() {
		// On failure createCamera has already shown its error alert, so nothing more is done here.
		if (createCamera() == false) {
			return;
		}
		if (player != null) {
			try {
				player.realize();
				player.start();
				videoControl.setVisible(true);
			} catch (MediaException e) {
				showError(e.getMessage());
			} catch (SecurityException e) {
				showError(e.getMessage());
			}
		}
	}

	private synchronized void stopCamera() {
		try {
			if (videoControl != null) {
				videoControl.setVisible(false);
			}
			videoControl = null;
			if (player != null) {
				player.deallocate();
				player.stop();
				player.close();
			}
			player = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/** Handles selection of commands (e.g. okCommand pressed). */
	public void commandAction(Command command, Displayable displayable) {

		// captureState 1 means getSnapshot failed, so OK restores this canvas and restarts the
		// camera for another try. Any other state stops the camera and returns to the game canvas.
		if (command == okCommand) {
			if(captureState == 1){
				captureState = 0;
				LoveBookMidlet.display.setCurrent(this);
				// Stops any leftover player before start() creates a fresh one through
				// createCamera.
				stopCamera();
				start();//restart camera
				}else{
				stopCamera();
				LoveBookMidlet.midlet.callGameCanvas();
			}
		} else if (command == backCommand) {
			stopCamera();
			LoveBookMidlet.midlet.callGameCanvas();
		} else if (command == captureCommand) {

			// takeSnapshot returns null on failure, after showing its error alert, which stays.
			byte[] rawSnap = takeSnapshot();
			if (rawSnap != null) {
				LoveBookMidlet.midlet.callGameCanvas();
				// The game canvas is shown first and the avatar set afterwards; the FIRE path in
				// keyPressed does these in the other order.
				LoveBookMidlet.midlet.loveBookScreen.settings.setAvtarImg(rawSnap);
			}
		}
	}

	
	public void keyPressed(int keyCode) {
        int gameAction;
        gameAction = getGameAction(keyCode);
        switch (gameAction) {
            // Only FIRE is handled; every other game action is ignored.
            case FIRE:{
            	byte[] rawSnap = takeSnapshot();
            	if (rawSnap != null) {
            		LoveBookMidlet.midlet.loveBookScreen.settings.setAvtarImg(rawSnap);
            		LoveBookMidlet.midlet.callGameCanvas();
            	}
            }
                
                break;
        }
    }
	
	
	/**
	 * Captures a snapshot from the video control and returns its raw data,
	 * or null if it fails.
	 */
	private byte[] takeSnapshot() {
		if (player != null) {
			byte[] rawSnap = null;
			String tempMsg = "";
			try {
				// Capture and Back are removed while the snapshot runs and are added back only if
				// getSnapshot itself fails, that is, with captureState still 1.
				removeCommand(captureCommand);
				removeCommand(backCommand);
				System.gc();
				tempMsg = "Error :";
				// A null encoding asks getSnapshot for the platform's default image format.
				String encoding = null;
				tempMsg += encoding;
				tempMsg += " not supported, try again!";
				// Set before the call so that an exception from getSnapshot leaves the state at 1,
				// which makes OK in commandAction restart the camera.
				captureState =1;
				rawSnap = videoControl.getSnapshot(encoding);
				
				stopCamera();
				System.gc();

				tempMsg = "Error: problem in thumbnail image.";
				
				captureState =2;
				tempMsg = "Error: problem in form display.";
				captureState =3;
				// The finally block still runs stopCamera after this return; stopCamera accepts a
				// player and videoControl that are already null.
				return rawSnap;
			} catch (Exception e) {
				showError(tempMsg);
				if (captureState == 1) {
					addCommand(captureCommand);
					addCommand(backCommand);
					if (retryCount > 0) {
						retryCount--;
					}
				}
			} finally {
				// Runs on both success and failure, so whenever player was non-null the camera is
				// stopped by the time takeSnapshot returns.
				stopCamera();
			}
		}
		return null;
	}

}
