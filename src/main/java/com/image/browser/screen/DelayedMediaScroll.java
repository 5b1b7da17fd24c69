package com.image.browser.screen;

import com.badlogic.gdx.utils.Timer;
import com.image.browser.ui.banner.list.MediaList;

class DelayedMediaScroll extends Timer.Task {
	final MediaList albumn;
	final NavigationController owner;

	DelayedMediaScroll(NavigationController navigationController, MediaList mediaList) {
		this.owner = navigationController;
		this.albumn = mediaList;
	}

	/**
	 * Runs once the keys have settled: keeps textures only for the items around the focus.
	 */
	@Override
	public void run() {
		this.albumn.refresh();
	}
}
