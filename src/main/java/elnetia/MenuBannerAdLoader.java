/*
 * Asks the IADView SDK for two banners, one for the top and one for the bottom of the menu canvas.
 * It stores each image and its click URL in MainCanvas's static fields, then repaints the canvas
 * so they show.
 */
package elnetia;

import InneractiveSDK.IADView;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Takes the top and bottom banners of the menu canvas from Inneractive.
 */
final class MenuBannerAdLoader implements Runnable {

    private final MainCanvas canvas;

    MenuBannerAdLoader(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        try {
            Vector vec;
            // Element 0 of the reply is the image and element 1 its URL; a null reply leaves the
            // earlier banner and URL in place.
            if ((vec = IADView.getBannerAdData(LoveBookMidlet.midlet)) != null) {
                MainCanvas.topAdd = (Image) vec.elementAt(0);
                MainCanvas.topAddURL = (String) vec.elementAt(1);
            }
            if ((vec = IADView.getBannerAdData(LoveBookMidlet.midlet)) != null) {
                MainCanvas.bottomAdd = (Image) vec.elementAt(0);
                MainCanvas.bottomAddURL = (String) vec.elementAt(1);
            }
            canvas.repaint();
        } catch (Exception e) {
        }
    }
}
