/*
 * Waits one second on its own thread, then restarts matching through getMatch; the constructor
 * argument is ignored.
 */
package http;

final class RetryFromMultipart implements Runnable {
	
	RetryFromMultipart(HttpMultipartRequest multipart){
		
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
			System.out.println("Call Again Senddata");
			SMLoveBookController.getInstanse().getMatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
