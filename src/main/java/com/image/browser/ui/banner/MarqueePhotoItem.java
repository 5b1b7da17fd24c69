/*
 * Draws a photo snapshot in the actor's bounds, a caption strip at its bottom that scrolls when
 * the path is too wide, and a selection frame when selected. draw calls drawSnap, then
 * drawMarquee, then draws the frame, every frame. drawMarquee scrolls through the text that
 * setInfo fills. loadTexture asks RemoteLoader for the image by url with this item as callback.
 * onTextureLoaded, releaseSnap and releaseTexture share snapTexture and the loading flag, and
 * unload from the cache by the path derived from url.
 */
package com.image.browser.ui.banner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.image.browser.model.PhotoInfo;
import com.image.browser.ui.font.FontFactory;
import com.image.browser.ui.cache.TextureCache;
import com.image.browser.util.LocaleStrings;
import com.image.browser.util.RemoteLoader;
import com.image.browser.util.RequestType;
import com.image.browser.util.ScreenUtil;

public class MarqueePhotoItem extends SelectableActor implements TextureCallback {
	/**
	 * True only when the screen size equals the design size; the static initializer uses it to
	 * pick the selection frame padding.
	 */
	private static boolean square;
	private static float padX, padY;
	/**
	 * Set by onTextureLoaded; while it is null, drawSnap draws the default image instead.
	 */
	private Texture snapTexture;
	/**
	 * hasSnap is true when the snapshot is smaller than the actor on at least one axis, which
	 * turns on the shadow.
	 */
	private boolean loading, hasSnap;
	/**
	 * Destination and source regions, recomputed by drawSnap on every frame from the current
	 * bounds and texture size.
	 */
	private float drawX, drawY, drawWidth, drawHeight;
	private int srcX, srcY, srcWidth, srcHeight;
	private String url;
	private BitmapFont font;
	/**
	 * text holds the full caption; visibleText is reused each frame to build the scrolled window.
	 */
	private StringBuilder text, visibleText;
	private final float scale;
	private PhotoInfo info;
	/**
	 * Index in text where the scrolled window starts; it advances at most once per 500 ms.
	 */
	private int scrollOffset;
	private long lastScrollTime;

	private void drawMarquee(Batch batch) {
		if (font != null && this.info != null) {
			String caption = this.info.getPath();
			// Any exception while drawing the caption is swallowed, so the selection frame is
			// still drawn for the frame.
			try {
				if (caption != null) {
					float x = getX();
					float y = getY();
					final float w = getWidth();
					float h = getHeight();
					final float sx = getScaleX();
					final float sy = getScaleY();
					final float originX = getOriginX();
					final float originY = getOriginY();
					final float rotation = getRotation();

					Texture t = TextureCache.getInstance().load(
							"images/banner1.png");
					if (t != null) {
						t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
						// The banner strip is scaleY(55) tall and full actor width, anchored at
						// the actor's bottom and transformed with it.
						batch.draw(t, x, y, originX, originY, w,
								ScreenUtil.scaleY(55f), sx, sy, rotation, 0, 0,
								t.getWidth(), t.getHeight(), false, false);
					}

					font.setColor(Color.WHITE);
					font.setScale(sx, sy);
					TextBounds tb = font.getBounds(this.info.getPath());
					// pw is the caption area width: 440 design units times the actor's horizontal
					// scale, the same scale the text is measured at.
					float pw = ScreenUtil.scaleX(440f) * sx;
					// This local padY shadows the static field; it is 12 design units times the
					// vertical scale.
					float padY = ScreenUtil.scaleY(12f) * sy;
					// The first term is the left edge after scaling about the centre, and the
					// second centres the pw area in the scaled width. With w 400, sx 1.1 and pw
					// 484, tx is x - 20 - 22 = x - 42.
					float tx = (x - (w * sx - w) / 2)
							+ (w * sx - pw) / 2;
					float ty = (y - (h * sy - h) / 2) + padY
							- (padY - tb.height) / 2 + tb.height;
					StringBuilder drawSequence = null;

					if (pw < tb.width) {
						// draw marquee
						float roughlyDrawWidth = pw
								- font.getBounds("..").width
								- ScreenUtil.scaleX(15f);
						// roughlyDrawWidth, computed above, leaves room for the ".." suffix and a
						// 15-unit margin.
						TextBounds lastText;

						drawSequence = visibleText != null ? visibleText
								: (visibleText = new StringBuilder());
						// Cleared every frame so the window is rebuilt from scrollOffset.
						visibleText.setLength(0);

						// If the area cannot hold "..", the builder stays empty and nothing is
						// drawn.
						if (pw > font.getBounds("..").width) {
							// auto scroll
							long now = System.currentTimeMillis();
							// The post-increment compares the old offset. With text length 10,
							// offset 9 becomes 10, and on the next tick 10 >= 10 wraps it to 0.
							if ((now - lastScrollTime) >= 500) {
								lastScrollTime = now;
								if (scrollOffset++ >= text.length()) {
									scrollOffset = 0;
								}
							}

							// An unselected item stays at the start of its caption.
							if (!isSelected()) {
								scrollOffset = 0;
							}

							// end is the index just past the last glyph that fits in
							// roughlyDrawWidth, counting from scrollOffset.
							int end = font.computeVisibleGlyphs(text,
									scrollOffset, text.length(),
									roughlyDrawWidth);
							// If no glyph fits from this offset, the window restarts at 0.
							if (end > scrollOffset) {
								drawSequence.append(text, scrollOffset, end);
							} else {
								scrollOffset = 0;
							}
							lastText = font
									.getBounds(drawSequence.toString());

							// remain to draw from the head.
							float remain = roughlyDrawWidth - lastText.width;
							// Leftover width is filled with three spaces and the head of the text,
							// so the caption appears to loop.
							if (remain > 0) {
								end = font.computeVisibleGlyphs(text, 0,
										text.length(), remain);
								drawSequence.append("   ");// padding.
								drawSequence.append(text, 0, end);
							}
							// The ".." marks truncated text on an unselected item showing its
							// start.
							if (scrollOffset == 0 && !isSelected()) {
								drawSequence.append("..");
							}
						}
					} else {
						// The text fits, so the whole caption is shifted right by half the spare
						// width to centre it in pw.
						drawSequence = text;
						tx += (pw - tb.width) / 2f;
					}

					font.draw(batch, drawSequence, tx, ty);
				}
			} catch (Exception ignored) {
			}
		}
	}

	private void drawSnap(Batch batch) {
		float x = getX();
		float y = getY();
		float w = getWidth();
		float h = getHeight();
		float scaleX = super.getScaleX();
		float scaleY = super.getScaleY();
		float originX = super.getOriginX();
		float originY = super.getOriginY();
		float rotation = super.getRotation();

		if (snapTexture != null) {
			int imgw = snapTexture.getWidth();
			int imgh = snapTexture.getHeight();

			hasSnap = true;
			// Each axis is handled separately. A texture smaller than the actor is drawn at native
			// size and centred; a larger one is cropped to the actor size around its centre. With
			// a 300x200 actor and a 400x150 texture, the third case draws 300x150 at y + 25 from
			// source x 50.
			if (w > imgw && h > imgh) {
				hasSnap = true;
				drawX = x + (w - imgw) / 2f;
				drawY = y + (h - imgh) / 2f;
				drawWidth = imgw;
				drawHeight = imgh;
				srcX = 0;
				srcY = 0;
				srcWidth = imgw;
				srcHeight = imgh;
			} else if (w > imgw && h <= imgh) {
				hasSnap = true;
				drawX = x + (w - imgw) / 2f;
				drawY = y;
				drawWidth = imgw;
				drawHeight = h;
				srcX = 0;
				srcY = (int) ((imgh - h) / 2f);
				srcWidth = imgw;
				srcHeight = (int) h;
			} else if (w <= imgw && h > imgh) {
				hasSnap = true;
				drawX = x;
				drawY = y + (h - imgh) / 2f;
				drawWidth = w;
				drawHeight = imgh;
				srcX = (int) ((imgw - w) / 2f);
				srcY = 0;
				srcWidth = (int) w;
				srcHeight = imgh;
			} else if (w <= imgw && h <= imgh) {
				// The texture covers the actor on both axes, so no border shows and the shadow is
				// skipped.
				hasSnap = false;
				drawX = x;
				drawY = y;
				drawWidth = w;
				drawHeight = h;
				srcX = (int) ((imgw - w) / 2f);
				srcY = (int) ((imgh - h) / 2f);
				srcWidth = (int) w;
				srcHeight = (int) h;
			}

			// The shadow is stretched over the full actor bounds, beneath the snapshot.
			if (hasSnap) { // draw default shadow
				Texture shadowTexture = TextureCache.getInstance()
						.load("images/shadow_small1.png");
				if (shadowTexture != null) {
					shadowTexture.setFilter(TextureFilter.Linear,
							TextureFilter.Linear);
					batch.draw(shadowTexture, x, y, originX, originY, w, h,
							scaleX, scaleY, rotation, 0, 0,
							shadowTexture.getWidth(),
							shadowTexture.getHeight(), false, false);
				}
			}
			batch.draw(snapTexture, drawX, drawY, originX, originY, drawWidth,
					drawHeight, scaleX, scaleY, rotation, srcX, srcY, srcWidth,
					srcHeight, false, false);
		} else {
			// A placeholder is stretched to the bounds until the snapshot arrives.
			Texture defaultTexture = TextureCache.getInstance()
					.load("images/img_default2.png");
			if (defaultTexture != null) {
				defaultTexture.setFilter(TextureFilter.Linear,
						TextureFilter.Linear);
				batch.draw(defaultTexture, x, y, originX, originY, w, h, scaleX,
						scaleY, rotation, 0, 0, defaultTexture.getWidth(),
						defaultTexture.getHeight(), false, false);
			}
		}
	}

	private void resetColor() {
		setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public PhotoInfo getInfo() {
		return info;
	}

	@Override
	public void onTextureLoaded(Texture data) {
		// If the item was hidden while the request was pending, the texture is unloaded at once,
		// so a later loadTexture on a visible item requests it again.
		loading = false;
		if (!isVisible()) {
			TextureCache.getInstance().unload(
					LocaleStrings.getInstance().toCachePath(url));
			snapTexture = null;
		} else {
			snapTexture = data;
			snapTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
	}

	public void setInfo(PhotoInfo info) {
		this.info = info;
		if (this.info != null) {
			// Appends to text without clearing it; drawMarquee scrolls this builder.
			text.append(this.info.getPath().trim());
		}
	}

	public void loadFont(String text, int fontSize) {
		// The font is created only once, so later calls keep it whatever key or size they pass.
		if (font == null) {
			text = LocaleStrings.getInstance().getString(text);
			font = FontFactory.createFont(text, ScreenUtil.scaleXInt(fontSize));
		}
	}

	public boolean isLoading() {
		return loading;
	}

	public MarqueePhotoItem() {
		scale = 1.0f;
		info = null;
		text = new StringBuilder();
		scrollOffset = 0;
		// Starting the clock now makes the first scroll step wait a full 500 ms.
		lastScrollTime = System.currentTimeMillis();
		resetColor();
	}

	public synchronized void disposeFont() {
		if (font != null) {
			font.dispose();
			font = null;
		}
	}

	@Override
	public void releaseTexture() {
		// Runs the inherited release first, then unloads the snapshot by its cache path and
		// disposes the font.
		super.releaseTexture();
		if (snapTexture != null) {
			TextureCache.getInstance().unload(
					LocaleStrings.getInstance().toCachePath(url));
			snapTexture = null;
		}
		if (font != null) {
			font.dispose();
			font = null;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// drawImage snap.
		batch.setColor(getColor());
		// There is no super.draw, so the inherited normal, selected and base textures are not
		// drawn. The batch colour is the actor colour without parentAlpha.
		drawSnap(batch);
		// drawImage marquee caption.
		drawMarquee(batch);

		// drawImage selected shape
		float padW, padH, sX, sY;
		float x = super.getX();
		float y = super.getY();
		float w = super.getWidth();
		float h = super.getHeight();
		sX = super.getScaleX();
		sY = super.getScaleY();

		// The frame is padded by padX and padY per side, scaled, and centred on the unscaled
		// bounds. With w 300, padX 130 and sX 1.1, padW is 616 and the frame starts 158 left of x.
		if (isSelected()) {
			padW = (w + padX * 2) * sX;
			padH = (h + padY * 2) * sY;
			FontFactory.selectionFrame.draw(batch, x - (padW - w) / 2, y
					- (padH - h) / 2, padW, padH);
		}
	}

	@Override
	public synchronized void loadTexture() {
		// A request starts only for a visible item with a url and no snapshot; loading stays true
		// until onTextureLoaded.
		if (isVisible()) {
			if (url != null && snapTexture == null) {
				RemoteLoader.getInstance().load(RequestType.net, url, this);
				loading = true;
			}
		}
	}

	public synchronized void releaseSnap() {
		// loading is reset only when a snapshot was held.
		if (snapTexture != null) {
			TextureCache.getInstance().unload(
                    LocaleStrings.getInstance().toCachePath(url));
			snapTexture = null;
			loading = false;
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	static {
		// Padding is 80 or 130 design units per side, scaled to the screen.
		square = ScreenUtil.screenWidth == ScreenUtil.designWidth
				&& ScreenUtil.screenHeight == ScreenUtil.designHeight;
		padX = ScreenUtil.scaleX(square ? 80f : 130f);
		padY = ScreenUtil.scaleY(square ? 80f : 130f);
	}
}
