/*
 * Fetches two banner ads on a background thread, one for the top and one for the bottom of the
 * screen, stores their images and click URLs in LoveBookScreen statics, then repaints.
 */
package game;

import InneractiveSDK.IADView;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import elnetia.LoveBookMidlet;

final class BannerAdLoader implements Runnable {
	
	private final LoveBookScreen screen;
	
	BannerAdLoader(LoveBookScreen loveBookScreen){
		this.screen = loveBookScreen;
	}

	@Override
	public void run() {
		try {
			Vector vec;
			if ((vec = IADView.getBannerAdData(LoveBookMidlet.midlet)) != null) {
				LoveBookScreen.topAdd = (Image) vec.elementAt(0);
				this.screen.topAddHeight = LoveBookScreen.topAdd.getHeight();

				// When a tab other than the first is selected, the love report and home are moved
				// below the top banner; for example, a 50-pixel banner puts the report at y=60 and
				// sets the home's offset to 52.
				if (this.screen.optionTab.getSelectedTab() != 0) {
					this.screen.home.loveReport.topYCordinate = (this.screen.topAddHeight + 10);
					this.screen.home.topAddHeight = (this.screen.topAddHeight + 2);
				}
				LoveBookScreen.topAddURL = ((String) vec.elementAt(1));
			}
			if ((vec = IADView.getBannerAdData(LoveBookMidlet.midlet)) != null) {
				LoveBookScreen.bottomAdd = (Image) vec.elementAt(0);
				LoveBookScreen.bottomAddURL = ((String) vec.elementAt(1));
			}
			this.screen.repaint();
		} catch (Exception e) {
		}
	}
	
}
