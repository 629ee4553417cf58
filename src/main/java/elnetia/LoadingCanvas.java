/*
 * Shows a splash image with a name banner on top and then waits for the user to continue to the
 * game screen. The constructor loads and, if needed, scales both images, publishes the canvas size
 * to Constants, and schedules a SplashRepaintTask every 500 ms. Each paint call raises count. Once
 * flag is true and count exceeds five, paint adds a bottom prompt bar, and a key press or tap
 * cancels the timer and calls midlet.callGameCanvas().
 */
package elnetia;

import game.LoveBookScreen;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingCanvas
        extends Canvas {

    private int height;
    private int width;
    private Timer timer;
    private Image splashImage;
    private Image nameImage;
    private LoveBookMidlet midlet;
    /**
     * Used both to draw the prompt and to size the prompt bar, so the bar always fits the text.
     */
    private Font smallFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL);
    /**
     * Number of paint calls so far. The prompt and the input handling wait until it passes 5,
     * which is the sixth paint.
     */
    private int count=0;
    /**
     * Public so LoveBookMidlet can set it after construction. Without it the prompt never shows
     * and input never leaves this screen.
     */
    public boolean flag = false;

    public LoadingCanvas(LoveBookMidlet midlet, boolean touch) {
        setFullScreenMode(true);
        flag=touch;
        this.midlet = midlet;
        height = getHeight();
        width = getWidth();
        try {
            splashImage = Image.createImage("/templateRes/splash.png");
            nameImage = Image.createImage("/templateRes/Name.png");
            // Any size other than 240x320 is scaled. For example, 176x208 scales the splash to
            // 176x208 and the name image to 156x52 (width - 20, height / 4).
            if ((height != 320) || (width != 240)) {
                System.out.println("scale image");
                splashImage = CommanFunctions.scale(splashImage, width, height);
                nameImage = CommanFunctions.scale(nameImage, width - 20, height / 4);
            }
        } catch (Exception e) {
        }
        // The measured size is shared through static Constants fields for code that has no canvas
        // of its own.
        Constants.CANVAS_WIDTH = width;
        Constants.CANVAS_HEIGHT = height;
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new SplashRepaintTask(this), 0, 500);
        }


    }

    /**
     * Cancelling stops the scheduled task from running after this screen is left. Nulling the
     * field lets the null check in the constructor pass again.
     */
    private void stopTimer() {
        System.out.println("call logo");
        if (timer != null) {
            timer.cancel();
            timer = null;

        }
    }

    public void paint(Graphics g) {
        g.setFont(smallFont);
        count++;
        g.setColor(Color.WHITE);

        g.fillRect(0, 0, width, height);
        // The name image is drawn only when the splash also loaded, because a failed createImage
        // leaves the field null.
        if (splashImage != null) {
            g.drawImage(splashImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            if (nameImage != null) {
                g.drawImage(nameImage, width / 2, 20, Graphics.HCENTER | Graphics.TOP);
            }
        }
        if (flag && count > 5) {


            // Screens wider than 128 get a taller bar and the longer text. For a font 14 px tall,
            // the bar is 34 px high and the text top sits 24 px above the bottom.
            if (width > 128) {
                g.setColor(Color.BLACK);
                g.fillRect(0, height - (smallFont.getHeight() + 20), width, smallFont.getHeight() + 20);
                g.setColor(Color.WHITE);
                g.drawString("Press Any Key/Touch Screen", width / 2, height - (smallFont.getHeight() + 10), Graphics.HCENTER | Graphics.TOP);
            } else {
                g.setColor(Color.BLACK);
                g.fillRect(0, height - (smallFont.getHeight() + 5), width, smallFont.getHeight() + 5);
                g.setColor(Color.WHITE);
                g.drawString("Press Any Key", width / 2, height - (smallFont.getHeight() + 4), Graphics.HCENTER | Graphics.TOP);
            }

        }

    }

    protected void pointerPressed(int x, int y) {
        try {
           // Any exception from updating the game screen is swallowed, so the tap still reaches
           // the checks below.
           LoveBookScreen.loveBookScreen.settings.setTouchFont();
           LoveBookScreen.loveBookScreen.myPaint();
        } catch (Exception e) {
        }
        if (count > 5) {
            // Touch is recorded for MainCanvas even when flag is false. Leaving the screen still
            // needs flag.
            MainCanvas.isTouchEnable = true;
            if (flag) {
                stopTimer();
                midlet.callGameCanvas();
            }
        }

    }

    protected void keyPressed(int i) {
        if (count > 5 && flag) {
            stopTimer();
            midlet.callGameCanvas();

        }
    }

    /**
     * serviceRepaints makes the repaint finish before this returns, instead of only queuing it.
     */
    public void mypaint() {
        repaint();
        serviceRepaints();
    }
}
