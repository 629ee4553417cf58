/*
 * Drives the app's main LoveBookScreen through simulated key presses and touches, checking the
 * bottom tab bar, the profile form reached from the Setting tab (index 1) and the scrolling of
 * that tab. One screen is started once for the class and shared by all three tests, so each test
 * first selects the tab it needs instead of relying on what another left. The profile test fills
 * the form, fires its Set command through SoftKeys and then reads back Configuration and UserBean.
 * openProfile opens the form from the main screen, and avatarPixel paints the settings view
 * off-screen and samples one pixel.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import elnetia.Configuration;
import elnetia.Constants;
import elnetia.Phone;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.SoftKeys;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class TabsAndProfileTest {

    private static LoveBookScreen screen;

    @BeforeClass
    public static void boot() throws Exception {
        screen = Phone.start("Yes", "No");
    }

    @Test
    public void leftRightAndTapsChangeTabs() {
        // Tab 0 first, so the key steps below start from a known place.
        screen.optionTab.setSelectedTab(0);
        screen.keyPressed(Constants.RIGHT_KEY);
        assertEquals(1, screen.optionTab.getSelectedTab());
        screen.keyPressed(Constants.RIGHT_KEY);
        screen.keyPressed(Constants.RIGHT_KEY);
        // Two more RIGHT presses from tab 1 leave it on 2, so RIGHT does not wrap past the last
        // tab.
        assertEquals("stops at the last tab", 2, screen.optionTab.getSelectedTab());
        screen.keyPressed(Constants.LEFT_KEY);
        assertEquals(1, screen.optionTab.getSelectedTab());
        // Taps 10 pixels above the bottom edge hit the tab bar: x 40 selects tab 0, x 80 lies
        // between tabs and changes nothing, x 200 selects tab 2.
        screen.pointerPressed(40, LoveBookScreen.screenHeight - 10);
        assertEquals(0, screen.optionTab.getSelectedTab());
        screen.pointerPressed(80, LoveBookScreen.screenHeight - 10);
        assertEquals("a tap between tabs keeps the tab", 0, screen.optionTab.getSelectedTab());
        screen.pointerPressed(200, LoveBookScreen.screenHeight - 10);
        assertEquals(2, screen.optionTab.getSelectedTab());
    }

    @Test
    public void setStoresProfileAndEmptyFieldKeepsOldValue() throws Exception {
        screen.optionTab.setSelectedTab(1);
        // The name reads Guest before any profile has been set.
        assertEquals("Guest", Configuration.Get("UserName"));
        // The avatar colour before the gender is changed, to compare with afterwards.
        int boy = avatarPixel();

        screen.keyPressed(Constants.DOWN_KEY);
        // By the assertions below, the form's items are 0 name, 1 gender (index 1 gives female), 2
        // zodiac (index 4 gives Leo), 3 the about text and 4 country.
        Form form = openProfile();
        ((TextField) form.get(0)).setString("Alice");
        ((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
        ((ChoiceGroup) form.get(2)).setSelectedIndex(4, true);
        ((TextField) form.get(3)).setString("Loves hiking");
        ((TextField) form.get(4)).setString("Norway");
        SoftKeys.press(form, "Set");
        // Reads the stored values only after the display shows the main screen again.
        Phone.waitFor("the main screen is back", () -> Phone.current() == screen);
        // Each form field is saved under its own Configuration key, and UserBean carries the same
        // name.
        assertEquals("Alice", Configuration.Get("UserName"));
        assertEquals("female", Configuration.Get("UserGender"));
        assertEquals("Leo", Configuration.Get("UserZodiac"));
        assertEquals("Loves hiking", Configuration.Get("UserabtU"));
        assertEquals("Norway", Configuration.Get("Usercountry"));
        assertEquals("Alice", UserBean.getInstanse().getName());
        assertTrue("the gender change swaps the default avatar", avatarPixel() != boy);

        // Second pass: blanking name and country and pressing Set must leave the saved values as
        // they were.
        form = openProfile();
        ((TextField) form.get(0)).setString("");
        ((TextField) form.get(4)).setString("");
        // No wait here: the checks read Configuration as soon as the Set command returns.
        SoftKeys.press(form, "Set");
        assertEquals("Alice", Configuration.Get("UserName"));
        assertEquals("Norway", Configuration.Get("Usercountry"));

        // Empties the in-memory name and country; building a new Settings must put the saved Alice
        // and Norway back, with the zodiac still Leo.
        UserBean.getInstanse().setName("");
        UserBean.getInstanse().setCountry("");
        new Settings();
        assertEquals("Alice", UserBean.getInstanse().getName());
        assertEquals("Norway", UserBean.getInstanse().getCountry());
        assertEquals("Leo", UserBean.getInstanse().getZodia());
    }

    @Test
    public void keysAndDragsScrollSettings() {
        screen.optionTab.setSelectedTab(1);
        Settings settings = screen.settings;
        // a touch screen has rows two lines tall, more than the screen holds
        screen.pointerPressed(LoveBookScreen.screenWidth - 5, 250);
        // Paints once off-screen before globelYcord is read; top is its value before any
        // scrolling, the value DOWN lowers and UP brings back.
        settings.paint(Image.createImage(LoveBookScreen.screenWidth, LoveBookScreen.screenHeight).getGraphics());
        int top = settings.globelYcord;
        for (int i = 0; i < 5; i++) {
            screen.keyPressed(Constants.DOWN_KEY);
        }
        // Five DOWN presses lower the offset below top, so the rows scroll.
        assertTrue(settings.globelYcord < top);
        int scrolled = settings.globelYcord;
        for (int i = 0; i < 3; i++) {
            screen.pointerDragged(LoveBookScreen.screenWidth - 5, 100);
        }
        // Three drag events give one step of +10, moving the offset back toward top.
        assertEquals("every third drag event scrolls one step back", scrolled + 10, settings.globelYcord);
        // Ten UP presses, twice the DOWN count, must bring the offset back exactly to top and no
        // further.
        for (int i = 0; i < 10; i++) {
            screen.keyPressed(Constants.UP_KEY);
        }
        assertEquals("up stops at the top", top, settings.globelYcord);
    }

    /**
     * Presses OK and waits until a Form is current; the second call in the profile test presses no
     * DOWN first, so it depends on the focus DOWN left on the main screen.
     */
    private static Form openProfile() throws Exception {
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitFor("the profile form", () -> Phone.current() instanceof Form);
        return (Form) Phone.current();
    }

    // The colour in the middle of the avatar on the Setting tab
    private static int avatarPixel() {
        Image shot = Image.createImage(LoveBookScreen.screenWidth, LoveBookScreen.screenHeight);
        // Paints only the settings view into a fresh image, so the pixel does not depend on what
        // the display last showed.
        screen.settings.paint(shot.getGraphics());
        int[] pixel = new int[1];
        // Reads a single pixel at x = screenWidth / 2 + 30, y = 50; on a screen 240 wide that is
        // (150, 50).
        shot.getRGB(pixel, 0, 1, LoveBookScreen.screenWidth / 2 + 30, 50, 1, 1);
        return pixel[0];
    }
}
