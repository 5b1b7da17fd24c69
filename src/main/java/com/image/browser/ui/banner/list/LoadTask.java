package com.image.browser.ui.banner.list;

import com.image.browser.screen.LoadListener;

/**
 * Follows one next-page request of a MediaList: pending while it runs, and a failed one ends the
 * paging (finished), so the list does not ask again for a page that can't be had.
 */
class LoadTask implements LoadListener {
	private final MediaList list;

	LoadTask(MediaList list) {
		this.list = list;
	}

	@Override
	public void onStart() {
		list.pending = true;
	}

	@Override
	public void onFinished(boolean succeeded) {
		list.pending = false;
		if (!succeeded)
			list.finished = true;
	}
}
