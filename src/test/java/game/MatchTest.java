/*
 * Walks a user through setting a status, finding a match, reading the report and meeting the
 * full-screen ad, then checks a network failure and the report's row layout. The methods run in
 * name order because they share one app and one server. t1's status must be uploaded in t2, t3
 * reads the report t2 opened, t4 counts closed reports from there, and t5 stops the server. Setup
 * uploads one other profile over HTTP so the first search has someone to match. open and upload
 * reach the server directly at its local port.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import elnetia.Configuration;
import elnetia.Constants;
import elnetia.Phone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.SoftKeys;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Status, Find a match and the match report, in the order a user takes them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest {

    private static LoveBookScreen screen;
    private static Home home;

    @BeforeClass
    public static void boot() throws Exception {
        screen = Phone.start("Yes", "No");
        home = screen.home;
        // another user, as their phone uploads them
        screen.settings.setAvtarImg(Files.readAllBytes(Paths.get("stubs/snapshot.jpg")));
        // The uploaded profile has zodiac Leo and location Yes with fixed coordinates, which t2
        // and t3 check in the report and in the maps URL.
        upload("bea-1", "Bea", "female", "Leo", "Painter from Oslo", "Reading", "Norway", "Yes");
    }

    @Test
    public void t1StatusIsAddedAndStored() throws Exception {
        // OK on the first item of the first tab opens the status form.
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitFor("the status form", () -> Phone.current() instanceof Form);
        Form form = (Form) Phone.current();
        ((TextField) form.get(0)).setString("Out for coffee");
        SoftKeys.press(form, "Add");
        Phone.waitFor("the main screen is back", () -> Phone.current() == screen);
        assertEquals("Out for coffee", Configuration.Get("CurrentStatus"));
        assertEquals("Out for coffee", UserBean.getInstanse().getCurrentStatus());
    }

    @Test
    public void t2HeartFindsMatchAndUploadsProfile() throws Exception {
        // DOWN selects the heart and OK starts the search; the report is ready once home.screen
        // becomes resultScreen.
        screen.keyPressed(Constants.DOWN_KEY);
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitFor("the match report", () -> home.screen == home.resultScreen);
        ProfileFromServer match = ProfileFromServer.getInstanse();
        assertEquals("Bea", match.getName());
        // The percentage, the about text and the zodiac pairing come from the server's reply for
        // the uploaded profile; this user's Aries and Leo are both fire signs.
        assertEquals("90", match.getMatchPer());
        assertEquals("Painter from Oslo", match.getDiscription());
        assertTrue(match.getZodia().startsWith("Aries (fire) and Leo (fire)"));
        assertFalse(Home.inProgress);

        // Bea now finds this user, with the status uploaded with the profile
        HttpURLConnection ask = open();
        ask.setRequestProperty("profileHash", "bea-1");
        ask.setRequestProperty("gender", "female");
        assertEquals("final", ask.getHeaderField("responseState"));
        assertEquals("Guest", ask.getHeaderField("Name"));
        assertEquals("Out for coffee", ask.getHeaderField("currentActivity"));
        byte[] photo = read(ask.getInputStream());
        // A JPEG begins with 0xFF 0xD8, so the body is the uploaded avatar.
        assertTrue("the avatar was uploaded as a JPEG", (photo[0] & 0xff) == 0xff && (photo[1] & 0xff) == 0xd8);
    }

    @Test
    public void t3ReportShowsPhotosScrollsAndOpensLocation() throws Exception {
        LoveReport report = home.loveReport;
        Image shot = Image.createImage(LoveBookScreen.screenWidth, LoveBookScreen.screenHeight);
        report.paint(shot.getGraphics());
        int[] rgb = new int[1];
        // Samples a pixel 20 from the right edge and 5 below the report's top, where the match's
        // photo is drawn; its red must be near that of the orange snapshot.
        shot.getRGB(rgb, 0, 1, LoveBookScreen.screenWidth - 20, report.topYCordinate + 5, 1, 1);
        assertEquals("the match's photo is the JPEG they uploaded", 0xe0, (rgb[0] >> 16) & 0xff, 16);

        // OK on the report opens the match's location in maps, built from the uploaded latitude
        // and longitude.
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitForOpened("https://maps.google.com/?q=59.91,10.75");

        int top = report.topYCordinate;
        // Each DOWN moves the report up by 10 pixels, and UP moves it back.
        screen.keyPressed(Constants.DOWN_KEY);
        assertEquals(top - 10, report.topYCordinate);
        screen.keyPressed(Constants.UP_KEY);
        assertEquals(top, report.topYCordinate);

        // The left soft key is Start Again, which returns to the scanner.
        screen.keyPressed(Constants.LEFT_SOFT_KEY);
        assertEquals("Start Again", home.scannerScreen, home.screen);
    }

    @Test
    public void t4EveryThirdClosedReportShowsFullScreenAd() throws Exception {
        // t3 closed the first report, so these closes are the second and third; only the third
        // shows the ad.
        findAndClose();
        assertEquals(home.scannerScreen, home.screen);
        findAndClose();
        assertEquals("the third closed report", home.fullAddScreen, home.screen);
        // The left soft key on the ad opens its URL and returns to the scanner.
        screen.keyPressed(Constants.LEFT_SOFT_KEY);
        assertEquals(home.scannerScreen, home.screen);
        Phone.waitForOpened("http://ads.example/full/");

        // Reports four and five return to the scanner; the sixth shows the ad again.
        findAndClose();
        findAndClose();
        findAndClose();
        assertEquals(home.fullAddScreen, home.screen);
        // The right soft key is Skip, which also returns to the scanner.
        screen.keyPressed(Constants.RIGHT_SOFT_KEY);
        assertEquals("Skip returns", home.scannerScreen, home.screen);
    }

    @Test
    public void t5NetworkFailureResetsHeart() throws Exception {
        // The server stays stopped; t6 needs no network.
        Phone.server.stop();
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitFor("the alert", () -> Phone.current() instanceof Alert);
        assertEquals(Constants.networkError, ((Alert) Phone.current()).getString());
        // After the failure, the heart must be back to idle: label Press, no animation, no search
        // running.
        assertEquals("Press", Home.progress);
        assertFalse(Home.isAnimation);
        assertFalse(Home.inProgress);
    }

    @Test
    public void t6ReportRowsKeepTheirWordsAndFitAboveCountry() {
        // A report built here paints into DrawnText, so only its strings and their ys are checked.
        LoveReport report = new LoveReport();
        DrawnText drawn = new DrawnText();
        // The # in the about text breaks the row; the two rows just above Country must be the text
        // before and after it.
        report.setValues(null, null, "Al", "Bea", "male", "female", "", "", "Oil and art #by me", "Norway", "50");
        report.paint(drawn);
        int country = drawn.texts.indexOf("Country");
        assertEquals("a row break keeps the spaces", "Oil and art", drawn.texts.get(country - 2));
        assertEquals("a row break keeps the last words", "by me", drawn.texts.get(country - 1));

        // Gives 7 + 150 × 9 = 1357 characters, more rows than fit, to check that the last row
        // drawn still ends above Country.
        StringBuffer about = new StringBuffer("Painter");
        for (int i = 0; i < 150; i++) {
            about.append(" and more");
        }
        drawn = new DrawnText();
        report.setValues(null, null, "Al", "Bea", "male", "female", "", "", about.toString(), "Norway", "50");
        report.paint(drawn);
        int lastAboutRow = drawn.ys.get(drawn.texts.indexOf("Country") - 1);
        // The bound takes the small plain system font's height as the row height.
        int rowHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        assertTrue("the last about row ends above Country", lastAboutRow + rowHeight <= drawn.yOf("Country"));
    }

    /**
     * Finds a match and closes its report with the left soft key, adding one to the full-screen ad
     * count.
     */
    private static void findAndClose() throws Exception {
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitFor("the match report", () -> home.screen == home.resultScreen);
        screen.keyPressed(Constants.LEFT_SOFT_KEY);
    }

    /**
     * setDoOutput lets upload write a body; asking for a header or the input stream sends the
     * request.
     */
    private static HttpURLConnection open() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(
            "http://127.0.0.1:" + Phone.server.getPort() + "/LoveBook").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        return c;
    }

    private static void upload(String hash, String name, String gender, String zodiac, String about,
            String status, String country, String location) throws IOException {
        // Builds the multipart body by hand: ten text fields, then the photo part, whose bytes are
        // written raw after its headers.
        String b = "XyZboundary";
        StringBuilder form = new StringBuilder();
        String[][] fields = {{"profileHash", hash}, {"name", name}, {"gender", gender}, {"zodiac", zodiac},
            {"discription", about}, {"currentActivity", status}, {"country", country},
            {"locationEnabled", location}, {"latitude", "59.91"}, {"longitude", "10.75"}};
        for (String[] f : fields) {
            form.append("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n");
        }
        form.append("--" + b + "\r\nContent-Disposition: form-data; name=\"profileImage\"; filename=\"p.jpg\"\r\n"
            + "Content-Type: image/jpg\r\n\r\n");
        HttpURLConnection c = open();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        OutputStream out = c.getOutputStream();
        // ISO-8859-1 writes each char as one byte, so the ASCII headers go out unchanged.
        out.write(form.toString().getBytes("ISO-8859-1"));
        out.write(Files.readAllBytes(Paths.get("stubs/snapshot.jpg")));
        // The CRLF ends the photo bytes before the closing boundary.
        out.write(("\r\n--" + b + "--\r\n").getBytes("ISO-8859-1"));
        out.close();
        // Reading the header sends the request; with no other profile waiting, the server answers
        // WaitingForMatch.
        assertEquals("a lone profile waits for a match", "WaitingForMatch", c.getHeaderField("responseState"));
    }

    /**
     * Copies every byte until the end of the stream.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) != -1) {
            out.write(ch);
        }
        return out.toByteArray();
    }
}
