/*
 * Boots the app with IOF Yes and an ads switch that answers No. It checks the descriptor values
 * that are available once the splash is passed, and that only a Yes reply to the switch request is
 * stored as CheckADD.
 */
package elnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class LaunchTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot("Yes", "No");
    }

    @Test
    public void splashPromptThenKeyOpensMainScreen() throws Exception {
        Phone.passSplash();
        assertEquals("LoveBook", ConfigValue.AppNAme);
        assertEquals("Version 1.0.0", ConfigValue.AppVer);
        assertEquals("Elnetia", ConfigValue.VenderName);
        assertEquals(101, ConfigValue.SmIdint);
    }

    @Test
    public void onlyAYesFromStatsIsStored() throws Exception {
        // The switch answered No at boot, so nothing is stored yet.
        assertEquals("", Configuration.Get("CheckADD"));
        assertTrue(!LoveBookMidlet.checkAddValue.equalsIgnoreCase("Yes"));

        // With the server stopped the request fails, and CheckADD must stay unset.
        Phone.server.stop();
        LoveBookMidlet.midlet.startApp();
        assertEquals("a network failure is not approval", "", Configuration.Get("CheckADD"));

        // A new server that answers Yes; the next startApp should store that answer and copy it
        // into checkAddValue.
        Phone.serve("Yes");
        LoveBookMidlet.midlet.startApp();
        assertEquals("Yes", Configuration.Get("CheckADD"));
        assertEquals("Yes", LoveBookMidlet.checkAddValue);
    }
}
