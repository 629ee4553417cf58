package elnetia;

import static org.junit.Assert.assertTrue;

import game.LoveBookScreen;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import matchservice.MatchServer;

import org.microemu.app.Headless;

/**
 * Boots the app in MicroEmulator in this JVM, as the phone does, with the stand-in match service
 * reached through the HTTP proxy settings.
 */
public class Phone {

    public static MatchServer server;
    private static final StringBuffer printed = new StringBuffer();

    /** Starts the server answering the ads switch with adsAnswer, then the MIDlet with IOF iof. */
    public static void boot(String iof, String adsAnswer) throws Exception {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                printed.append((char) b);
            }
        }, true));
        serve(adsAnswer);
        File jad = File.createTempFile("LoveBook", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Name: LoveBook\nMIDlet-Version: 1.0.0\nMIDlet-Vendor: Elnetia\n"
            + "MIDlet-1: LoveBook,,elnetia.LoveBookMidlet\nSMID: 101\n"
            + "STATS: http://adswitch.example/stats\nIOF: " + iof + "\n");
        out.close();
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "memory",
            "--appclassloader", "system", "elnetia.LoveBookMidlet", "--propertiesjad", jad.getPath()});
        waitFor("the main screen is built", () -> LoveBookScreen.loveBookScreen != null);
    }

    /** Boots the app and presses a key on its splash: the main screen. */
    public static LoveBookScreen start(String iof, String adsAnswer) throws Exception {
        boot(iof, adsAnswer);
        passSplash();
        return LoveBookScreen.loveBookScreen;
    }

    /** A new server, and the proxy settings pointed at it. */
    public static void serve(String adsAnswer) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new MatchServer(0, adsAnswer);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public static Displayable current() {
        return LoveBookMidlet.display.getCurrent();
    }

    /** Polls for up to ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out waiting until " + what, condition.getAsBoolean());
    }

    /** Waits until the phone is asked to open url. */
    public static void waitForOpened(String url) throws InterruptedException {
        waitFor("the phone is asked to open " + url, () -> printed.indexOf(
            "MIDlet requests that the device handle the following URL: " + url) != -1);
    }

    /** Waits until the phone has handled the events queued so far, such as a change of screen. */
    public static void settle() throws InterruptedException {
        AtomicBoolean handled = new AtomicBoolean();
        LoveBookMidlet.display.callSerially(() -> handled.set(true));
        waitFor("the queued events are handled", handled::get);
    }

    /** Whether the app has printed text, as iOpenUrl does for every URL it is asked to open. */
    public static boolean printed(String text) {
        return printed.indexOf(text) != -1;
    }

    /** Waits for the splash's prompt and presses a key, which opens the main screen. */
    public static void passSplash() throws InterruptedException {
        waitFor("the splash is shown", () -> current() instanceof LoadingCanvas);
        LoadingCanvas splash = (LoadingCanvas) current();
        // keys do nothing until the prompt is up
        waitFor("a key opens the main screen", () -> {
            splash.keyPressed(Constants.OK_KEY);
            return current() == LoveBookScreen.loveBookScreen;
        });
    }
}
