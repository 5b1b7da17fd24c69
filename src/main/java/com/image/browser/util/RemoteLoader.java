package com.image.browser.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.image.browser.ui.banner.TextureCallback;
import com.image.browser.ui.cache.TextureCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads remote images into the cache folder on one worker thread (a file already there is not
 * fetched again), then makes the texture through TextureCache on the render thread and hands it to
 * the callback.
 */
public class RemoteLoader {
	private static RemoteLoader instance = null;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	// Callbacks whose texture is on its way: a second request from one of them is dropped, so its
	// texture is counted once in the cache.
	private final Set<TextureCallback> pending = new HashSet<TextureCallback>();

	public static synchronized RemoteLoader getInstance() {
		if (instance == null)
			instance = new RemoteLoader();

		return instance;
	}

	public void load(RequestType type, final String url, final TextureCallback callback) {
		synchronized (pending) {
			if (!pending.add(callback))
				return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				final String path = LocaleStrings.getInstance().toCachePath(url);
				try {
					download(url, new File(path));
				} catch (Exception e) {
					System.out.println("download failed: " + url + " " + e);
					done(callback);
					return;
				}
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						done(callback);
						Texture texture = TextureCache.getInstance().load(path);
						if (texture != null)
							callback.onTextureLoaded(texture);
					}
				});
			}
		});
	}

	private void done(TextureCallback callback) {
		synchronized (pending) {
			pending.remove(callback);
		}
	}

	private void download(String url, File file) throws Exception {
		if (file.exists())
			return;

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode());

			// Written beside the target and renamed when whole, so a broken download leaves no file.
			File part = new File(file.getPath() + ".part");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			out.close();
			in.close();
			if (!part.renameTo(file))
				throw new Exception("cannot rename " + part);
		} finally {
			conn.disconnect();
		}
	}
}
