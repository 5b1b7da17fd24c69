package com.image.browser.ui.font;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.image.browser.ui.cache.TextureCache;

/**
 * The widgets' fonts and the selection frame. The app's font is a bitmap font that holds all its
 * glyphs at one size, so a font needs no glyphs made for its text: every font shares the one glyph
 * page, and disposing a font leaves the page to the others.
 */
public class FontFactory {
	private static final String FONT = "font/hint.fnt";
	public static NinePatch selectionFrame;
	private static TextureRegion page;

	/**
	 * Makes the selection frame drawn around the selected photo.
	 */
	public static void init() {
		Texture frame = TextureCache.getInstance().load("images/focus.png");
		selectionFrame = new NinePatch(frame, 16, 16, 16, 16);
	}

	/**
	 * Loads the font's glyph page once for all fonts.
	 */
	public static void load() {
		FileHandle file = Gdx.files.internal(FONT);
		page = new TextureRegion(TextureCache.getInstance().load(new BitmapFontData(file, false).getImagePath()));
	}

	public static BitmapFont createFont(String text, int size) {
		return new BitmapFont(Gdx.files.internal(FONT), page, false);
	}
}
