/*
 * Singleton that runs the two-request matching exchange with the server and passes the final match
 * to the home screen. getMatch and sendData each start a worker thread. post sends
 * MatchRequester's header-only request and reads the responseState header, which leads to
 * uploading profile data, retrying after a delay, or storing a final match in ProfileFromServer.
 * Shared static fields carry state across threads: the session cookie, the last error text and the
 * final-response flag, which the workers check after each request.
 */
package http;

import game.Home;
import game.LoveBookScreen;
import game.ProfileFromServer;
import game.UserBean;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public class SMLoveBookController {

	/**
	 * Created on the first getInstanse call and shared by the worker and retry threads.
	 */
	private static SMLoveBookController instance;
	String url = "http://matchservice.example/LoveBook";
	/**
	 * Cookie name=value taken from the first reply that sets one; once set, later posts and
	 * multipart uploads send it back.
	 */
	public static String mSession;
	public static String sessionID = "234234243";
	private Image otherProfileImage = null;
	
	/**
	 * Holds "", "Exception" or "ConnectionNotFoundException"; workers test it for the substring
	 * "Exception" to detect a failure.
	 */
	public static String error = "";
	/**
	 * Set to true only when a reply's responseState is final; reset as each reply's headers are
	 * handled.
	 */
	public static boolean isFinalResponse = false;

	public static SMLoveBookController getInstanse() {
		if (instance == null) {
			instance = new SMLoveBookController();
		}
		return instance;
	}

	/**
	 * Starts a new matching round on its own thread; the retry runnables also call this.
	 */
	public void getMatch() {
		new Thread(new MatchRequester(this)).start();
	}

	public void sendData() {
		new Thread(new DataSender(this)).start();
	}

	/**
	 * Sends a POST with no body whose values travel as request headers. Returns the reply body, or
	 * null on a non-200 status or a failure before reading. The caller number selects how the
	 * responseState header is handled.
	 */
	byte[] post(String url, Hashtable data, int caller){
		byte[] outData = null;
		HttpConnection conn = null;

		try {
			// A failed open leaves conn null, so the calls below fail into the generic handler.
			try {
				conn = (HttpConnection) Connector.open(url);
			} catch (IOException e) {
			} catch (Exception e) {
			}
			
			if(mSession != null){
				System.out.println("Sent mSession");
				conn.setRequestProperty("cookie", mSession);
			}
			
			conn.setRequestMethod(HttpConnection.POST);
			
			if (data != null) {
				Enumeration keys = data.keys();
				String key;
				while (keys.hasMoreElements()) {
					key = (String) keys.nextElement();
					conn.setRequestProperty(key, (String) data.get(key));
				}
			}
			
			// Reading a header makes the connection send the request, so all request headers must
			// be set before this point. The cookie is cut at the first ';', so "id=42; Path=/"
			// becomes "id=42".
			if(mSession == null){
				String cook = conn.getHeaderField("Set-cookie");
				if(cook != null){
					int end = cook.indexOf(';');
					mSession = end != -1 ? cook.substring(0, end) : cook;
				}
			}
			
			if (conn.getResponseCode() == HttpConnection.HTTP_OK) {

				DataInputStream in = conn.openDataInputStream();

				// getLength returns -1 when the server sends no Content-Length, and then the
				// second branch reads until end of stream.
				int length = (int) conn.getLength();
				
				if (length != -1) {
					ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int remaining = length;
					// Reads chunks of at most 1024 bytes and never past the declared length; for
					// example, a length of 2500 can take reads of 1024, 1024 and 452. An early end
					// of stream throws EOFException, which the outer handler turns into error
					// "Exception".
					while (remaining > 0) {
						int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
						if (n == -1)
							throw new EOFException();
						bytestream.write(buffer, 0, n);
						remaining -= n;
					}

					outData = bytestream.toByteArray();
					bytestream.close();

				} else {
					ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
					int ch;
					while ((ch = in.read()) != -1)
						bytestream.write(ch);

					outData = bytestream.toByteArray();
					bytestream.close();
				}
				
				in.close();

				try {
					isFinalResponse = false;
					// Caller 1 is MatchRequester. sendData starts the profile upload,
					// WaitingForMatch retries after one second, and final copies the match fields
					// into ProfileFromServer; any other state leaves the flag false.
					if (caller == 1) {
						String state = conn.getHeaderField("responseState");
						System.out.println("Caller 1 " + state);
						System.out.println("Caller 1 mSession" + (mSession != null ? " set" : " null"));
						if (state.equalsIgnoreCase("sendData")) {
							Home.progress = "Matching";
							// The upload runs on its own thread, so this post returns without
							// waiting for the upload.
							this.sendData();
						}else if (state.equalsIgnoreCase("WaitingForMatch")) {
							Home.progress = "Matching";
							new Thread(new RetryFromController(this)).start();
						}else if (state.equalsIgnoreCase("final")) {
							Home.progress = "Matching";
							isFinalResponse = true;
							String userName = conn.getHeaderField("Name");
							ProfileFromServer.getInstanse().setName(userName);
							
							String desc = conn.getHeaderField("discription");
							ProfileFromServer.getInstanse().setDiscription(desc);
							
							String curntSt = conn.getHeaderField("currentActivity");
							ProfileFromServer.getInstanse().setCurrentStatus(curntSt);
							
							String country = conn.getHeaderField("country");
							ProfileFromServer.getInstanse().setCountry(country);
							
							String zodiacMatch = conn.getHeaderField("zodiacMatch");
							ProfileFromServer.getInstanse().setZodia(zodiacMatch);
							
							String matchPercentage = conn.getHeaderField("matchPercentage");
							ProfileFromServer.getInstanse().setMatchPer(matchPercentage);
							
							String gender = conn.getHeaderField("gender");
							ProfileFromServer.getInstanse().setGender(gender);
							
							String locationEna = conn.getHeaderField("locationEnabled");
							ProfileFromServer.getInstanse().setLocationEna(locationEna);
							
							String latitude = conn.getHeaderField("latitude");
							ProfileFromServer.getInstanse().setLat(latitude);
							
							String longitude = conn.getHeaderField("longitude");
							ProfileFromServer.getInstanse().setLongit(longitude);
						}
					} else if (caller == 2) {
						// For caller 2 the state is only read and logged; no action is taken.
						String state = conn.getHeaderField("responseState");
						System.out.println("Caller 2 " + state);
						if (state.equalsIgnoreCase("sendData")) {
							
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// A non-200 reply returns null without setting error, and callers treat the null
				// as a network failure.
				outData = null;
			}
		} catch (ConnectionNotFoundException c) {
			c.printStackTrace();
			error = "ConnectionNotFoundException";
		} catch (Exception e) {
			e.printStackTrace();
			error = "Exception";
		} finally {
			// Once opened, the connection is closed on every path, including failures.
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return outData;
	}

	/**
	 * Stops the waiting animation and shows the result screen with the user's own picture and
	 * details beside the match's. The other picture is whatever the last successful decode stored,
	 * or null if none did.
	 */
	public void handleFinalResponse(String name, String gender, String zodiac, String currentStatus, String about, String country, String matchPercentage){
		Home.isAnimation = false;
		System.out.println(" handleFinalResponse " + name + " Gender " + gender + " zodiac " + zodiac + " otherProfileImg " + otherProfileImage);
		LoveBookScreen.loveBookScreen.home.showResult(UserBean.getInstanse().getUserImg(), otherProfileImage,  
				UserBean.getInstanse().getName(), name, UserBean.getInstanse().getGender(), gender,
				zodiac, currentStatus, about, country, matchPercentage);
				
	}

	void setOtherProfileImage(Image image) {
		this.otherProfileImage = image;
	}

	Image getOtherProfileImage() {
		return this.otherProfileImage;
	}
}
