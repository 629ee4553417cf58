/*
 * Second step of matching: uploads the user's profile fields and picture as a multipart POST, then
 * uses the reply body as the other person's picture. HttpMultipartRequest.send(2) parses the reply
 * headers, sets SMLoveBookController.isFinalResponse and fills ProfileFromServer. This runnable
 * passes the result to handleFinalResponse only when that flag is set. On a network failure it
 * resets the home's progress state and shows an alert.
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

final class DataSender implements Runnable {
	
	private final SMLoveBookController controller;
	
	DataSender(SMLoveBookController controller){
		this.controller = controller;
	}

	@Override
	public void run() {

		try {
			Hashtable prop = new Hashtable();

			String hash = Configuration.Get("profileHash");
			System.out.println("profileHash " + hash);
			// The profile hash is made from the current time on first use and then stored, so
			// later requests here and in MatchRequester send the same identifier.
			if (hash.length() == 0) {
				hash = "" + System.currentTimeMillis();
				Configuration.Set("profileHash", hash);
			}
			prop.put("profileHash", hash);
			prop.put("discription", UserBean.getInstanse().getAboutU());
			prop.put("name", UserBean.getInstanse().getName());

			String gndr = UserBean.getInstanse().getGender();
			System.out.println(" gndr 2 " + gndr);
			prop.put("gender", gndr);
			prop.put("zodiac", UserBean.getInstanse().getZodia());
			prop.put("currentActivity", UserBean.getInstanse().getCurrentStatus());
			prop.put("country", UserBean.getInstanse().getCountry());
			prop.put("locationEnabled", "No");
				
			HttpMultipartRequest hpr = new HttpMultipartRequest(this.controller.url, prop, "profileImage",	"profileImage.jpg",	"image/jpg", UserBean.getInstanse().getUserImg());
			// Caller 2 selects the multipart branch of reply handling, where a WaitingForMatch
			// state schedules a new getMatch round.
			byte[] data = hpr.send(2);

			// send records failures in the shared static error string instead of throwing, so this
			// check reads that string as well as testing for a null body.
			if (SMLoveBookController.error.indexOf("Exception") != -1 || data == null) {
				Home.isAnimation = false;
				Home.inProgress = false;
				Home.progress = "Press";
				CommanFunctions.showAlert(Constants.networkError,LoveBookScreen.loveBookScreen);
			} else {
				try {
					// If decoding fails, the error is only logged and the previously stored
					// other-profile image stays in place; the final-response check still runs.
					this.controller.setOtherProfileImage(Image.createImage(data, 0, data.length));
					
					this.controller.setOtherProfileImage(CommanFunctions.scale(this.controller.getOtherProfileImage(), LoveReport.imageWidth, LoveReport.imageHeight));
					System.out.println("Return Image " + this.controller.getOtherProfileImage());
					
				} catch (Exception e) {
					System.out.println("Multipart :- Exception in create profile Image "+ e);
				}
				
				// send resets this flag right after reading the body, and data is non-null here,
				// so the flag reflects only this reply.
				if (SMLoveBookController.isFinalResponse) {
					Home.inProgress = false;
					System.out.println("Call Result from 2");
					this.controller.handleFinalResponse(ProfileFromServer.getInstanse().getName(), ProfileFromServer.getInstanse().getGender(),
							ProfileFromServer.getInstanse().getZodia(), ProfileFromServer.getInstanse().getCurrentStatus(),
							ProfileFromServer.getInstanse().getDiscription(), ProfileFromServer.getInstanse().getCountry(), ProfileFromServer.getInstanse().getMatchPer());
				}
			}
		} catch (Exception e) {
		}		
	}	
	
}
