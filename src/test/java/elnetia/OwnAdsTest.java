/*
 * Runs with IOF No and a switch answering No. It checks that own-ads mode is stored as CheckADD
 * Yes, that the main screen and menu banners both come from the own-ads server, and that Exit goes
 * through an end ad. The tests run in name order because t3 ends by destroying the MIDlet, which
 * the earlier tests still need.
 */
package elnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.LoveBookScreen;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.SoftKeys;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** IOF No: own ads, and the end ad at exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OwnAdsTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.start("No", "No");
    }

    @Test
    public void t1IofNoStoresOwnAdsMode() {
        // With IOF No the app is expected to store Yes even though the switch answered No.
        assertEquals("Yes", Configuration.Get("CheckADD"));
        assertEquals("Yes", LoveBookMidlet.checkAddValue);
    }

    @Test
    public void t2BannersComeFromOwnAds() throws Exception {
        Phone.waitFor("the top banner", () -> LoveBookScreen.topAddURL.startsWith("http://ads.example/banner/"));
        LoveBookMidlet.midlet.callMainCanvas();
        Phone.waitFor("the menu canvas banner", () -> Phone.current() instanceof MainCanvas
            && MainCanvas.topAddURL.startsWith("http://ads.example/banner/"));
        MainCanvas menu = (MainCanvas) Phone.current();
        // UP then OK on the menu opens its top banner, so the phone is asked to open that banner's
        // URL.
        menu.keyPressed(Constants.UP_KEY);
        menu.keyPressed(Constants.OK_KEY);
        Phone.waitForOpened(MainCanvas.topAddURL);
    }

    @Test
    public void t3ExitShowsEndAdWhoseBackReturnsAndExitQuits() throws Exception {
        // midpStop shows the end ad instead of quitting; Back there returns to the splash canvas.
        LoveBookMidlet.midlet.midpStop();
        Phone.waitFor("the end ad", () -> Phone.current() instanceof Form);
        SoftKeys.press(Phone.current(), "Back");
        Phone.waitFor("back in the app", () -> Phone.current() instanceof LoadingCanvas);

        LoveBookMidlet.midlet.midpStop();
        Phone.waitFor("the end ad", () -> Phone.current() instanceof Form);
        // The MIDlet is still the running one while the end ad shows; only the ad's Exit command
        // is expected to destroy it.
        assertSame(LoveBookMidlet.midlet, MIDletBridge.getCurrentMIDlet());
        SoftKeys.press(Phone.current(), "Exit");
        Phone.waitFor("the MIDlet is destroyed", () -> MIDletBridge.getCurrentMIDlet() != LoveBookMidlet.midlet);
    }
}
