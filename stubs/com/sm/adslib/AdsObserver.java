// Stand-in for the ad SDK's observer interface (com.sm.adslib): the screens that show its ads implement it.
package com.sm.adslib;

import java.util.Vector;

public interface AdsObserver {

    void adsReceived(Vector ad);

    void adsReceivedError(int errorCode);
}
