/*
 * Tests the Info tab, tab 2, and the Tell a Friend form it opens. Before each test, the main
 * screen is brought back, the Info tab is selected and two UPs select its first button, so each
 * test starts from the same place whatever the previous one left. Sent messages are written to a
 * temporary file named by sms.outbox, so a test can read what was sent. shot paints the screen
 * into an image and keeps a band of rows, so scrolling text shows as a change of pixels.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import elnetia.Constants;
import elnetia.LoveBookMidlet;
import elnetia.Phone;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.SoftKeys;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Info tab, and Tell a Friend that it opens. */
public class InfoAndSmsTest {

    private static LoveBookScreen screen;
    private static File outbox;

    @BeforeClass
    public static void boot() throws Exception {
        screen = Phone.start("Yes", "No");
        outbox = File.createTempFile("outbox", ".txt");
        outbox.deleteOnExit();
        System.setProperty("sms.outbox", outbox.getPath());
    }

    @Before
    public void infoTabOnTop() throws Exception {
        // callGameCanvas returns to the main screen even when a test left the SMS form or an alert
        // up.
        LoveBookMidlet.midlet.callGameCanvas();
        Phone.waitFor("the main screen", () -> Phone.current() == screen);
        screen.optionTab.setSelectedTab(2);
        // Two UPs reach the first of the three buttons from any of them.
        screen.keyPressed(Constants.UP_KEY);
        screen.keyPressed(Constants.UP_KEY);
    }

    @Test
    public void rateOpensUrlAndTextScrolls() throws Exception {
        // The first button is Rate, which hands the rate URL to the phone.
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitForOpened(Constants.rateURL);

        int[] before = shot();
        screen.keyPressed(Constants.DOWN_KEY);
        assertFalse("the info text moved", Arrays.equals(before, shot()));
        // Forty more DOWNs are expected to reach the text's end; one more must then change
        // nothing.
        for (int i = 0; i < 40; i++) {
            screen.keyPressed(Constants.DOWN_KEY);
        }
        int[] end = shot();
        screen.keyPressed(Constants.DOWN_KEY);
        assertTrue("it stops once the last row shows", Arrays.equals(end, shot()));
    }

    @Test
    public void tellAFriendSendsInviteToValidNumber() throws Exception {
        Form form = openSmsForm();
        TextField number = numberField(form);
        // Sending with an empty number gives the error alert first.
        SoftKeys.press(form, "Send");
        Phone.waitFor("the error", () -> Phone.current() instanceof Alert);
        assertEquals("Invalid phone number", ((Alert) Phone.current()).getString());

        // A valid number makes the form write an sms address and the invite text to the outbox.
        number.setString("+15551234567");
        SoftKeys.press(form, "Send");
        Phone.waitFor("the message reaches the outbox", () -> outbox.length() > 0);
        String sent = new String(Files.readAllBytes(outbox.toPath()));
        assertTrue(sent, sent.startsWith("sms://+15551234567 Find you love match @ Lovebook."));
        Phone.waitFor("the result", () -> Phone.current() instanceof Alert
            && "Message Sent".equals(((Alert) Phone.current()).getString()));
        // After settle, the result Alert must still be current, not replaced by a queued screen
        // change.
        Phone.settle();
        assertTrue("the result stays up", Phone.current() instanceof Alert);
    }

    @Test
    public void tapsHitTheDrawnButtonsOnly() throws Exception {
        // A URL that no banner could have, so a printed open of it would mean that the tap reached
        // a banner not drawn on this tab.
        LoveBookScreen.topAddURL = "http://inneractive.example/hidden";
        screen.pointerPressed(LoveBookScreen.screenWidth / 2, 10);
        assertFalse("the top banner is not drawn on the Info tab", Phone.printed("iOpenUrl http://inneractive.example/hidden"));

        // the lower half of Tell a Friend, twice: it is selected, then opened
        int button = LoveBookScreen.screenHeight / 10;
        // The buttons start at 7% of the height, each a tenth of it tall, after a 5-pixel gap.
        // With screenHeight 320: button is 32 and y = 22 + 32 + 5 + 24 = 83.
        int y = LoveBookScreen.screenHeight * 7 / 100 + button + 5 + button * 3 / 4;
        screen.pointerPressed(LoveBookScreen.screenWidth / 2, y);
        screen.pointerPressed(LoveBookScreen.screenWidth / 2, y);
        Phone.waitFor("the SMS form", () -> Phone.current() instanceof Form);
    }

    @Test
    public void backReturnsToMainScreen() throws Exception {
        SoftKeys.press(openSmsForm(), "Back");
        Phone.waitFor("the main screen", () -> Phone.current() == screen);
    }

    private static Form openSmsForm() throws Exception {
        // DOWN from Rate selects Tell a Friend, the second button, and OK opens its form.
        screen.keyPressed(Constants.DOWN_KEY);
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitFor("the SMS form", () -> Phone.current() instanceof Form);
        return (Form) Phone.current();
    }

    private static TextField numberField(Form form) {
        for (int i = 0; i < form.size(); i++) {
            // Returns the first TextField, the number field, and skips any other items.
            if (form.get(i) instanceof TextField) {
                return (TextField) form.get(i);
            }
        }
        throw new AssertionError("no number field");
    }

    // The text below the three buttons and above the tab bar
    private static int[] shot() {
        // getRGB copies 140 rows starting at y 140, so rgb holds width times 140 pixels.
        Image image = Image.createImage(LoveBookScreen.screenWidth, LoveBookScreen.screenHeight);
        screen.paint(image.getGraphics());
        int[] rgb = new int[image.getWidth() * 140];
        image.getRGB(rgb, 0, image.getWidth(), 0, 140, image.getWidth(), 140);
        return rgb;
    }
}
