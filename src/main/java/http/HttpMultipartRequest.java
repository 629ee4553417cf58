/*
 * Builds a multipart/form-data request body in memory at construction time and posts it with send,
 * which also reads the reply headers to drive the matching flow. The body holds the text fields,
 * then a file part containing the encoded image, then the closing boundary. send sends back the
 * session cookie and records the error string and final-response flag in SMLoveBookController
 * statics. It fills ProfileFromServer when the server reports a final match.
 */
package http;

import com.sm.jencoder.JPGEncoder;

import game.Home;
import game.ProfileFromServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public class HttpMultipartRequest {

	private String url = null;
	private byte[] body = null;

	public HttpMultipartRequest(String url,Hashtable params, String fileField,	String fileName, String fileType, Image image)  throws IOException {

		this.url = url;
		// The same boundary text is repeated in the Content-Type header set in send, and the two
		// must match for the server to split the parts.
		String boundary = "----------V2ymHFg03ehbqgZCaKO6jy";
		

//		Uploading jpeg byte code
		JPGEncoder encoder=new JPGEncoder();
		// Without an image, the bytes of the text "null" are written as the file content.
		byte[] imageBytes="null".getBytes();
		if(image!=null)
			imageBytes = encoder.encode(image, 100);
		 
		// The header ends with the file part's blank line, so the image bytes follow directly. The
		// trailer then closes the file part and the whole body with the boundary followed by two
		// dashes.
		String dataString = buildHeader(boundary, params, fileField, fileName, fileType);
		String trailString = "\r\n--" + boundary + "--\r\n";

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(dataString.getBytes());
		bos.write(imageBytes);
		bos.write(trailString.getBytes());

		this.body = bos.toByteArray();

		bos.close();
	}

	/**
	 * Each form field becomes its own part, followed by a boundary line, in Hashtable enumeration
	 * order, so field order is not fixed. With two fields the output is: boundary, field one,
	 * boundary, field two, boundary, then the file part headers.
	 */
	private static String buildHeader(String boundary,Hashtable params, String fileField, String fileName, String fileType) {
		
		StringBuffer output = new StringBuffer();
		output.append("--" + boundary + "\r\n");
		Enumeration enume = params.keys();
		while (enume.hasMoreElements()) {
			String key = (String) enume.nextElement();
			// Every value must be a String, otherwise the cast throws.
			String value = (String) params.get(key);
			output.append("Content-Disposition: form-data; name=\"" + key+ "\"\r\n" + "\r\n" + value + "\r\n" + "--" + boundary + "\r\n");
		}
		output.append("Content-Disposition: form-data; name=\"" + fileField+ "\"; filename=\"" + fileName + "\"\r\n"+ "Content-Type: "+fileType+"\r\n\r\n");
		return output.toString();
	}

	/**
	 * Posts the prepared body and returns the bytes read, which stay null if a failure happens
	 * before reading finishes. Failures set SMLoveBookController.error to
	 * "ConnectionNotFoundException" or "Exception" instead of propagating. The caller number
	 * chooses how the responseState header is handled.
	 */
	public byte[] send(int caller){

		HttpConnection httpConn = null;
		InputStream dis = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] data = null;

		try {
			httpConn = (HttpConnection) Connector.open(url);

			// The cookie captured by SMLoveBookController.post is sent back when one exists.
			if(SMLoveBookController.mSession != null){
				System.out.println("Sent 2 mSession"); 
				httpConn.setRequestProperty("cookie", SMLoveBookController.mSession);
			}
			httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+"----------V2ymHFg03ehbqgZCaKO6jy");
			httpConn.setRequestMethod("POST");
			
			OutputStream os = httpConn.openOutputStream();
			os.write(this.body);
			os.close();

			dis = httpConn.openInputStream();
			int ch;
			// Reads one byte at a time until end of stream, without using any declared length.
			while ((ch = dis.read()) != -1) {
				bos.write(ch);
			}

			data = bos.toByteArray();
			
			// The flag is reset before the headers are inspected, so a flag left from an earlier
			// reply cannot lead to handleFinalResponse.
			SMLoveBookController.isFinalResponse = false;
			try {
				// Caller 2 is DataSender. Both sendData and WaitingForMatch show Matching;
				// WaitingForMatch also starts a delayed retry; final copies every match field from
				// the reply headers into ProfileFromServer.
				if (caller == 2) {
					String state = httpConn.getHeaderField("responseState");
					System.out.println("From multipart " + state);
					if (state.equalsIgnoreCase("sendData")) {
						Home.progress = "Matching";
					} else if (state.equalsIgnoreCase("WaitingForMatch")) {
						Home.progress = "Matching";
						// RetryFromMultipart waits one second and then starts a fresh getMatch
						// round, beginning again from the first request.
						new Thread(new RetryFromMultipart(this)).start();
					}else if (state.equalsIgnoreCase("final")) {
						Home.progress = "Matching";
						SMLoveBookController.isFinalResponse = true;
							String userName = httpConn.getHeaderField("Name");
							ProfileFromServer.getInstanse().setName(userName);
							
							String desc = httpConn.getHeaderField("discription");
							ProfileFromServer.getInstanse().setDiscription(desc);
							
							String curntSt = httpConn.getHeaderField("currentActivity");
							ProfileFromServer.getInstanse().setCurrentStatus(curntSt);
							
							String country = httpConn.getHeaderField("country");
							ProfileFromServer.getInstanse().setCountry(country);
							
							String zodiacMatch = httpConn.getHeaderField("zodiacMatch");
							ProfileFromServer.getInstanse().setZodia(zodiacMatch);
							
							String matchPercentage = httpConn.getHeaderField("matchPercentage");
							ProfileFromServer.getInstanse().setMatchPer(matchPercentage);
							
							String gender = httpConn.getHeaderField("gender");
							ProfileFromServer.getInstanse().setGender(gender);
							
							String locationEna = httpConn.getHeaderField("locationEnabled");
							ProfileFromServer.getInstanse().setLocationEna(locationEna);
							
							String latitude = httpConn.getHeaderField("latitude");
							ProfileFromServer.getInstanse().setLat(latitude);
							
							String longitude = httpConn.getHeaderField("longitude");
							ProfileFromServer.getInstanse().setLongit(longitude);
						}
				} else if (caller == 1) {
					String state = httpConn.getHeaderField("responseState");
					System.out.println("Caller 1 " + state);
					if (state.equalsIgnoreCase("sendData")) {
						SMLoveBookController.getInstanse().sendData();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ConnectionNotFoundException e) {
			// ConnectionNotFoundException is caught ahead of the general handler, so the error
			// text tells the two apart. Both texts contain "Exception", which is what the callers
			// test for.
			SMLoveBookController.error = "ConnectionNotFoundException";
			e.printStackTrace();
		} catch (Exception e) {
			SMLoveBookController.error = "Exception";
			e.printStackTrace();
		} finally {

			// Cleanup runs on every path; an error while closing is only logged and does not
			// change the returned data.
			try {
				bos.close();
				if (dis != null) {
					dis.close();
				}
				if (httpConn != null) {
					httpConn.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return data;
	}

}
