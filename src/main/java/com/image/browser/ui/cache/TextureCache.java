package com.image.browser.ui.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Textures by path, shared: each load of a path counts one user, each unload one less, and the
 * texture is disposed when its last user unloads it. Paths are asset paths, or absolute paths of
 * downloaded files.
 */
public class TextureCache {
	private static TextureCache instance = null;
	private final Map<String, Texture> textures = new HashMap<String, Texture>();
	private final Map<String, Integer> counts = new HashMap<String, Integer>();

	public static synchronized TextureCache getInstance() {
		if (instance == null)
			instance = new TextureCache();

		return instance;
	}

	/**
	 * Drops the instance; the next getInstance() starts an empty cache.
	 */
	public static synchronized void release() {
		instance = null;
	}

	/**
	 * Returns null when the file is missing or is no image.
	 */
	public synchronized Texture load(String path) {
		Texture texture = textures.get(path);
		if (texture == null) {
			try {
				FileHandle file = new File(path).isAbsolute() ? Gdx.files.absolute(path) : Gdx.files.internal(path);
				texture = new Texture(file);
			} catch (Exception e) {
				System.out.println("texture failed: " + path + " " + e);
				return null;
			}
			textures.put(path, texture);
			counts.put(path, 0);
		}
		counts.put(path, counts.get(path) + 1);
		return texture;
	}

	public synchronized void unload(String path) {
		Integer count = counts.get(path);
		if (count == null)
			return;

		if (count > 1) {
			counts.put(path, count - 1);
		} else {
			counts.remove(path);
			textures.remove(path).dispose();
		}
	}

	public synchronized void clear() {
		for (Texture texture : textures.values())
			texture.dispose();
		textures.clear();
		counts.clear();
	}
}
