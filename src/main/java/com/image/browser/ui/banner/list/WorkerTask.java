package com.image.browser.ui.banner.list;

/**
 * The viewer's idle clock, on its own thread while the viewer is shown: setAutoPlayInvalid zeroes
 * lastTime on every key or tap, and this stamps it with the time, so AutoAdvanceTask measures the
 * time left alone from there.
 */
class WorkerTask implements Runnable {
	private final AlbumPager pager;

	WorkerTask(AlbumPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		while (pager.threadRunning) {
			if (pager.lastTime == 0)
				pager.lastTime = System.currentTimeMillis();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
