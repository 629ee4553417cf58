/*
 * First step of matching: posts the user's gender and stored profile hash through
 * SMLoveBookController.post with caller 1. post reads the responseState header and may start
 * DataSender, schedule a retry, or set isFinalResponse and fill ProfileFromServer. On a network
 * failure this runnable resets progress and alerts the user. Otherwise it decodes the body as the
 * other person's picture, scales it to the report's image size and passes a final response to
 * handleFinalResponse.
 */
package http;

import game.Home;
import game.LoveBookScreen;
import game.LoveReport;
import game.ProfileFromServer;
import game.UserBean;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import elnetia.CommanFunctions;
import elnetia.Configuration;
import elnetia.Constants;

final class MatchRequester implements Runnable {

	private final SMLoveBookController controller;
	
	MatchRequester(SMLoveBookController controller){
		this.controller = controller;
	}
	
	@Override
	public void run() {
		// Clearing the shared error string first means the check below sees only failures from
		// this round.
		SMLoveBookController.error = "";
		Hashtable values = new Hashtable();

		String gndr = UserBean.getInstanse().getGender();
		System.out.println(" gndr 1 " + gndr);
		values.put("gender", gndr);

		String hash = Configuration.Get("profileHash");
		System.out.println("profileHash " + hash);
		if (hash.length() == 0) {
			hash = "" + System.currentTimeMillis();
			Configuration.Set("profileHash", hash);
		}
		values.put("profileHash", hash);

		// post sends each value as an HTTP request header with setRequestProperty, not in a body.
		byte[] data = this.controller.post(this.controller.url, values,1);

		if (SMLoveBookController.error.indexOf("Exception") != -1 || data == null) {
			Home.isAnimation = false;
			Home.inProgress = false;
			Home.progress = "Press";
			CommanFunctions.showAlert(Constants.networkError, LoveBookScreen.loveBookScreen);
		} else {
			try {
				// A reply body that does not decode as an image is only logged, and the
				// final-response check below still runs.
				this.controller.setOtherProfileImage(Image.createImage(data, 0, data.length));
				this.controller.setOtherProfileImage(CommanFunctions.scale(this.controller.getOtherProfileImage(), LoveReport.imageWidth, LoveReport.imageHeight));
				System.out.println(" Return Image " + this.controller.getOtherProfileImage());
			} catch (Exception e) {
				System.out.println("simple :- Exception in create profile Image " + e);
			}
			if (SMLoveBookController.isFinalResponse) {
				Home.inProgress = false;
				System.out.println("Call Result from 1");
				this.controller.handleFinalResponse(ProfileFromServer.getInstanse().getName(),ProfileFromServer.getInstanse().getGender(),
						ProfileFromServer.getInstanse().getZodia(), ProfileFromServer.getInstanse().getCurrentStatus(),
						ProfileFromServer.getInstanse().getDiscription(), ProfileFromServer.getInstanse().getCountry(), ProfileFromServer.getInstanse().getMatchPer());
			}
		}
	}
	
}
