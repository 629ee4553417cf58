/*
 * Background loop that, while Home.isAnimation stays true, advances the home's animation frame and
 * repaints the screen about every 100 ms.
 */
package game;

final class AnimationLoop implements Runnable {
	
	private final Home home;
	
	AnimationLoop(Home home){
		this.home = home;
	}

	@Override
	public void run() {
		while (Home.isAnimation) {
			this.home.animationFrame += 1;
			try {
				Thread.sleep(100L);
				LoveBookScreen.loveBookScreen.myPaint();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	} 
	
}
