// Stand-in for the full-screen ad SDK (smapps): the ad shown at exit is a blank image made on the spot.
package smapps;

import com.sm.adslib.GetAds;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class GetFullScreenAdd implements CommandListener {

    private final MIDlet midlet;
    private final FullScreenAdsObserver observer;
    private final Command exitCommand = new Command("Exit", Command.EXIT, 1);
    private final Command backCommand = new Command("Back", Command.BACK, 2);

    public GetFullScreenAdd(MIDlet midlet, int smId, String onOffPath, FullScreenAdsObserver observer) {
        this.midlet = midlet;
        this.observer = observer;
    }

    public void showAtEnd() {
        Form ad = new Form("Ad");
        ad.append(GetAds.makeAd(200, 200, 0xf4e2c6));
        ad.addCommand(exitCommand);
        ad.addCommand(backCommand);
        ad.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(ad);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            observer.ExisMainApp();
        } else if (c == backCommand) {
            observer.startMainApp();
        }
    }
}
