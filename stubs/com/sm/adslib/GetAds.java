// Stand-in for the ad SDK's ad loader (com.sm.adslib): no network, each ad is a blank image made on the spot.
package com.sm.adslib;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GetAds {

    private static int adNumber = 0;

    private final int width;
    private final int height;
    private final AdsObserver observer;

    public GetAds(MIDlet midlet, int smId, int width, int height, String onOffPath, AdsObserver observer) {
        this.width = width;
        this.height = height;
        this.observer = observer;
    }

    /**
     * Hands the observer one ad on a thread of its own: a banner is the image and its click URL,
     * a full-screen ad also carries its text.
     */
    public void getAdsBannerInThread(final boolean fullScreen) {
        new Thread(new Runnable() {
            public void run() {
                Vector ad = new Vector();
                int number = ++adNumber;
                if (fullScreen) {
                    ad.addElement(makeAd(width - 20, height - 60, 0xf4c6d7));
                    ad.addElement("http://ads.example/full/" + number);
                    ad.addElement("Ad " + number);
                } else {
                    ad.addElement(makeAd(width - 40, height / 8, 0xc6e2f4));
                    ad.addElement("http://ads.example/banner/" + number);
                }
                observer.adsReceived(ad);
            }
        }).start();
    }

    /** A blank image of one colour with the word "Ad" on it. */
    public static Image makeAd(int width, int height, int color) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.setColor(0x000000);
        g.drawString("Ad", width / 2, height / 2, Graphics.HCENTER | Graphics.BASELINE);
        return image;
    }
}
