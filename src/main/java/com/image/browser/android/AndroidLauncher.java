/*
 * Android activity that hosts the libGDX BrowserGame. onCreate stores the static instance, starts
 * the game, then creates adManager, whose a() result decides whether key events reach the
 * framework. Back presses are swallowed, exit clears the cache folder only when ImageCache chose
 * internal storage, and MobclickAgent is told of each pause and resume.
 */
package com.image.browser.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dalsaria.ad.i.d;
import com.image.browser.BrowserGame;
import com.image.browser.android.cache.ImageCache;
import com.image.browser.net.CacheConfig;
import com.umeng.analytics.MobclickAgent;

import dalsaria.hangzhou.youmengpushhelper.push.YouMengPushService;
import dalsaria.hangzhou.youmengpushhelper.push.b;

public class AndroidLauncher extends AndroidApplication {
	private d adManager;
	static AndroidLauncher instance = null;

	public static AndroidLauncher getInstance()
	{
		if (instance == null)
			instance = new AndroidLauncher();
		
		return instance;
	}

	/**
	 * False both when there is no active network and when the active one is not available.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While adManager.a() returns true the event is dropped before the framework sees it;
		// adManager is only set at the end of onCreate.
		if (adManager.a())
			return false;
		
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void exit() {
		// External cache files are kept; only a cache under the app's own storage is wiped, on a
		// background thread.
		if (!ImageCache.getInstance().isUsingExternal())
			ImageCache.getInstance().clearDirectory(CacheConfig.cachePath);
		
		finish();
		instance = null;
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so LauncherAdListener, which reads the static AndroidLauncher.instance, finds
		// this activity.
		instance = this;
		b.a().a(this, YouMengPushService.class);
		MobclickAgent.setDebugMode(false);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new BrowserGame(), config);
		new com.a.a.a_2().a(this);
		adManager = new d(this);
		adManager.a(new LauncherAdListener(this));
		adManager.b();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
