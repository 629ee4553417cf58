// Stand-in for the Inneractive ad SDK: each banner is a blank image made on the spot.
package InneractiveSDK;

import com.sm.adslib.GetAds;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class IADView {

    private static int adNumber = 0;

    public static Vector getBannerAdData(MIDlet midlet) {
        Vector ad = new Vector();
        ad.addElement(GetAds.makeAd(200, 38, 0xd7f4c6));
        ad.addElement("http://inneractive.example/banner/" + (++adNumber));
        return ad;
    }
}
