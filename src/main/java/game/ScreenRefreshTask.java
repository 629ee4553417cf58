/*
 * Sleeps between refreshes on whichever thread calls run, so running it anywhere but its own
 * thread blocks the caller.
 */
package game;

final class ScreenRefreshTask
			implements Runnable
	{

		/**
		 * Calls LoveBookScreen.loadAds every 15 seconds; an interrupt ends the loop.
		 */
		public final void run()
		{
			do
			{
				try
				{
					Thread.sleep(15000L);
					screen.loadAds();
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
					return;
				}
			} while(true);
		}

		ScreenRefreshTask(LoveBookScreen loveBookScreen)
		{
			screen = loveBookScreen;
		}

		private final LoveBookScreen screen;
	}
