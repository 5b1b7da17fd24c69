package com.image.browser.screen;

import com.badlogic.gdx.utils.Timer;

class DelayedNavigation extends Timer.Task {
	final BaseScreen screen;
	final int keyCode;

	DelayedNavigation(BaseScreen baseScreen, int keyCode) {
		this.screen = baseScreen;
		this.keyCode = keyCode;
	}

	/**
	 * A fling has no key release: this one follows it, so the navigator's after-key work runs.
	 */
	@Override
	public void run() {
		if (this.screen.navigator != null) {
			this.screen.navigator.keyUp(this.keyCode);
		}
	}
}
