/*
 * Checks taking a profile photo from the Settings tab, which setup selects as tab 1. System
 * properties steer the camera: supports.video.capture turns camera support on, and camera.snapshot
 * names the image a capture returns. The tests share one booted app and the UserBean avatar, so
 * the failure tests note the current avatar first and check it is the same object afterwards.
 * pixel reads one colour at (2,2), so a thumbnail can be compared with its snapshot and with its
 * reloaded copy.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import elnetia.CommanFunctions;
import elnetia.Constants;
import elnetia.Phone;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.SoftKeys;

import org.junit.BeforeClass;
import org.junit.Test;

public class AvatarTest {

    private static LoveBookScreen screen;

    @BeforeClass
    public static void boot() throws Exception {
        screen = Phone.start("Yes", "No");
        screen.optionTab.setSelectedTab(1);
    }

    @Test
    public void captureMakesStoredThumbnail() throws Exception {
        System.setProperty("supports.video.capture", "true");
        System.setProperty("camera.snapshot", new File("stubs/snapshot.jpg").getAbsolutePath());
        // The in-memory record store starts empty, so there is no stored avatar yet.
        assertNull(SaveProfileImg.loadImage());
        // OK on the Settings tab opens the camera.
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitFor("the camera", () -> Phone.current() instanceof CameraCanvas);
        SoftKeys.press(Phone.current(), "Capture");
        Phone.waitFor("the main screen is back", () -> Phone.current() == screen);

        Image avatar = UserBean.getInstanse().getUserImg();
        assertNotNull(avatar);
        // The thumbnail is scaled to the report's image size rather than kept at the snapshot's
        // size.
        assertEquals(LoveReport.imageWidth, avatar.getWidth());
        assertEquals(LoveReport.imageHeight, avatar.getHeight());
        // the snapshot is orange at its corner
        int corner = pixel(avatar);
        // Each channel is compared within 16, since JPEG decoding and scaling shift colours
        // slightly.
        assertEquals(0xe0, corner >> 16, 16);
        assertEquals(0x80, corner >> 8 & 0xff, 16);
        assertEquals(0x40, corner & 0xff, 16);

        // Clearing the bean and building a new Settings re-reads the stored image, as the next
        // start would.
        UserBean.getInstanse().setUserImg(null);
        new Settings();
        Image reloaded = UserBean.getInstanse().getUserImg();
        assertNotNull("the avatar comes back from the images store at the next start", reloaded);
        // The same pixel as before shows that the stored bytes are the thumbnail just taken.
        assertEquals(pixel(avatar), pixel(reloaded));
    }

    @Test
    public void withoutCameraSupportAnAlertShows() throws Exception {
        // Without the property, the camera is treated as unsupported.
        System.clearProperty("supports.video.capture");
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitFor("the alert", () -> Phone.current() instanceof Alert);
        assertEquals("Camera is not supported!", ((Alert) Phone.current()).getString());
    }

    @Test
    public void failedCaptureKeepsItsErrorAndTriesAgain() throws Exception {
        System.setProperty("supports.video.capture", "true");
        // A snapshot path that does not exist makes the capture fail.
        System.setProperty("camera.snapshot", "no-such-photo.jpg");
        Image avatar = UserBean.getInstanse().getUserImg();
        screen.keyPressed(Constants.OK_KEY);
        Phone.waitFor("the camera", () -> Phone.current() instanceof CameraCanvas);
        CameraCanvas camera = (CameraCanvas) Phone.current();
        SoftKeys.press(camera, "Capture");
        // settle runs the queued screen changes, so an Alert still current afterwards was not
        // replaced by the camera or the main screen.
        Phone.settle();
        assertTrue("the error stays up", Phone.current() instanceof Alert);
        // assertSame checks that the failed capture did not swap in even an equal copy of the
        // avatar.
        assertSame(avatar, UserBean.getInstanse().getUserImg());
        SoftKeys.press(Phone.current(), "Ok");
        Phone.waitFor("the camera again", () -> Phone.current() == camera);
        // OK on the camera canvas is the other capture trigger and must fail in the same way.
        camera.keyPressed(Constants.OK_KEY);
        Phone.settle();
        assertTrue("FIRE keeps the error up too", Phone.current() instanceof Alert);
        SoftKeys.press(Phone.current(), "Ok");
        Phone.waitFor("the camera again", () -> Phone.current() == camera);
        SoftKeys.press(camera, "Back");
        Phone.waitFor("the main screen", () -> Phone.current() == screen);
    }

    @Test
    public void undecodableOrCutPhotoKeepsTheAvatar() {
        Image avatar = UserBean.getInstanse().getUserImg();
        // Three bytes that are no image; setAvtarImg must keep the old avatar.
        screen.settings.setAvtarImg(new byte[] {1, 2, 3});
        assertSame(avatar, UserBean.getInstanse().getUserImg());
        // Two zero bytes, then the JPEG start marker 0xFF 0xD8, but no end marker, so
        // getThumbFromFile must return null.
        byte[] cut = {0, 0, (byte) 0xff, (byte) 0xd8, 1, 2};
        assertNull("an image cut off before its end marker", CommanFunctions.getThumbFromFile(new ByteArrayInputStream(cut), cut.length));
    }

    private static int pixel(Image image) {
        int[] rgb = new int[1];
        // Masking to RGB drops alpha, so comparisons depend on colour only.
        image.getRGB(rgb, 0, 1, 2, 2, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
