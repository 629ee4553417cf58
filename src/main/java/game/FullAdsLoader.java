/*
 * Runs the home's full-screen ad fetch on a background thread, passing true.
 */
package game;

final class FullAdsLoader implements Runnable {
	
	private final Home home;
	
	FullAdsLoader(Home home){
		this.home = home;
	}

	@Override
	public void run() {
		this.home.getFullAds.getAdsBannerInThread(true);		
	}

}
