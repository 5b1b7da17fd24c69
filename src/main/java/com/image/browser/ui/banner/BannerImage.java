/*
 * Draws one banner tile: a remotely loaded image stretched over the actor's bounds, or a
 * placeholder until it arrives, plus a bottom strip image with the subtitle on it. loadTexture
 * asks RemoteLoader for the item URL with this object as the callback. onTextureLoaded keeps the
 * texture only while the actor is visible; otherwise it unloads it from TextureCache at once. draw
 * applies the shared shader only to the image of an unselected banner, and selection also fades
 * alpha between 0.75 and 1. releaseImage and releaseTexture hand the texture back to TextureCache
 * under the item URL's cache path.
 */
package com.image.browser.ui.banner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.image.browser.model.ImageInfo;
import com.image.browser.ui.cache.TextureCache;
import com.image.browser.ui.font.FontFactory;
import com.image.browser.util.LocaleStrings;
import com.image.browser.util.RemoteLoader;
import com.image.browser.util.RequestType;
import com.image.browser.util.ScreenUtil;

public class BannerImage extends SelectableActor implements TextureCallback {
	private Texture imageTexture;
	private boolean enabled;
	private float homeX;
	private float edgeMargin;
	private boolean loading;
	/**
	 * Alpha of an unselected banner; init starts here and animateSelected fades back to it.
	 */
	final private float defaultAlpha = 0.75f;
	/**
	 * Shared by every instance and compiled once in the static block; after disposeShader it is
	 * null, so draw passes null and images use the batch's default shader.
	 */
	private static ShaderProgram shader;
	private static String vertexSource;
	private static String fragmentSource;
	/**
	 * Destination-to-texture size ratios, recomputed by drawImage on every frame that has a
	 * texture.
	 */
	private float fitScaleX = 1.0f;
	private float fitScaleY = 1.0f;
	private ImageInfo item = null;
	private boolean fitEnabled = true;
	private BitmapFont font;
	/**
	 * Rectangle and source region of the last image drawn, stored by drawImage.
	 */
	private float drawX, drawY, drawWidth, drawHeight;
	private int srcX, srcY, imageWidth, imageHeight;
	/**
	 * Subtitle text drawn by drawOverlay; setItem adds the item's subtitle to its end.
	 */
	private StringBuilder text = new StringBuilder();
	/**
	 * Reused buffer for the scrolled or cut subtitle, created on first need and emptied on each
	 * frame that needs it.
	 */
	private StringBuilder truncatedText;
	/**
	 * First character shown while scrolling; it advances by one every 500 ms.
	 */
	private int scrollIndex = 0;
	private long lastScrollTime = System.currentTimeMillis();
	static {
		// Runs when the class is first used, so libGDX files and GL must be set up by then.
		vertexSource = Gdx.files.internal("glsl/vertex.glsl").readString();
		fragmentSource = Gdx.files.internal("glsl/fragment1.glsl").readString();
		shader = new ShaderProgram(vertexSource, fragmentSource);
	}

	public BannerImage() {
		init();
	}

	public static void disposeShader() {
		if (shader != null) {
			shader.dispose();
		}
		// Nulled so that a second call does nothing.
		shader = null;
	}

	/**
	 * Draws the strip image 144 scaled units tall along the banner's bottom, then the subtitle in
	 * white over it. Returns early with no font, item or subtitle, so loadFont must run before
	 * text appears.
	 */
	private void drawOverlay(Batch batch) {
		if (font == null || item == null || item.getSubtitle() == null) {
			return;
		}
		float x = getX();
		float y = getY();
		float width = getWidth();
		float height = getHeight();
		float scaleX = super.getScaleX();
		float scaleY = super.getScaleY();
		float originX = super.getOriginX();
		float originY = super.getOriginY();
		float rotation = super.getRotation();
		Texture overlay = TextureCache.getInstance().load("images/banner1.png");

		if (overlay != null) {
			overlay.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			batch.draw(overlay, x, y, originX, originY, width,
					ScreenUtil.scaleY(144.0f), scaleX, scaleY, rotation, 0,
					0, overlay.getWidth(), overlay.getHeight(), false, false);
		}
		font.setColor(Color.WHITE);
		font.setScale(scaleX, scaleY);
		TextBounds bounds = font.getBounds(item.getSubtitle());
		// Banner width after the actor's scale; the text is fitted into this.
		float cw = width * scaleX;
		float top = ScreenUtil.scaleY(65);
		float strip = top * scaleY;
		// Moves x left by half the width gained from scaling, so the scaled banner stays centered
		// on its unscaled place; the (cw - cw) term is always zero.
		float xp = x - (width * scaleX - width) / 2 + (cw - cw) / 2;
		// Centers the text in a strip 65 scaled units tall, then adds the text height because the
		// font draws downward from y. For example, with strip 65 and text height 25: 65 - 20 + 25
		// = 70 above the shifted y.
		float yp = y - (height * scaleY - height) / 2 + strip
				- (strip - bounds.height) / 2.0f + bounds.height;
		StringBuilder drawString;
		if (cw < bounds.width) {
			// Text wider than the banner: scroll it every 500 ms while selected
			TextBounds extents = font.getBounds("..");
			// Room left after reserving the width of the ".." suffix.
			float avail = cw - extents.width;
			if (truncatedText != null) {
				truncatedText.setLength(0);
			} else {
				truncatedText = new StringBuilder();
			}
			// If the banner is too narrow even for "..", truncatedText stays empty and nothing
			// shows.
			if (cw > extents.width) {
				long ts = System.currentTimeMillis();
				if (ts - lastScrollTime >= 500) {
					lastScrollTime = ts;
					// Post-increment: the index reaches text.length() for one step and then wraps
					// to 0.
					if (scrollIndex++ >= text.length()) {
						scrollIndex = 0;
					}
				}
				// An unselected banner always shows the start of the text.
				if (!isSelected()) {
					scrollIndex = 0;
				}
				// Fits glyphs from scrollIndex into the room, less 15 scaled units kept as a gap.
				int visible = font.computeVisibleGlyphs(text, scrollIndex,
						text.length(), avail - ScreenUtil.scaleX(15.0f));
				truncatedText.append(text, scrollIndex, scrollIndex + visible);
				bounds = font.getBounds(truncatedText.toString());
				float remaining = (avail - ScreenUtil.scaleX(15.0f))
						- bounds.width;
				// Width left after the tail is filled with the start of the text after a space, so
				// the scroll reads as a loop.
				if (remaining > 0) {
					visible = font.computeVisibleGlyphs(text, 0, text.length(),
							remaining);
					truncatedText.append(" ");
					truncatedText.append(text, 0, visible);
				}
				// Only unscrolled, unselected text gets the ".." mark.
				if (scrollIndex == 0 && !isSelected()) {
					truncatedText.append("..");
				}
			}
			drawString = truncatedText;
		} else {
			drawString = text;
			// Text that fits is centered in the scaled width.
			xp += (cw - bounds.width) / 2;
		}
		font.draw(batch, drawString, xp, yp);
	}

	/**
	 * Stretches the texture to the actor's bounds: fitScaleX is width/srcWidth, so drawWidth
	 * equals the actor width. Without a texture, the placeholder image fills the bounds.
	 */
	private void drawImage(Batch batch) {
		float x = getX();
		float y = getY();
		float width = getWidth();
		float height = getHeight();
		float scaleX = super.getScaleX();
		float scaleY = super.getScaleY();
		float originX = super.getOriginX();
		float originY = super.getOriginY();
		float rotation = super.getRotation();
		Texture texture = imageTexture;
		if (this.imageTexture != null) {
			int srcWidth = texture.getWidth();
			int srcHeight = texture.getHeight();
			fitScaleY = height / srcHeight;
			fitScaleX = width / srcWidth;
			drawX = x;
			drawY = y;
			drawWidth = Math.min((float) srcWidth * fitScaleX, width);
			drawHeight = height;
			srcX = 0;
			srcY = 0;
			imageWidth = srcWidth;
			imageHeight = srcHeight;
			// The source region is drawWidth/fitScaleX texels wide, centered. For example, a 400
			// px texture in a 580-wide actor gives fitScaleX 1.45, a region 400 wide and a source
			// x of 0.
			batch.draw(texture, drawX, drawY,
					originX,
					originY,
					drawWidth,
					drawHeight,
					scaleX,
					scaleY,
					rotation,
					srcX + (srcWidth - Math.round(drawWidth / fitScaleX)) / 2,
					srcY,
					Math.round(drawWidth / fitScaleX),
					imageHeight,
					false,
					false);
		} else {
			Texture overlay = TextureCache.getInstance().load(
					"images/img_default2.png");
			if (overlay != null) {
				overlay.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				batch.draw(overlay, x, y, originX, originY, width, height,
						scaleX, scaleY, rotation, 0, 0, overlay.getWidth(),
						overlay.getHeight(), false, false);
			}
		}
	}

	private void init() {
		// Starts at the unselected alpha.
		setColor(1, 1, 1, defaultAlpha);
		setFitEnabled(true);
		setEnabled(true);
	}

	public void setHomeX(float homeX) {
		this.homeX = homeX;
	}

	/**
	 * Called by RemoteLoader. A banner hidden while loading drops the texture from the cache at
	 * once, so a later loadTexture fetches it again; item must be set.
	 */
	@Override
	public void onTextureLoaded(Texture texture) {
		loading = false;
		if (!isVisible()) {
			TextureCache.getInstance().unload(
					LocaleStrings.getInstance().toCachePath(item.getUrl()));
			imageTexture = null;
		} else {
			imageTexture = texture;
			imageTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
	}

	public void setItem(ImageInfo item) {
		this.item = item;
		if (item != null) {
			text.append(item.getSubtitle());
		}
	}

	/**
	 * Creates the font only once, with the name looked up through LocaleStrings and the size
	 * scaled to screen width; releaseTexture disposes it, so a later call makes a new one.
	 */
	public void loadFont(String name, int size) {
		if (font == null) {
			font = FontFactory.createFont(LocaleStrings.getInstance()
					.getString(name), ScreenUtil.scaleXInt(size));
		}
	}

	@Override
	public void animateSelected(boolean selected) {
		setSelected(selected);
		float value = selected ? 1.0f : defaultAlpha;
		addAction(Actions.alpha(value, 0.5f));
	}

	public float getHomeX() {
		return homeX;
	}

	public void setEdgeMargin(float edgeMargin) {
		this.edgeMargin = edgeMargin;
	}

	public float getEdgeMargin() {
		return edgeMargin;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Frees the font and the image; the image is unloaded by the item URL's cache path, so item
	 * must be set.
	 */
	@Override
	public void releaseTexture() {
		super.releaseTexture();
		if (font != null) {
			font.dispose();
			font = null;
		}
		if (imageTexture != null) {
			TextureCache.getInstance().unload(
					LocaleStrings.getInstance().toCachePath(item.getUrl()));
			imageTexture = null;
		}
	}

	public void setFitEnabled(boolean fitEnabled) {
		this.fitEnabled = fitEnabled;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The shader is reset to null before the overlay, so the strip and text draw with the
		// default shader.
		batch.setShader(!isSelected() ? shader : null);
		batch.setColor(getColor());
		drawImage(batch);
		batch.setShader(null);
		drawOverlay(batch);
		super.draw(batch, parentAlpha);
	}

	@Override
	public synchronized void loadTexture() {
		if (!isVisible()) {
			return;
		}
		String url = item.getUrl();
		if (url != null && imageTexture == null) {
			RemoteLoader.getInstance().load(RequestType.net, url, this);
			loading = true;
		}
	}

	public ImageInfo getItem() {
		return item;
	}

	/**
	 * Unlike releaseTexture, this keeps the font.
	 */
	public synchronized void releaseImage() {
		if (this.imageTexture != null) {
			TextureCache.getInstance().unload(
					LocaleStrings.getInstance().toCachePath(item.getUrl()));
			this.imageTexture = null;
			loading = false;
		}
	}

}
