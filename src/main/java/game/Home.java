package game;

import com.sm.adslib.AdsObserver;
import com.sm.adslib.GetAds;

import http.SMLoveBookController;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import elnetia.Color;
import elnetia.CommanFunctions;
import elnetia.Constants;
import elnetia.ConfigValue;
import elnetia.Configuration;
import elnetia.LoveBookMidlet;

/**
 * Draws into a Graphics it is given and acts on key and pointer codes passed to it. It is not a
 * Displayable itself.
 */
public class Home implements AdsObserver, CommandListener{

	/** width & height of Home screen **/
	private int width, height;

	/** holds selected and unselected image of panel & heart button**/
	private Image heartImage, selectedHeartImage, panelImage, selectedPanelImage;

	/** current status of user **/
	private String status = "";

	/** width of the area the heart image is centred in **/
	private int heartAreaWidth = 0;

	/** Height of top ads **/
	public int topAddHeight = 0;

	/** Stores which item is selected (0 - status panel, 1 - heart button) **/
	private int heartState = 0;

	/** Text box to set status **/
	private TextField statusField;

	/** Command to add new status**/
	private Command addCommand;

	/** Command to go back**/
	private Command backCommand;

	/** Text shown on the heart button**/
	public static String progress = "Press";

	/** Flag for heart blink**/
	public static boolean isAnimation = false;
	int animationFrame = 0;

	/** Screen Ids **/
	public final int scannerScreen = 0, resultScreen =1, fullAddScreen = 2;

	/** Stores current screen of user(like scanner & result screen) **/
	public int screen = 0;

	/** Regular font used for drawing text on canvas**/
	private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	/** Large font used for drawing text on canvas**/
	private Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC,
			Font.SIZE_LARGE);


	/** Report of match**/
	public LoveReport loveReport;


	/** Flag is raised when sending request to server**/
	public static boolean inProgress = false;


	/** Number of match reports closed by the user**/
	private int reportCount = 0;

	public GetAds getFullAds = null;
	private Image fullAddImage = null;

	private String fullAddUrl = "";
	/**
	 * Reads the screen size and topAddHeight from LoveBookScreen, so those must be set before this
	 * runs.
	 */
	public Home() {
		height = LoveBookScreen.screenHeight;
		width = LoveBookScreen.screenWidth;
		getFullAds = new GetAds(LoveBookMidlet.midlet,
				ConfigValue.SmIdint, width, height, ConfigValue.OnOffPath, this);
		topAddHeight = LoveBookScreen.loveBookScreen.topAddHeight;
		heartAreaWidth = CommanFunctions.getPercentage(width, 82);
		loveReport = new LoveReport();
		status = Configuration.Get("CurrentStatus");
		try {
			heartImage = Image.createImage("/hollowHeart.png");
			selectedHeartImage = Image.createImage("/ShollowHeart.png");
			panelImage = Image.createImage("/black_panel.png");
			selectedPanelImage = Image.createImage("/Sblack_panel.png");
			// Set this all image based on screen size
			if(height != 320 || width != 240){
				if(width<210){
					panelImage = CommanFunctions.scale(panelImage, CommanFunctions
							.getPercentage(width, 83),CommanFunctions
								.getPercentage(height, 10));
					selectedPanelImage = CommanFunctions.scale(selectedPanelImage,
						CommanFunctions.getPercentage(width, 83),CommanFunctions
								.getPercentage(height, 10));
				}
				heartImage = CommanFunctions.scale(heartImage, CommanFunctions
						.getPercentage(width, 42), CommanFunctions
						.getPercentage(height, 16));
				selectedHeartImage = CommanFunctions.scale(selectedHeartImage, CommanFunctions
						.getPercentage(width, 42), CommanFunctions
						.getPercentage(height, 16));
			}

		} catch (IOException e) {
			
			// An IOException leaves this and every later image null. paint checks each image pair
			// for null and skips it.
			e.printStackTrace();
		}
		
		loadAds();
	}


	
	private void loadAds() {
		// Each call starts a new thread running FullAdsLoader.
		new Thread(new FullAdsLoader(this)).start();
	}


	/** Custom paint method to draw stuff like hollow heart, status etc**/
	public void paint(Graphics g) {

		g.setFont(smallFont);

		// Draw the scanner screen, or the result screen after a match is
		// found.
		if (screen == scannerScreen) {
			if (heartImage != null && selectedHeartImage != null) {
			if (heartState == 1) {
				if (isAnimation) {
					// While isAnimation is set, the heart is drawn only on even animationFrame
					// values. The progress text is drawn only when height is above 220.
					if (animationFrame % 2 == 0) {
						g.drawImage(selectedHeartImage, heartAreaWidth / 2,
								height / 2, Graphics.VCENTER | Graphics.HCENTER);
						g.setColor(0xff00ff);
						if (height > 220) {
							g.drawString(progress, heartAreaWidth / 2, height
									/ 2 - smallFont.getHeight(), Graphics.TOP
									| Graphics.HCENTER);

						}
					}
				} else {
					g.drawImage(selectedHeartImage, heartAreaWidth / 2,
							height / 2, Graphics.VCENTER | Graphics.HCENTER);
					g.setColor(0xff00ff);
					g.drawString(progress, heartAreaWidth / 2, height / 2
							- smallFont.getHeight(), Graphics.TOP
							| Graphics.HCENTER);
				}

			} else {
				g.drawImage(heartImage, heartAreaWidth / 2, height / 2,
						Graphics.VCENTER | Graphics.HCENTER);
				g.setColor(0xff00ff);
				g.drawString(progress, heartAreaWidth / 2, height / 2
						- smallFont.getHeight(), Graphics.TOP
						| Graphics.HCENTER);

			}
			}

			// Without panel images, the status panel and its text are skipped.
			if (panelImage == null || selectedPanelImage == null)
				return;
			if (heartState == 0)
				g.drawImage(selectedPanelImage, width / 2, topAddHeight + 2,
						Graphics.TOP | Graphics.HCENTER);
			else
				g.drawImage(panelImage, width / 2, topAddHeight + 2,
						Graphics.TOP | Graphics.HCENTER);

			// Draw placeholder text if user has no status
			if (status.length() == 0) {
				g.setColor(Color.WHITE);
				g.drawString("Enter Status", width / 2, topAddHeight + 2
						+ (selectedPanelImage.getHeight() - smallFont.getHeight())
						/ 2, Graphics.TOP | Graphics.HCENTER);
			} else {
				// draw status of user
				g.setColor(Color.WHITE);
				// The clip keeps a long status inside the panel. It is reset to the whole screen
				// afterwards so later drawing is not cut off.
				g.setClip(width / 2 - panelImage.getWidth() / 2 + 15,
						topAddHeight, panelImage.getWidth() - 20, panelImage
								.getHeight());
				g.drawString(status, width / 2, topAddHeight + 2
						+ (selectedPanelImage.getHeight() - smallFont.getHeight())
						/ 2, Graphics.TOP | Graphics.HCENTER);
				g.setClip(0, 0, width, height);
			}

		}
		// Draw Match report screen
		else if (screen == resultScreen) {
			loveReport.paint(g);
		}
		else if (screen == fullAddScreen) {
			if(fullAddImage != null){
				
				g.setColor(Color.WHITE);
		        g.fillRect(0, 0, width, height);
				
				 g.drawImage(fullAddImage,
		    				 width / 2, height/2,
		    				 Graphics.VCENTER | Graphics.HCENTER);
				g.setColor(Color.BLACK);
				g.setFont(titleFont);
				g.drawString(ConfigValue.AppNAme,
			    				 width / 2, 1,
			    				 Graphics.TOP | Graphics.HCENTER);
				g.setFont(smallFont);
				g.drawString("Click",
	    				 0, height,
	    				 Graphics.BOTTOM | Graphics.LEFT);
					g.drawString("Skip",
		    				 width, height,
		    				 Graphics.BOTTOM | Graphics.RIGHT);
				
				System.out.println("fullAddImage " + fullAddImage);
				System.out.println("fullAddImage " + fullAddImage.getHeight());
			}else{
				// The ad screen without an image falls back to the scanner screen.
				screen = scannerScreen;
			}
		}
	}
	
	

	/** Method is called when user is click some key on application **/
	protected final void onKey(int keyCode) {

		switch (keyCode) {

		// right soft key
		case Constants.RIGHT_SOFT_KEY:
			if (screen == fullAddScreen) {
				screen = scannerScreen;
				loadAds();
			}
			break;

		// left soft key
		case Constants.LEFT_SOFT_KEY:
			if (screen == resultScreen) {
				screen = scannerScreen;
				LoveBookScreen.loveBookScreen.topAdFocused = false;
				LoveBookScreen.loveBookScreen.bottomAdFocused = false;
				
				// Draw advertisement after every 3 finds
						reportCount++;
						// Every third closed report (3, 6, 9, ...) shows the full-screen ad if one
						// has arrived. Otherwise another load is started.
						if ((reportCount % 3) == 0) {

							if (fullAddImage != null) {
								screen = fullAddScreen;
								LoveBookScreen.loveBookScreen.myPaint();
							}
							else{
								loadAds();
							}
						}
				
			}
			else if (screen == fullAddScreen) {
				// The left soft key on the ad returns to the scanner, requests the next ad and
				// opens fullAddUrl.
				screen = scannerScreen;
				loadAds();
				
				LoveBookMidlet.midlet.iOpenUrl(fullAddUrl);
				
			}
			break;

		// select key
		case Constants.OK_KEY:
			if (screen == scannerScreen) {
				if (heartState == 0)
					showStatusForm();
				else if (heartState == 1) {
					startScan();
				}
			}
			break;

		// move selection to the heart
		case Constants.DOWN_KEY:
			// heartState only moves between 0 and 1, and these keys are ignored while the heart
			// animates.
			if (screen == scannerScreen && !isAnimation) {
				if (heartState <= 0) {
					heartState++;
					LoveBookScreen.loveBookScreen.topAdFocused = false;
					LoveBookScreen.loveBookScreen.bottomAdFocused = false;
				} else {
					LoveBookScreen.loveBookScreen.topAdFocused = false;
					LoveBookScreen.loveBookScreen.bottomAdFocused = true;
				}
			}
			break;

		// move selection to the status panel
		case Constants.UP_KEY:
			if (screen == scannerScreen) {
				if (!isAnimation) {
					if (heartState > 0) {
						heartState--;
						LoveBookScreen.loveBookScreen.topAdFocused = false;
						LoveBookScreen.loveBookScreen.bottomAdFocused = false;
					} else {
						LoveBookScreen.loveBookScreen.topAdFocused = true;
						LoveBookScreen.loveBookScreen.bottomAdFocused = false;
					}
				}
			} else if (screen == resultScreen) {
				LoveBookScreen.loveBookScreen.topAdFocused = true;
				LoveBookScreen.loveBookScreen.bottomAdFocused = false;
			}
			break;

		default:
			break;

		}
		// On the result screen every key code, handled above or not, is also passed to loveReport.
		if (screen == resultScreen) {
			loveReport.handleKey(keyCode);
		}
	}
	
	/**
	 * Sets information about match
	 * 
	 * @param boyImage Image of the user
	 * @param girlImage Image of the match
	 * @param percentage no of match.
	 */
	public void showResult(Image boyImage, Image girlImage,
			String boyName, String girlName, String boyGender, String girlGender, String details, String status,
			String aboutGirl, String country, String percentage
			) {

		System.out.println("Call showResult");
		loveReport.setValues(boyImage, girlImage, boyName,
				girlName, boyGender, girlGender, details, status, aboutGirl, country, percentage);
		screen = resultScreen;
		LoveBookScreen.loveBookScreen.repaint();
	}

	/**
	 * The static inProgress flag lets only one match request run at a time. Without a profile, an
	 * alert is shown and the options tab is switched to tab 1.
	 */
	private void startScan() {

		if (LoveBookScreen.isProfileExist) {
			if (inProgress == false) {
				isAnimation = true;
				inProgress = true;
				heartState = 1;
				animationFrame = 0;
				progress = "Scanning";

				new Thread(new AnimationLoop(this)).start();
				
				// send request to server for match and wait for result
				SMLoveBookController.getInstanse().getMatch();
			}
		} else {

			CommanFunctions.showAlert("Please create profile !!!",
					LoveBookScreen.loveBookScreen);
			LoveBookScreen.loveBookScreen.optionTab.setSelectedTab(1);
		}

	}

	private void showStatusForm() {
		Form addForm = new Form("Enter Status");
		// Status is limited to 100 characters.
		statusField = new TextField("Enter Status", status, 100, TextField.ANY);

		addCommand = new Command("Add", Command.OK, 1);
		backCommand = new Command("Back", Command.BACK, 2);
		addForm.append(statusField);
		addForm.addCommand(addCommand);
		addForm.addCommand(backCommand);
		addForm.setCommandListener(this);
		LoveBookMidlet.display.setCurrent(addForm);
	}

	/**
	 * Any command, including Back, returns to LoveBookScreen. Only Add saves the status, both to
	 * UserBean and to the "CurrentStatus" key that the constructor reads back.
	 */
	public void commandAction(Command c, Displayable s) {

		if (c == addCommand) {
			status = statusField.getString();
			// Set this status in data model
			UserBean.getInstanse().setCurrentStatus(status);
			Configuration.Set("CurrentStatus", status);

		}
		LoveBookMidlet.display.setCurrent(LoveBookScreen.loveBookScreen);

		

	}
    
    private int idleTicks;
    /**
     * Acts on every second call after a pointer event. It sends UP_KEY when the last touch y is
     * greater than y, and DOWN_KEY otherwise.
     */
    protected final void onIdle(int y) {
        idleTicks++;

        // act only on every second call
        if (idleTicks % 2 == 0) {
            if (touchY > y) {
                onKey(Constants.UP_KEY);
            } else {
                onKey(Constants.DOWN_KEY);
            }
        }
    }
    private int touchY;
    /**
     * A touch resets idleTicks so onIdle starts counting again from this point.
     */
    protected final void onPointer(int x, int y) {
        idleTicks = 0;
        touchY = y;

        if (screen == scannerScreen) {
			// The hit area is the heart image's bounds centred at (heartAreaWidth / 2, height /
			// 2), with edges excluded.
			if (heartImage != null
					&& (x > heartAreaWidth / 2 - heartImage.getWidth() / 2)
					&& (x < heartAreaWidth / 2 + heartImage.getWidth() / 2)
					&& (y > height / 2 - heartImage.getHeight() / 2)
					&& (y < height / 2 + heartImage.getHeight() / 2)) {

				System.out.println("click on heart");
				startScan();
			}
			if (panelImage != null
					&& (x > width / 2 - panelImage.getWidth() / 2)
					&& (x < width / 2 + panelImage.getWidth() / 2)
					&& (y > topAddHeight + 2)
					&& (y < topAddHeight + 2 + panelImage.getHeight())) {

				System.out.println("click on status");
				showStatusForm();
			}
		}
        
        // In the bottom 30 pixels, a touch left of the width of "privacy policy" acts as the left
        // soft key, and one in the rightmost 50 pixels as the right soft key.
        if(x< smallFont.stringWidth("privacy policy") && (y > height - 30)){
			onKey(Constants.LEFT_SOFT_KEY);
		}else if( x > width - 50 && (y > height - 30)){
			onKey(Constants.RIGHT_SOFT_KEY);
		}
        else if(screen == resultScreen && loveReport.locationEnabled){

			if( (y > loveReport.locationY) && (y < loveReport.locationY + smallFont.getHeight() + 2)
					&& (x>10 && x< width - 20)){

				loveReport.locationHit();
			}
		}

	}
    
	public void adsReceived(Vector vector) {

		try{
	        System.out.println("****************************************");
	        System.out.println("****************************************");
	        System.out.println("****************************************");
	        
			System.out.println("Inside adsReceived");
	        // Only a vector with more than two elements is used, with the image at index 0 and the
	        // URL at index 1. Otherwise the previous ad is kept.
	        if (vector != null && vector.size()>2){
	        	fullAddImage = (Image)vector.elementAt(0);
	        	
	        	fullAddUrl = (String)vector.elementAt(1);
			}
	        
	        System.out.println(" fullAddImage " + fullAddImage);
	        System.out.println(" fullAddImage " + fullAddUrl);
	        
	        System.out.println("****************************************");
	        System.out.println("****************************************");
	        System.out.println("****************************************");
		}catch(Exception ex){
			System.out.println("Ex in adsReceived " + ex);
		}
			
        
    }

	/**
	 * Errors are ignored, and any previously received ad stays in use.
	 */
	public void adsReceivedError(int code) {
		
	}

}
