package elnetia;

import java.util.TimerTask;

/**
 * Repaints the splash on every tick, so its paint count grows and the prompt comes on.
 */
final class SplashRepaintTask extends TimerTask {

    private final LoadingCanvas canvas;

    SplashRepaintTask(LoadingCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.mypaint();
    }
}
