// Stand-in for the phone's media Manager: the camera (capture://image, capture://video) is a player whose
// snapshot is the picture file named by the system property camera.snapshot.
package javax.microedition.media;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.microedition.media.control.VideoControl;

public final class Manager {

    /**
     * Only the two capture locators give a player here; javax.microedition.media.Manager also
     * plays files, streams and other locators, which this stub rejects with MediaException.
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if ("capture://image".equals(locator) || "capture://video".equals(locator)) {
            return new Camera();
        }
        throw new MediaException("No player for " + locator);
    }

    private static final class Camera implements Player, VideoControl {

        private int state = UNREALIZED;

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String type) {
            return "VideoControl".equals(type) || type.endsWith(".VideoControl") ? this : null;
        }

        public byte[] getSnapshot(String imageType) throws MediaException {
            String path = System.getProperty("camera.snapshot");
            if (path == null) {
                throw new MediaException("camera.snapshot is not set");
            }
            try {
                return Files.readAllBytes(new File(path).toPath());
            } catch (IOException e) {
                throw new MediaException(e.toString());
            }
        }

        public void realize() {
            if (state < REALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() {
            realize();
            state = Math.max(state, PREFETCHED);
        }

        public void start() {
            state = STARTED;
        }

        public void stop() {
            if (state == STARTED) {
                state = PREFETCHED;
            }
        }

        public void deallocate() {
            if (state > REALIZED && state != STARTED) {
                state = REALIZED;
            }
        }

        public void close() {
            state = CLOSED;
        }

        public int getState() {
            return state;
        }

        public Object initDisplayMode(int mode, Object arg) {
            return null;
        }

        public void setDisplayLocation(int x, int y) {
        }

        public void setDisplaySize(int width, int height) {
        }

        public void setVisible(boolean visible) {
        }

        public long setMediaTime(long now) {
            return 0;
        }

        public long getMediaTime() {
            return TIME_UNKNOWN;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return "image/jpeg";
        }

        public void setLoopCount(int count) {
        }

        /**
         * Listeners are ignored, so no player events such as STARTED or END_OF_MEDIA are ever
         * delivered, unlike a real Player.
         */
        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }
    }
}
