package com.image.browser.screen;

import com.badlogic.gdx.utils.Timer;
import com.image.browser.ui.banner.list.MediaList;

class DelayedScroll extends Timer.Task {
	final NavigationController owner;

	DelayedScroll(NavigationController navigationController) {
		this.owner = navigationController;
	}

	/**
	 * The focus is on the last laid-out row: loads the textures of the items laid out next.
	 */
	@Override
	public void run() {
		MediaList albumn = (MediaList) this.owner.screen.findActor("mediaPage");
		if (albumn != null) {
			albumn.loadNearby();
		}
	}
}
