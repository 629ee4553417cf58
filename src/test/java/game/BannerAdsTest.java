/*
 * With IOF Yes and the switch answering No, banners come from the IADView SDK; setup waits until
 * the bottom banner has a URL. The first test moves focus with keys and with a tap, and checks
 * that each banner's URL is handed to the phone. It also checks that the menu canvas gets banners
 * of its own. The second test expects Exit to destroy the MIDlet at once, with no end ad.
 */
package game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import elnetia.Constants;
import elnetia.LoveBookMidlet;
import elnetia.MainCanvas;
import elnetia.Phone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Banners and Exit when the ads switch said No: the Inneractive banners. */
public class BannerAdsTest {

    private static LoveBookScreen screen;

    @BeforeClass
    public static void boot() throws Exception {
        screen = Phone.start("Yes", "No");
        Phone.waitFor("both banners", () -> LoveBookScreen.bottomAddURL.length() > 0);
    }

    @Test
    public void bannersFocusAndOpenTheirUrl() throws Exception {
        assertTrue(LoveBookScreen.topAddURL.startsWith("http://inneractive.example/"));
        // UP from the heart focuses the top banner.
        screen.keyPressed(Constants.UP_KEY);
        assertTrue(screen.topAdFocused);
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitForOpened(LoveBookScreen.topAddURL);

        screen.keyPressed(Constants.DOWN_KEY);
        screen.keyPressed(Constants.DOWN_KEY);
        assertTrue("down past the heart focuses the bottom banner", screen.bottomAdFocused);
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitForOpened(LoveBookScreen.bottomAddURL);

        // Overwriting the URL shows that the tap reads the current field; a tap 10 pixels below
        // the top lands on the top banner.
        LoveBookScreen.topAddURL = "http://inneractive.example/tapped";
        screen.pointerPressed(LoveBookScreen.screenWidth / 2, 10);
        Phone.waitForOpened("http://inneractive.example/tapped");

        LoveBookMidlet.midlet.callMainCanvas();
        Phone.waitFor("the menu canvas banners", () -> MainCanvas.bottomAddURL.startsWith("http://inneractive.example/"));
    }

    @Test
    public void exitQuitsAtOnce() throws Exception {
        assertSame(LoveBookMidlet.midlet, MIDletBridge.getCurrentMIDlet());
        // The right soft key is Exit on the main screen.
        screen.keyPressed(Constants.RIGHT_SOFT_KEY);
        Phone.waitFor("the MIDlet is destroyed", () -> MIDletBridge.getCurrentMIDlet() != LoveBookMidlet.midlet);
    }
}
