package com.image.browser.ui.banner.list;

import com.badlogic.gdx.utils.Timer;

/**
 * The viewer's auto page turn, run every 5 s on the render thread: turns to the next page once the
 * viewer has been left alone for 5 s (lastTime is the last key or tap, stamped by WorkerTask).
 */
class AutoAdvanceTask extends Timer.Task {
	private final AlbumPager pager;

	AutoAdvanceTask(AlbumPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		// autoPlayInvalid switches the auto turn off. The stamp may lag
		// the key by WorkerTask's 100 ms, so 4.9 s count as the 5 s left alone.
		if (!pager.autoPlayInvalid && pager.lastTime != 0
				&& System.currentTimeMillis() - pager.lastTime >= 4900)
			pager.navigate(true);
	}
}
