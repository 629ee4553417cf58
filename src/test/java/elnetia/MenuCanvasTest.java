/*
 * Drives the menu canvas by keys and by taps, in a run booted with IOF Yes and a switch answering
 * Yes. The class setup reaches the menu by exiting and pressing Back on the end ad. Both tests
 * reuse that one canvas, so each must leave Start selected on the item list. Text screens are
 * checked by painting into an off-screen image: shot grabs a band of pixels, and a change after
 * DOWN shows that the text box scrolled.
 */
package elnetia;

import static org.junit.Assert.assertFalse;

import game.LoveBookScreen;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.SoftKeys;

import org.junit.BeforeClass;
import org.junit.Test;

/** The menu canvas of a run that the ads switch approved. */
public class MenuCanvasTest {

    private static MainCanvas menu;

    @BeforeClass
    public static void boot() throws Exception {
        Phone.start("Yes", "Yes");
        // Exit, then Back on the end ad, opens the menu canvas
        LoveBookMidlet.midlet.midpStop();
        Phone.waitFor("the end ad", () -> Phone.current() instanceof Form);
        SoftKeys.press(Phone.current(), "Back");
        Phone.waitFor("the menu canvas", () -> Phone.current() instanceof MainCanvas);
        menu = (MainCanvas) Phone.current();
    }

    @Test
    public void itemsOpenTheirScreens() throws Exception {
        // Moves from Start, the first item, to Disclaimer and opens it.
        menu.keyPressed(Constants.DOWN_KEY);
        menu.keyPressed(Constants.OK_KEY);
        int[] disclaimer = shot();
        menu.keyPressed(Constants.DOWN_KEY);
        assertFalse("the disclaimer scrolls", Arrays.equals(disclaimer, shot()));
        // The right soft key goes back to the list; the next DOWNs count from Disclaimer, which
        // stays selected.
        menu.keyPressed(Constants.RIGHT_SOFT_KEY);

        // Two more DOWNs reach the fourth item, whose left soft key asks the phone to open the
        // privacy policy address.
        menu.keyPressed(Constants.DOWN_KEY);
        menu.keyPressed(Constants.DOWN_KEY);
        menu.keyPressed(Constants.OK_KEY);
        menu.keyPressed(Constants.LEFT_SOFT_KEY);
        Phone.waitForOpened(Constants.privacy_Policy);
        menu.keyPressed(Constants.RIGHT_SOFT_KEY);

        // One DOWN reaches Exit, the fifth item, which shows the end ad; Back there must return to
        // this same canvas.
        menu.keyPressed(Constants.DOWN_KEY);
        menu.keyPressed(Constants.OK_KEY);
        Phone.waitFor("the end ad", () -> Phone.current() instanceof Form);
        SoftKeys.press(Phone.current(), "Back");
        Phone.waitFor("the menu canvas", () -> Phone.current() == menu);

        // Four UPs go from Exit back to Start.
        for (int i = 0; i < 4; i++) {
            menu.keyPressed(Constants.UP_KEY);
        }
        menu.keyPressed(Constants.OK_KEY);
        Phone.waitFor("Start opens the main screen", () -> Phone.current() == LoveBookScreen.loveBookScreen);
    }

    @Test
    public void tapsHitTheDrawnButtonsOnly() throws Exception {
        LoveBookMidlet.midlet.callMainCanvas();
        Phone.waitFor("the menu canvas", () -> Phone.current() == menu);
        // Each button is as tall as imbutton1 plus a 5-pixel gap, and the five buttons are centred
        // vertically. For example, 40-pixel images on a 320-pixel canvas give button 45 and top
        // (320 - 225) / 2 = 47.
        int button = MainCanvas.imbutton1.getHeight() + 5;
        int top = (menu.getHeight() - button * 5) / 2;
        int x = menu.getWidth() / 2;
        // the lower half of Disclaimer, twice: it is selected, then opened
        menu.pointerPressed(x, top + button + button * 3 / 4);
        menu.pointerPressed(x, top + button + button * 3 / 4);
        int[] disclaimer = shot();
        menu.keyPressed(Constants.DOWN_KEY);
        assertFalse("the disclaimer scrolls", Arrays.equals(disclaimer, shot()));

        // where Exit is drawn on the menu, twice
        menu.pointerPressed(x, top + button * 4 + button / 2);
        menu.pointerPressed(x, top + button * 4 + button / 2);
        // The disclaimer must still be open, so the taps on Exit's spot did nothing: Back reaches
        // the list, and OK then reopens Disclaimer and changes the band.
        menu.keyPressed(Constants.RIGHT_SOFT_KEY);
        int[] items = shot();
        menu.keyPressed(Constants.OK_KEY);
        assertFalse("Disclaimer is still the selected item", Arrays.equals(items, shot()));
        menu.keyPressed(Constants.RIGHT_SOFT_KEY);
        // UP from Disclaimer leaves Start selected, the state the other test starts from.
        menu.keyPressed(Constants.UP_KEY);
    }

    // The text box of the disclaimer and help screens
    private static int[] shot() {
        // Paints the canvas straight into an image; getRGB then copies rows 60 to 259, 200 rows of
        // the full width.
        Image image = Image.createImage(menu.getWidth(), menu.getHeight());
        menu.paint(image.getGraphics());
        int[] rgb = new int[image.getWidth() * 200];
        image.getRGB(rgb, 0, image.getWidth(), 0, 60, image.getWidth(), 200);
        return rgb;
    }
}
