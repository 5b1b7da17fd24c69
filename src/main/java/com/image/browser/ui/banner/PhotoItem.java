/*
 * Draws a photo snapshot scaled to the actor's height, a shared shadow behind it and a caption
 * banner over its lower part, only while the actor is visible. draw calls drawSnap then
 * drawCaption, and drawSnap recomputes the draw and source regions from the current texture on
 * each frame. loadTexture requests the snapshot using the PhotoInfo tag as key, and it arrives
 * through onTextureLoaded. releaseSnap unloads it by that same tag's cache path, so setInfo must
 * come before either call.
 */
package com.image.browser.ui.banner;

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

/**
 * Photo actor that draws a snapshot with a shadow and a caption banner.
 * 
 */
public class PhotoItem extends SelectableActor implements TextureCallback {
	// ui related props.
	private Texture snapTexture;
	/**
	 * Loaded once by the static initializer and shared by every PhotoItem; releaseTexture leaves
	 * it loaded.
	 */
	private static Texture shadowTexture;
	private boolean loading, snapLoaded;
	private BitmapFont font;
	private float drawX, drawY, drawWidth, drawHeight;
	private int srcX, srcY, srcWidth, srcHeight;
	/**
	 * The ratio of actor height to texture height, recomputed on each drawSnap.
	 */
	private float displayScale = 1f, snapScale = 1f;
	// content related props.
	private PhotoInfo info = null;

	static {
		shadowTexture = TextureCache.getInstance()
				.load("images/shadow.png");
		if (shadowTexture != null) {
			shadowTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
	}

	private void drawCaption(Batch batch) {
		if (font != null) {
			if (info != null) {
				String caption = info.getPath();
				try {
					if (caption != null) {
						// draw background
						float x = getX();
						float y = getY();
						float width = getWidth();
						float height = getHeight();
						float originX = getOriginX();
						float originY = getOriginY();
						float scaleX = super.getScaleX();
						float scaleY = super.getScaleY();
						float rotation = getRotation();

						// The banner is 135 design units tall, anchored at the actor's bottom and
						// transformed with the actor.
						float bannerHeight = ScreenUtil.scaleY(135f);
						Texture banner = TextureCache.getInstance()
								.load("images/banner1.png");
						if (banner != null) {
							banner.setFilter(TextureFilter.Linear,
									TextureFilter.Linear);
							batch.draw(banner, x, y, originX, originY, width,
									bannerHeight, scaleX, scaleY, rotation, 0,
									0, banner.getWidth(), banner.getHeight(),
									false, false);
						}

						// draw caption.
						if (font != null && info.getPath() != null) {
							TextBounds tb = font.getBounds(info.getPath());
							float fx, fy;

							// BitmapFont draws down from the given y, so the text top sits 95
							// units above the actor's bottom, inside the banner.
							fy = y + ScreenUtil.scaleY(95f);
							// A caption wider than the actor shrinks to 0.8 and is left-aligned 80
							// units in; nothing here resets that font scale. Otherwise the caption
							// is centred in the scaled width.
							if (tb.width > width) {
								font.setScale(0.8f);
								fx = x + ScreenUtil.scaleX(80f);
							} else {
								fx = (x - (width * scaleX - width) / 2f) + (width
										* scaleX - tb.width) / 2f;
							}
							font.draw(batch, info.getPath(), fx, fy);
						}
					}
				} catch (Exception ignore) {
				}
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
			int texWidth = snapTexture.getWidth();
			int texHeight = snapTexture.getHeight();

			snapLoaded = true;

			// The snapshot is fitted to the actor height. With a 400x300 actor and an 800x400
			// texture the scale is 0.75 and the scaled width 600, so drawWidth is 400 from source
			// x 133, 533 wide. A 200x400 texture gives 150 wide, drawn at x + 125.
			snapScale = h / (float) texHeight;
			displayScale = snapScale;

			// calculate size to draw.
			drawX = Math.max(w - (texWidth * displayScale), 0) / 2f
					+ x;
			drawY = y;
			drawWidth = Math.min(texWidth * displayScale, w);
			drawHeight = h;

			// source region of the texture: a snapshot wider than the actor is cropped to its centre.
			srcX = (texWidth - Math.round(drawWidth / displayScale)) / 2;
			srcY = 0;
			srcWidth = Math.round(drawWidth / displayScale);
			srcHeight = texHeight;

			// snapLoaded was just set, so the shadow depends only on the shared texture having
			// loaded.
			if (snapLoaded && shadowTexture != null) {
				batch.draw(shadowTexture, x, y, originX, originY, w, h, scaleX,
						scaleY, rotation, 0, 0, shadowTexture.getWidth(),
						shadowTexture.getHeight(), false, false);
			}
			batch.draw(snapTexture, drawX, drawY, originX, originY, drawWidth,
					drawHeight, scaleX, scaleY, rotation, srcX, srcY, srcWidth,
					srcHeight, false, false);
		} else {
			Texture defaultSnap = TextureCache.getInstance()
					.load("images/default_snap.png");
			if (defaultSnap != null) {
				defaultSnap.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				batch.draw(defaultSnap, x, y, originX, originY, w, h, scaleX,
						scaleY, rotation, 0, 0, defaultSnap.getWidth(),
						defaultSnap.getHeight(), false, false);
			}
		}
	}

	public PhotoInfo getInfo() {
		return info;
	}

	@Override
	public void onTextureLoaded(Texture data) {
		loading = false;
		// A null result is ignored and keeps any earlier snapshot; loading is cleared either way.
		if (data != null) {
			snapTexture = data;
			snapTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
	}

	public void setInfo(PhotoInfo info) {
		this.info = info;
	}

	public void loadFont(String text, int fontSize) {
		if (font == null) {
			text = LocaleStrings.getInstance().getString(text);
			font = FontFactory.createFont(text, ScreenUtil.scaleXInt(fontSize));
		}
	}

	@Override
	public void act(float delta) {
		// Actions such as the selection scale and fade advance only while visible.
		if (isVisible()) {
			super.act(delta);
		}
	}

	public synchronized void disposeFont() {
		if (font != null) {
			font.dispose();
			font = null;
		}
	}

	public synchronized void releaseSnap() {
		if (snapTexture != null) {
			// Uses the cache path of the tag requested in loadTexture, so info must still be set.
			TextureCache.getInstance().unload(LocaleStrings.getInstance().toCachePath(
					info.getTag()));
			snapTexture = null;
			loading = false;
		}
	}

	@Override
	public void releaseTexture() {
		// The font and snapshot are freed after the inherited textures.
		super.releaseTexture();
		disposeFont();
		releaseSnap();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// There is no super.draw, so the inherited normal, selected and base textures are not
		// drawn.
		if (isVisible()) {
			batch.setColor(getColor());
			drawSnap(batch);
			drawCaption(batch);
		}
	}

	@Override
	public synchronized void loadTexture() {
		// There is no visibility check here; a null tag or an existing snapshot skips the request.
		String tag = info.getTag();
		if (tag != null && snapTexture == null) {
			RemoteLoader.getInstance().load(RequestType.net,
					tag, this);
			loading = true;
		}
	}

	public boolean isLoading() {
		return loading;
	}
}
