/*
 * Draws the main menu and its text screens, disclaimer, help and about, with optional top and
 * bottom banner ads around them. screenId picks the screen: 0 is the menu, 1 the disclaimer, 2
 * about and 3 help. Key and pointer events change selectedIndex, screenId and the banner focus
 * flags, then repaint synchronously. Layout values are computed once in the constructor from the
 * canvas size. Banner images and their URLs live in static fields, filled either from bundled
 * images or by adsReceived, which alternates between top and bottom. The constructor starts ad
 * loading and a MenuAdsRefreshTask thread.
 */
package elnetia;

import com.sm.adslib.AdsObserver;
import com.sm.adslib.GetAds;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements AdsObserver {
    /**
     * Menu index 0 to 4. It becomes -1 while the top banner has focus and menuCount (5) while the
     * bottom banner has focus.
     */
    private int selectedIndex = 0;

    /**
     * The menu indices do not match the screen numbers: Help (index 2) opens screen 3 and About
     * (index 3) opens screen 2.
     */
    private int screenId = 0;
    /**
     * Only value 1 draws the screens. Any other value fills the canvas yellow instead.
     */
    private int drawMode = 1;
    private Image splashImage;

    public static Image imbutton1;
    public static Image imbutton2;
    public static Image backButton;
    private int canvasWidth;
    private int canvasHeight;
    private String[] menuItems = {"Start", "Disclaimer", "Help", "About", "Exit"};
    private int menuStartY = 0;
    private int helpStartY;

    private String[] disclaimerRows;
    private String[] helpRows;
    private Font font;
    /**
     * Gap between stacked buttons and between help rows, also used as the label inset inside a
     * button.
     */
    private int itemGap = 5;
    private ScrollableTextFieldExt textField = null;
    private boolean hasFocus = false;
    /**
     * Banner focus flags. The key handling sets one of them true only after clearing the other.
     */
    private boolean topFocused;
    private boolean bottomFocused;
    /**
     * Static banner images. A null image means that banner is neither drawn nor tappable.
     */
    public static Image topAdd, bottomAdd;
    public static Image messageBox;
    public static String topAddURL = "";
    public static String bottomAddURL = "";
    public static boolean isTimeUp = false;
    public static int hitNumber = 0;
    public static int hitCount = 0;
    public GetAds getAds = null;
    /**
     * Used to scale the button images and, separately, for the tap hit test.
     */
    private int buttonWidth = 100;
    /**
     * Static and set by any pointer event, here or in LoadingCanvas. It makes the back button
     * appear and lifts the bottom banner on the about screen.
     */
    public static boolean isTouchEnable = false;
    private int menuCount = 0;
    /**
     * On screens taller than 208 the message box is height - 2 * (40 + 10); for example, 320 gives
     * 220.
     */
    private int boxMargin = 40;
    /**
     * Widths above 176 count as wide: they get bundled banners, proportional buttons and the
     * centred help text.
     */
    private int wideThreshold = 176;


    /**
     * Needs ConfigValue and LoveBookMidlet.midlet to be filled by startApp first, since GetAds is
     * built from them.
     */
    public MainCanvas(LoveBookMidlet midlet) {

        this.midlet = midlet;
        setFullScreenMode(true);
        menuCount = menuItems.length;
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        getAds = new GetAds(LoveBookMidlet.midlet,
                ConfigValue.SmIdint, canvasWidth, canvasHeight,
                ConfigValue.OnOffPath, this);
        textField = new ScrollableTextFieldExt();
        textField.setText(Constants.disclaimer);


        try {
            // Sets the height of the buttons and bundled banners, capped at 40 px.
            int ybottom = CommanFunctions.getPercentage(canvasHeight, 10);
            if (ybottom > 40) {
                ybottom = 40;
            }
            messageBox = Image.createImage("/templateRes/messageBox.png");
            int messageBoxHeight;
            // Short screens get a box 18 px shorter than the canvas; for example, 208 gives 190.
            if (canvasHeight <= 208) {
                messageBoxHeight = canvasHeight - 18;
            } else {
                messageBoxHeight = canvasHeight - (2 * (boxMargin + 10));
            }
            System.out.println("messageBoxHeight " + messageBoxHeight + " heigth  " + canvasHeight);
            messageBox = CommanFunctions.scale(messageBox, canvasWidth, messageBoxHeight);

            // The text field is 10 px narrower and 30 px shorter than the box. paint adds a
            // further (10, 40) translation when drawing it.
            textField.setWidthHeight(messageBox.getWidth() - 10, messageBoxHeight - 30);
            textField.setXYCordinate(canvasWidth / 2 - (messageBox.getWidth() / 2), canvasHeight / 2 - messageBoxHeight / 2 - 20);
            
            buttonWidth = CommanFunctions.getPercentage(canvasWidth, 80);
            // Narrow screens use a fixed 120 px button instead of the proportional width.
            if (canvasWidth <= wideThreshold) {
                buttonWidth = 120;
            }
            
            splashImage = Image.createImage("/templateRes/splash.png");
            backButton = Image.createImage("/templateRes/back.png");
            if (canvasWidth <= wideThreshold) {
                backButton = CommanFunctions.scale(backButton, backButton.getWidth(), 30);
            }
            // Unlike LoadingCanvas, this needs both sides to differ. 176x208 is scaled, while
            // 240x400 keeps the unscaled splash.
            if (canvasWidth != 240 && canvasHeight != 320) {
                splashImage = CommanFunctions.scale(splashImage, canvasWidth, canvasHeight);
            }

            imbutton1 = Image.createImage("/templateRes/Button_1.png");
            imbutton1 = CommanFunctions.scale(imbutton1, buttonWidth, ybottom);
            imbutton2 = Image.createImage("/templateRes/Button_2.png");
            imbutton2 = CommanFunctions.scale(imbutton2, buttonWidth, ybottom);

            // Narrow screens start without banners and can only get them from adsReceived.
            if (canvasWidth > wideThreshold) {
                topAdd = Image.createImage("/templateRes/topadd.png");
                topAdd = CommanFunctions.scale(topAdd, canvasWidth - 40, ybottom);
                bottomAdd = Image.createImage("/templateRes/bottamad.png");
                bottomAdd = CommanFunctions.scale(bottomAdd, canvasWidth - 40, ybottom);
            }
        } catch (Exception e) {
        }
        // Rows are wrapped 20 px narrower than the canvas.
        disclaimerRows = CommanFunctions.getTextRows(Constants.disclaimer, font, canvasWidth - 20);
        helpRows = CommanFunctions.getTextRows(Constants.helpText, font, canvasWidth - 20);

        // Centres the five buttons vertically. For example, with height 320, a 32 px button and
        // gap 5: (320 - 37 * 5) / 2 = 67.
        menuStartY = (canvasHeight - ((imbutton1.getHeight() + itemGap) * menuItems.length)) / 2;
        // Centres the help rows, each font height + itemGap tall, as paint steps them.
        helpStartY = (canvasHeight - ((font.getHeight() + itemGap) * helpRows.length)) / 2;
        // Banner loading starts before the refresh thread, which receives this canvas.
        startAds();
        Thread add = new Thread(new MenuAdsRefreshTask(this));
        add.start();
    }

    void startAds() {
        // When checkAddValue matches pasString, banners are requested through GetAds. Otherwise
        // MenuBannerAdLoader runs on its own thread.
        if (LoveBookMidlet.checkAddValue.equalsIgnoreCase(LoveBookMidlet.pasString)) {
            getAds.getAdsBannerInThread(false);
        } else {
            Thread add = new Thread(new MenuBannerAdLoader(this));
            add.start();
        }
    }
    LoveBookMidlet midlet;

    public void paint(Graphics g) {
        // The whole canvas is cleared to white on every paint.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        if (drawMode == 1) {

            if (screenId == 0) {
                g.drawImage(splashImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(Color.WHITE);
                int mstartY = menuStartY;

                for (int i = 0; i < menuItems.length; i++) {
                    // The highlighted button image marks the selection only while no banner has
                    // focus. The white label still marks the selected index.
                    if (i == selectedIndex && !topFocused && !bottomFocused) {

                        g.drawImage(imbutton1, canvasWidth / 2, mstartY, Graphics.HCENTER | Graphics.TOP);
                    } else {

                        g.drawImage(imbutton2, canvasWidth / 2, mstartY, Graphics.HCENTER | Graphics.TOP);
                    }
                    if (i == selectedIndex) {
                        g.setColor(Color.WHITE);
                    } else {
                        g.setColor(Color.BLACK);
                    }

                    if (canvasWidth > wideThreshold) {
                        g.drawString(menuItems[i], canvasWidth / 2, mstartY + itemGap, Graphics.HCENTER | Graphics.TOP);
                    } else {
                        g.drawString(menuItems[i], canvasWidth / 2, mstartY + 1, Graphics.HCENTER | Graphics.TOP);
                    }
                    // Steps by the same height plus gap used in menuStartY and in the
                    // pointerPressed hit test.
                    mstartY += imbutton1.getHeight() + itemGap;
                
                }
            } else if (screenId == 1) {
                g.drawImage(splashImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);           
                g.drawImage(messageBox, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(Color.WHITE);
                // The clip is reset and the translation undone afterwards, so the banners below
                // draw in canvas coordinates.
                g.setClip(0, 0, canvasWidth, canvasHeight);
                g.translate(10, 40);
                textField.paint(g);
                g.translate(-10, -40);
                g.setClip(0, 0, canvasWidth, canvasHeight);
            } else if (screenId == 2) {
                g.drawImage(splashImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);           
                g.drawImage(messageBox, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(Color.WHITE);             
                int gap = 5;
                // Starts two font heights above centre, so the four lines sit around the middle.
                // For example, with height 320 and a 13 px font the lines start at 134, 152, 170
                // and 188.
                int tstartY = canvasHeight / 2 - (font.getHeight() << 1);
                if (canvasWidth > 128 && canvasWidth <= wideThreshold) {
                    tstartY = 40;
                    gap = 1;
                } else if (canvasWidth <= 128) {
                    tstartY = 30;
                    gap = 1;
                }
                g.drawString(ConfigValue.AppNAme, canvasWidth / 2, tstartY, Graphics.HCENTER | Graphics.TOP);
                g.drawString(ConfigValue.AppVer, canvasWidth / 2, tstartY + font.getHeight() + gap, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Developed By", canvasWidth / 2, tstartY + (font.getHeight() + gap) * 2, Graphics.HCENTER | Graphics.TOP);
                g.drawString(ConfigValue.VenderName, canvasWidth / 2, tstartY + (font.getHeight() + gap) * 3, Graphics.HCENTER | Graphics.TOP);
                
                // Draws the soft-key bar, one font height tall, along the bottom of the about
                // screen.
                g.setColor(Constants.appThemeColorCode);
                g.fillRect(0, canvasHeight - font.getHeight(), canvasWidth, font.getHeight());              
                g.setColor(Constants.appFontColorCode);
                // These labels belong to the soft keys handled in keyPressed.
                g.drawString("Privacy Policy", 0, canvasHeight, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("Back", canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
            } else if (screenId == 3) {
                g.drawImage(splashImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);            
                g.drawImage(messageBox, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(Color.WHITE);
                // Wide screens draw the pre-wrapped help rows centred. Narrow screens use the
                // scrollable text field, which the up and down keys scroll.
                if (canvasWidth > wideThreshold) {
                    int hy = helpStartY;
                     for (int i = 0; i < helpRows.length; i++) {
                        g.drawString(helpRows[i], canvasWidth / 2, hy + itemGap, Graphics.HCENTER | Graphics.TOP);
                        hy += font.getHeight() + itemGap;
                    }
                } else {
                    g.setClip(0, 0, canvasWidth, canvasHeight);
                    g.translate(10, 40);
                    textField.paint(g);
                    g.translate(-10, -40);
                    g.setClip(0, 0, canvasWidth, canvasHeight);
                }
            }
        } else {
            g.setColor(255, 255, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        //////////////////////////////// ADS ////////////////////////////////
        if (topAdd != null) {
            // The focus highlight is 5 px taller than the banner.
            if (topFocused) {
                g.setColor(Constants.selectedAdsColorCode);
                g.fillRect(0, 0, canvasWidth, topAdd.getHeight()+5);
            }
            g.drawImage(topAdd, canvasWidth / 2, 1, Graphics.HCENTER | Graphics.TOP);
        }
        // On the about screen, the bottom banner is lifted above the back button when touch is on,
        // or above the soft-key bar otherwise.
        if(screenId != 2) {
            drawBottom(g,0);
        } else if (isTouchEnable) {
            drawBottom(g,backButton.getHeight());       
        } else {
             drawBottom(g,font.getHeight());  
        }
        // The touch back button appears on every screen except the menu.
        if (isTouchEnable && screenId !=0) {
                g.drawImage(backButton, canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * Remembers the last offset drawBottom used, so pointerPressed tests the bottom banner where
     * it was actually drawn.
     */
    private static int bottomOffset;
    
    /**
     * The banner is bottom-aligned at canvasHeight - bottomHeight. Its highlight starts 2 px above
     * it and is 4 px taller; for example, a 32 px banner on a 320 px screen gets a highlight from
     * y 286 to 322.
     */
    public void drawBottom(Graphics g,int bottomHeight) {
        bottomOffset = bottomHeight;
        if (bottomAdd != null) {
            if (bottomFocused) {
                g.setColor(150, 200, 0);
                g.fillRect(0, canvasHeight - (bottomAdd.getHeight() + bottomHeight+ 2), canvasWidth, bottomAdd.getHeight() + 4);
            }
            g.drawImage(bottomAdd, canvasWidth / 2, canvasHeight - bottomHeight, Graphics.HCENTER | Graphics.BOTTOM);
        }
    } 
    
    public void mypaint() {
        repaint();
        serviceRepaints();

    }

    public void keyPressed(int keyCode) {
        // Any key brings drawing back to the normal screens.
        drawMode = 1;
        // Down moves the selection. Past the last item, focus goes to the bottom banner with selectedIndex =
        // menuCount, or wraps to 0 when there is no banner. Further downs keep the bottom focus,
        // and one up returns to the last item.
        if (keyCode == Constants.DOWN_KEY) {
            if (screenId == 0) {
                selectedIndex = selectedIndex + 1;
                if (selectedIndex >= menuCount) {
                    if (bottomAdd != null) {
                        selectedIndex = menuCount;
                        topFocused = false;
                        bottomFocused = true;
                    } else {
                        selectedIndex = 0;
                    }
                } else {
                    topFocused = false;
                    bottomFocused = false;
                }
            } else if (screenId == 1 || screenId == 3) {
                textField.scrollDown();
            } else if (bottomAdd != null) {
                topFocused = false;
                bottomFocused = true;
            }
        } else if (keyCode == Constants.UP_KEY) {
            System.out.println("screen " + screenId);
            if (screenId == 0) {
                // Up past the first item focuses the top banner with selectedIndex -1, or wraps to
                // the last item when there is no top banner. A later down from -1 returns to item
                // 0 and clears the focus.
                selectedIndex = selectedIndex - 1;
                if (selectedIndex < 0) {
                    if (topAdd != null) {
                        selectedIndex = -1;
                        topFocused = true;
                        bottomFocused = false;
                    } else {
                        selectedIndex = menuCount - 1;
                    }

                } else {
                    topFocused = false;
                    bottomFocused = false;
                }
            } else if (screenId == 1 || screenId == 3) {
                textField.scrollUp();
            } else if (topAdd != null) {
                bottomFocused = false;
                topFocused = true;
            }
        } else if (keyCode == Constants.OK_KEY) {

            // With a banner focused, OK opens its link instead of the menu item.
            if (topFocused) {
                if (topAdd != null) {
                    midlet.iOpenUrl(topAddURL);
                }
            } else if (bottomFocused) {
                if (bottomAdd != null) {
                    midlet.iOpenUrl(bottomAddURL);
                }
            }else {
                // Opening a text screen gives the top banner focus, so an OK there opens the top
                // banner's link when one exists.
                if (selectedIndex == 0) {
                    this.midlet.callGameCanvas();
                } else if (selectedIndex == 1) {
                    topFocused = true;
                    screenId = 1;
                    textField.setText(Constants.disclaimer);
                } else if (selectedIndex == 2) {
                    topFocused = true;
                    screenId = 3;
                    textField.setText(Constants.helpText);
                } else if (selectedIndex == 3) {
                    topFocused = true;
                    screenId = 2;
                } else if (selectedIndex == 4) {
                    this.midlet.midpStop();
                }
            }
        } else if (keyCode == Constants.LEFT_SOFT_KEY) {
               // The privacy link works only on the about screen, where its label is drawn.
               if (screenId == 2) {                
                     LoveBookMidlet.midlet.iOpenUrl(Constants.privacy_Policy);
               }
        } else if (keyCode == Constants.RIGHT_SOFT_KEY) {
               // Back returns to the menu with selectedIndex unchanged and no banner focus. On the
               // menu itself it exits through midpStop.
               if (screenId != 0) {
                screenId = 0;
                bottomFocused = false;
                topFocused = false;
            } else {
                this.midlet.midpStop();
            }
        }
        // Every key ends with a synchronous repaint.
        mypaint();
    }

    protected void pointerPressed(int px, int py) {
        isTouchEnable = true;
        // Strict bounds: the tap must fall inside the centred banner; for example, a 200 px banner
        // on a 240 px canvas takes x from 21 to 219.
        if (topAdd != null && py>1 && py < topAdd.getHeight() && px > (canvasWidth / 2 - topAdd.getWidth() / 2) && px < (canvasWidth / 2 + topAdd.getWidth() / 2)) {
            midlet.iOpenUrl(topAddURL);
        }
        // The right edge, the width of the back button, is excluded so a back tap does not also
        // open the bottom banner. This test runs on every screen.
        if (bottomAdd != null && py > canvasHeight - (bottomAdd.getHeight() + bottomOffset) && py < canvasHeight - bottomOffset && px < canvasWidth - backButton.getWidth()) {
            midlet.iOpenUrl(bottomAddURL);
        }
        // Walks the buttons with the same start, height and gap as paint, using buttonWidth
        // horizontally. Taps on the exact edge miss.
        int itemY = menuStartY;
        byte pressedItem = -1;
        for (byte i = 0; i < menuItems.length; i++) {

            if (px > (canvasWidth / 2 - buttonWidth / 2) && px < (canvasWidth / 2 + buttonWidth / 2)) {
                if (py > itemY && py < (itemY + imbutton1.getHeight())) {
                    pressedItem = i;
                    break;
                }
            }
            itemY += imbutton1.getHeight() + itemGap;
        }
        // The buttons are drawn on the menu only, so a tap hits them only there.
        if (pressedItem != -1 && screenId == 0) {
            topFocused = false;
            bottomFocused = false;
            // The first tap on an item only selects it. A second tap activates it through
            // keyPressed(Constants.OK_KEY), which also repaints.
            if (selectedIndex == pressedItem) {
                this.keyPressed(Constants.OK_KEY);
            }
            // Set after the activation call, which has already used the equal old index.
            selectedIndex = pressedItem;
        }
        // The tap must lie left of the label width and within the back button's height from the
        // bottom. It acts only on the about screen.
        if(px < font.stringWidth("privacy policy") && py > canvasHeight - backButton.getHeight() ) {
            System.out.println(" Touch On privacy policy ");
               if (screenId == 2) { 
                     this.keyPressed(Constants.LEFT_SOFT_KEY);
               }
        }
        System.out.println("pointerPressed " + pressedItem);
        // This is checked on every screen. On the menu it reaches midpStop through the right
        // soft key handling.
        if(px > canvasWidth - backButton.getWidth() && py > canvasHeight - backButton.getHeight() ) {
            System.out.println(" Touch On Back Button ");
               this.keyPressed(Constants.RIGHT_SOFT_KEY);
        }
        
        // Repaints even when no handler above did.
        mypaint();
    }

    protected void pointerReleased(int px, int py) {
        isTouchEnable = true;

    }

    protected void pointerDragged(int px, int py) {
        isTouchEnable = true;

    }

    /**
     * Expects the image at element 0 and its URL at element 1. Because adCount starts at 1, the
     * first reply fills the top banner, the second the bottom, then they alternate. Vectors with
     * fewer than two elements are skipped, but still repaint and advance the count. A failed cast
     * is swallowed before adCount advances.
     */
    public void adsReceived(Vector vec) {
        try {
            System.out.println("adsReceived " + vec);
            if (vec != null && vec.size() >= 2) {
                if (adCount % 2 != 0) {
                    topAdd = (Image) vec.elementAt(0);
                    topAddURL = (String) vec.elementAt(1);
                    System.out.println("topAddURL recive " + topAddURL);
                } else {
                    bottomAdd = (Image) vec.elementAt(0);
                    bottomAddURL = (String) vec.elementAt(1);
                    System.out.println("bottomAddURL recive " + bottomAddURL);
                }
            }
            mypaint();
            adCount++;
        } catch (Exception e) {
        }
    }
    private int adCount = 1;

    /**
     * Errors leave the current banners as they are.
     */
    public void adsReceivedError(int errorCode) {
    }
}
