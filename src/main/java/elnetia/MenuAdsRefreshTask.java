package elnetia;

/**
 * Restarts the menu canvas's banner ads every 15 seconds; an interrupt ends the loop.
 */
final class MenuAdsRefreshTask implements Runnable {

    private final MainCanvas canvas;

    MenuAdsRefreshTask(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(15000L);
                canvas.startAds();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
