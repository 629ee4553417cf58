/*
 * Full-screen canvas that hosts the app: it loads the splash, back-button and banner images, fills
 * in a default profile, builds the tab bar and the three tab views, requests ads and starts a
 * refresh thread. Its static fields (screen size, tab height, banners, their URLs and the instance
 * itself) are read by the tab views, so the constructor sets them before creating Settings,
 * InfoScreen and Home. paint, keyPressed and pointerPressed route by the selected tab and by
 * home.screen. The full-screen ad reaches only Home, and the result screen hides the tab bar and
 * the bottom banner. adsReceived alternates between filling the top and the bottom banner.
 */
package game;

import com.sm.adslib.AdsObserver;
import com.sm.adslib.GetAds;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import elnetia.CommanFunctions;
import elnetia.ConfigValue;
import elnetia.Configuration;
import elnetia.Constants;
import elnetia.LoveBookMidlet;
import elnetia.MainCanvas;

public class LoveBookScreen extends Canvas implements AdsObserver{

	/**
	 * Assigned in the constructor; other classes reach this canvas through it, e.g. LoveReport
	 * reads topAddHeight.
	 */
	public static LoveBookScreen loveBookScreen;
	public static int screenWidth, screenHeight;
	private Image splashImage;
	private int narrowWidth = 176;
	public static int tabHeight = 0;
	/**
	 * Height of the current top banner, 0 while none is loaded; LoveReport and Home lay out below
	 * it.
	 */
	public int topAddHeight = 0;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	boolean topAdFocused, bottomAdFocused;
	public static Image topAdd, bottomAdd, backButton;
	public static String topAddURL = "", bottomAddURL = "";
	public Tab optionTab;
	public Settings settings;
	public GetAds getAds=null;
	private InfoScreen infoScreen;
	public Home home;
	private int currentTab = 0;
	public static boolean isProfileExist = true;
	/**
	 * Its parity picks the banner filled by the next adsReceived call; starting at 1 makes the
	 * first delivery the top banner.
	 */
	private int adCounter=1;

	public LoveBookScreen() {
		setFullScreenMode(true);
		// These statics must be set before the views below are created, because their constructors
		// read them.
		loveBookScreen = this;
		screenWidth = getWidth();
		screenHeight = getHeight();
		tabHeight = CommanFunctions.getPercentage(screenHeight, 11);
		
		getAds = new GetAds(LoveBookMidlet.midlet, ConfigValue.SmIdint,
				screenWidth, screenHeight, ConfigValue.OnOffPath, this);
		try {
			// Banner height is 12% of the screen height, capped at 50 px.
			int addHeight=CommanFunctions.getPercentage(screenHeight, 12);
			if(addHeight>50) 
				addHeight=50;
					
					
			splashImage = Image.createImage("/templateRes/splash.png");
			// The splash is stretched to the screen except at exactly 240x320.
			if (screenWidth != 240 || screenHeight != 320) {
				splashImage = CommanFunctions.scale(splashImage, screenWidth,
						screenHeight);
			}
			backButton = Image.createImage("/templateRes/back.png");
			// On narrow screens the back button keeps its width and is squeezed to 30 px high.
			if (screenWidth <= narrowWidth) {
				backButton = CommanFunctions.scale(backButton,
						backButton.getWidth(), 30);
			}
			// Local banner images are loaded only on screens wider than 176 px. Elsewhere topAdd
			// and bottomAdd stay null until ads arrive, and the painting code skips null banners.
			if (screenWidth > narrowWidth) {
				topAdd = Image.createImage("/templateRes/topadd.png");
				topAdd = CommanFunctions.scale(topAdd, screenWidth - 40,addHeight);
				topAddHeight = topAdd.getHeight();
				bottomAdd = Image.createImage("/templateRes/bottamad.png");
				bottomAdd = CommanFunctions.scale(bottomAdd, screenWidth - 40, addHeight);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		optionTab = new Tab(Constants.optionTabName, tabHeight);
		String userName = Configuration.Get("UserName");
		String userGender = Configuration.Get("UserGender");
		String userZodiac = Configuration.Get("UserZodiac");
		// If any of the three profile fields is empty, all three are overwritten with defaults,
		// including any that were set.
		if (userName.length() == 0 || userGender.length() == 0 || userZodiac.length() == 0) {
			Configuration.Set("UserName", "Guest");
			Configuration.Set("UserGender", "male");
			Configuration.Set("UserZodiac", "Aries");
			isProfileExist = true;
		} else {
			isProfileExist = true;
		}
		settings = new Settings();
		infoScreen = new InfoScreen();
		home = new Home();
		// Ads are requested only after home and optionTab exist, because adsReceived touches both.
		loadAds();
		new Thread(new ScreenRefreshTask(this)).start();
	}

	void loadAds() {
		// Banners are fetched through getAds only when checkAddValue matches pasString, ignoring case.
		if (LoveBookMidlet.checkAddValue.equalsIgnoreCase(LoveBookMidlet.pasString)) {
				getAds.getAdsBannerInThread(false);
		} else {
			new Thread(new BannerAdLoader(this)).start();
		}
	}

	/**
	 * Element 0 must be the banner image and element 1 its URL. A null vector or one with fewer
	 * than two elements changes nothing but still repaints and advances the counter. Example:
	 * first call (counter 1) fills the top banner, second (counter 2) the bottom one.
	 */
	public void adsReceived(Vector vec) {
		try {
			System.out.println("adsReceived "+vec);
			if(vec != null && vec.size()>=2) 
			{
				// odd calls deliver the top banner, even calls the bottom one
				if (adCounter % 2 != 0) {
					topAdd = (Image) vec.elementAt(0);
					topAddHeight = topAdd.getHeight();
					// Home and its love report are moved below the new banner only when the Home
					// tab is not the one showing.
					if (optionTab.getSelectedTab() != 0) {
						home.loveReport.topYCordinate = topAddHeight + 10;
						home.topAddHeight = topAddHeight+2;
					}
					topAddURL = (String) vec.elementAt(1);
					System.out.println("topAddURL recive "+topAddURL);
				} else {
					bottomAdd = (Image) vec.elementAt(0);
					bottomAddURL = (String) vec.elementAt(1);
					System.out.println("bottomAddURL recive "+bottomAddURL);
				}
			}
			repaint();
			// Incremented only after a successful pass. If a cast fails, the exception is
			// swallowed before this line, so the next call targets the same banner again.
			adCounter++;
		} catch (Exception e) {
		}
	}

	public void adsReceivedError(int errorCode) {
	}
	
	protected void paint(Graphics g) {
		if (splashImage != null)
			g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,Graphics.HCENTER | Graphics.VCENTER);
		// The full-screen ad is painted alone, without tabs or ads. The result screen hides the
		// bottom banner and the tab bar.
		if (home.screen != home.fullAddScreen) {
			// On the first paint after touch input is seen, the settings switch to the touch font;
			// the static flag keeps this to one time.
			if (MainCanvas.isTouchEnable && !Settings.isToucFontSet) {
				settings.setTouchFont();
				Settings.isToucFontSet = true;
				System.out.println("set setting font from here");
				myPaint();
			}
			currentTab = optionTab.getSelectedTab();
			if (currentTab == 0) {
				paintHome(g);
				paintTop(g);
				// The bottom banner is lifted tabHeight + 4 px so it clears the tab bar.
				if (home.screen != home.resultScreen)
					drawBottom(g, tabHeight + 4);
			} else if (currentTab == 1) {
				if (settings != null)
					settings.paint(g);
			} else if (currentTab == 2) {
				if (infoScreen != null)
					infoScreen.paint(g);
			}
			if (home.screen != home.resultScreen)
				if (optionTab != null)
					optionTab.paint(g);
		} else {
			paintHome(g);
		}
	}

	private void paintHome(Graphics g) {
		if (home != null) {
			home.paint(g);
		}
	}

	private void paintTop(Graphics g) {
		if (topAdd != null) {
			if (topAdFocused) {
				g.setColor(Constants.selectedAdsColorCode);
				g.fillRect(0, 0, screenWidth, topAdd.getHeight() + 5);
			}
		}
		if (topAdd != null) {
			g.drawImage(topAdd, screenWidth / 2, 1, Graphics.TOP
					| Graphics.HCENTER);
		}
	}

	/**
	 * Static copy of the last bottomHeight passed to drawBottom, so pointerPressed can hit-test
	 * the bottom banner where it was drawn. It is 0 before the first drawBottom call.
	 */
	private static int bottomInset;

	public void drawBottom(Graphics g, int bottomHeight) {
		bottomInset = bottomHeight;
		if (bottomAdd != null) {
			// The bottom banner is drawn only on screens taller than 320 px; pointerPressed
			// applies the same test.
			if (screenHeight > 320) {
				if (bottomAdFocused) {
					g.setColor(150, 200, 0);
					g.fillRect(0, screenHeight
							- (bottomAdd.getHeight() + bottomHeight + 2),
							screenWidth, bottomAdd.getHeight() + 4);
				}
				g.drawImage(bottomAdd, screenWidth / 2, screenHeight - bottomHeight,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
	}

	protected void keyPressed(int keyCode) {
		switch (keyCode) {
		// With an ad focused on the Home tab, OK opens that ad and returns at once, skipping tab
		// dispatch and the repaint.
		case Constants.OK_KEY:
			if (optionTab.getSelectedTab() == 0) {
				if (topAdFocused) {
					LoveBookMidlet.midlet
							.iOpenUrl(topAddURL);
					return;
				}
				if (bottomAdFocused) {
					LoveBookMidlet.midlet
							.iOpenUrl(bottomAddURL);
					return;
				}
			}
			break;
		// Exits unless home shows the result or the full-screen ad.
		case Constants.RIGHT_SOFT_KEY:
			if (home.screen != home.fullAddScreen && home.screen != home.resultScreen)
				LoveBookMidlet.midlet.midpStop();
			break;
		}
		// The tab bar handles the key first, so the content dispatch below sees any tab change it
		// makes.
		if (home.screen != home.fullAddScreen && home.screen != home.resultScreen)
			optionTab.handleKey(keyCode);
		// Home receives the key on tab 0 and whenever it shows the full-screen ad.
		if (home.screen != home.fullAddScreen && optionTab.getSelectedTab() != 0) {
			if (optionTab.getSelectedTab() == 1) {
				settings.handleKey(keyCode);
			} else if (optionTab.getSelectedTab() == 2) {
				infoScreen.handleKey(keyCode);
			}
		} else {
			home.onKey(keyCode);
		}
		myPaint();
	}

	public void myPaint() {
		repaint();
	}

	protected void pointerPressed(int x, int y) {
		// Any touch marks the device as touch-capable and switches settings to the touch font.
		MainCanvas.isTouchEnable = true;
		settings.setTouchFont();
		// The tab bar is offered the tap first, except on the result and full-screen ad screens,
		// so the content dispatch uses the tab selected after the tap.
		if (home.screen != home.resultScreen && home.screen != home.fullAddScreen)
			optionTab.handlePointer(x, y);
		if (home.screen != home.fullAddScreen) {
			if (optionTab.getSelectedTab() == 0) {
				home.onPointer(x, y);
			} else if (optionTab.getSelectedTab() == 1) {
				settings.handlePointerPressed(x, y);
			} else if (optionTab.getSelectedTab() == 2) {
				infoScreen.handlePointer(x, y);
			}
			// The top banner is drawn on the Home tab only.
			if (topAdd != null && optionTab.getSelectedTab() == 0) {
				// The top banner's hit area runs from y 1 to the banner height, centred
				// horizontally like its drawing in paintTop.
				if (y > 1 && y < topAdd.getHeight()
						&& x > screenWidth / 2 - topAdd.getWidth() / 2
						&& x < screenWidth / 2 + topAdd.getWidth() / 2) {
					LoveBookMidlet.midlet
							.iOpenUrl(topAddURL);
				}
			}
			if (bottomAdd != null && optionTab.getSelectedTab() == 0) {
				// Bottom-banner taps count only on the scanner screen, and they exclude a strip at
				// the right edge as wide as the back button.
				if (home.screen == home.scannerScreen) {
					if (screenHeight > 320) {
						if (y > screenHeight - (bottomAdd.getHeight() + bottomInset)
								&& y < screenHeight - bottomInset
								&& x < screenWidth - backButton.getWidth()) {
							LoveBookMidlet.midlet
									.iOpenUrl(bottomAddURL);
						}
					}
				}
			}
		} else {
			home.onPointer(x, y);
		}
		myPaint();
	}

	protected void pointerDragged(int x, int y) {
		if (optionTab.getSelectedTab() == 0) {
			home.onIdle(y);
			myPaint();
		} else if (optionTab.getSelectedTab() == 1 && x > screenWidth - 25) {
			settings.handlePointerDragged(y);
			myPaint();
		} else if (optionTab.getSelectedTab() == 2) {
			infoScreen.handleDrag(y);
			myPaint();
		}
	}
}
