/*
 * Listener handed to the launcher's d object; two callbacks are empty, while b() always, and
 * a(boolean) only on false, make the same call with the launcher and an update app ID.
 */
package com.image.browser.android;

import com.dalsaria.ad.h.a;

class LauncherAdListener implements a {
	final AndroidLauncher launcher;
	
	LauncherAdListener(AndroidLauncher l) {
		launcher = l;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(int adType, String adDetail) {
	}

	@Override
	public void a(boolean result) {
		if (!result)
			com.dalsaria.update.a_2.a(AndroidLauncher.instance, "YOUR_UPDATE_APP_ID");
	}

	@Override
	public void b() {
		com.dalsaria.update.a_2.a(AndroidLauncher.instance, "YOUR_UPDATE_APP_ID");
	}

}
