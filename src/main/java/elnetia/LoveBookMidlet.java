/*
 * Serves as the MIDlet entry point and as the hub through which the screens switch. startApp
 * copies JAD properties into ConfigValue and shows a LoadingCanvas. It then decides whether to ask
 * the server, based on the value stored under "CheckADD", and builds the SMS and game screens.
 * After that, comparing checkAddValue with pasString steers startMainApp, which picks the loading
 * screen or the menu, and midpStop, which exits directly or through a full-screen ad. The display,
 * this instance and the ad values are static so that MainCanvas and other classes can reach them.
 */
package elnetia;

import game.LoveBookScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.FullScreenAdsObserver;
import smapps.GetFullScreenAdd;

import sms.SMSSend;

public class LoveBookMidlet extends MIDlet implements FullScreenAdsObserver {

    /**
     * Static so that other classes can switch screens without holding a reference to this MIDlet.
     */
    public static Display display;
    public static LoveBookMidlet midlet;
    private String defaultUrl = "";
    public static String pasString = "Yes";
    private String checkAddKey = "CheckADD";
    public static String checkAddValue = "";
    private boolean serverApproved = false;
    private GetFullScreenAdd fullScreenAd;
    public LoveBookScreen loveBookScreen;
    private SMSSend smsSend;
    private MainCanvas mainCanvas;

    public void startApp() {

        this.display = Display.getDisplay(this);

        try {
            // Integer.parseInt comes last, so a missing or non-numeric SMID leaves the other
            // fields set and only skips SmIdint.
            ConfigValue.AppVer = "Version " + getAppProperty("MIDlet-Version");
            ConfigValue.VenderName = getAppProperty("MIDlet-Vendor");
            ConfigValue.AppNAme = getAppProperty("MIDlet-Name");
            ConfigValue.SmId = getAppProperty("SMID");
            ConfigValue.OnOffPath = getAppProperty("STATS");
            ConfigValue.Iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            ConfigValue.SmIdint = Integer.parseInt(ConfigValue.SmId);
        } catch (Exception e) {
        }

        // Set before any screen is built, because MainCanvas reads LoveBookMidlet.midlet in its
        // constructor.
        midlet = this;
        String statsReply;
        try {
            // With IOF "No", the stored value is forced to pasString, so the server is never
            // asked. A null IOF property throws here, and the outer catch only prints the trace.
            if (ConfigValue.Iof.equalsIgnoreCase("No")) {
                this.checkAddValue = this.pasString;
                Configuration.Set(this.checkAddKey, this.pasString);
            }
            // The branch goes by what Configuration holds for the key, not only by this run's IOF
            // check.
            this.checkAddValue = Configuration.Get(this.checkAddKey);
            if (this.checkAddValue.equalsIgnoreCase(this.pasString)) {
                // The approved path shows the loading canvas and builds the screens without any
                // network call.
                LoadingCanvas load = new LoadingCanvas(this, true);
                display.setCurrent(load);
                initScreens();
            } else {
                LoadingCanvas load = new LoadingCanvas(this, true);
                display.setCurrent(load);

                statsReply = "";
                try {
                    // A thrown exception or a null reply both end up as the empty string, which
                    // counts as not approved.
                    statsReply = HTTPPost.instanse().HttpByPost();
                } catch (Exception e) {
                }
                if (statsReply == null) {
                    statsReply = "";
                }

                // Screens are built before the reply is judged, so loveBookScreen exists once the
                // loading canvas switches to it.
                initScreens();
                // The reply is compared ignoring case, so "YES" also approves. Approval is stored,
                // and serverApproved is set for this run only.
                if (statsReply.equalsIgnoreCase(this.pasString)) {
                    this.serverApproved = true;
                    this.checkAddValue = this.pasString;
                    Configuration.Set(this.checkAddKey, this.pasString);

                } else {
                    load.flag = true;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initScreens() {      
        smsSend = new SMSSend(this);        
        loveBookScreen = new LoveBookScreen();
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void iOpenUrl(String url) {
        System.out.println("iOpenUrl " + url);
        if (url.length() == 0 || !url.startsWith("http")) {
            url = defaultUrl;
        }

        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        } catch (Exception e) {
        }
    }

    public void callMainCanvas() {
        // MainCanvas is created once, on first use. Later calls reuse it with its selection and
        // screen state.
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas(this);
        }
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        display.setCurrent(loveBookScreen);
    }

    public void midpStop() {
        // The app exits directly unless checkAddValue equals pasString. Otherwise the full-screen ad
        // is shown first.
        if (!checkAddValue.equalsIgnoreCase(pasString)) {
            destroyApp(true);
        } else {
            // This MIDlet is passed both as the MIDlet and as the FullScreenAdsObserver.
            fullScreenAd = new GetFullScreenAdd(this, ConfigValue.SmIdint, ConfigValue.OnOffPath, this);
            fullScreenAd.showAtEnd();
        }
    }

    protected void pauseApp() {
    }

    public void startMainApp() {
        System.out.println("startMainApp");

        // The loading screen reappears when approval came from storage or from IOF "No" rather
        // than from the server in this run. For example, IOF "No" sets checkAddValue to "Yes"
        // while serverApproved stays false.
        if (checkAddValue.equalsIgnoreCase(pasString) && !serverApproved) {
            LoadingCanvas load = new LoadingCanvas(this, true);
            display.setCurrent(load);
        } else {
            callMainCanvas();
        }
    }

    public void constructorMainApp() {
    }

    public void ExisMainApp() {
        destroyApp(true);
    }

    public void ShowNumberbox() {
        // Relies on initScreens having created smsSend in startApp.
        display.setCurrent(smsSend.resumeScreen);
    }

    public void showSendSmsScreen() {
        // The message box is initialised with an empty text before it is shown.
        smsSend.SMSSendInit(display, "");
        display.setCurrent(smsSend.messageBox);
    }
}
