/*
 * Draws the inherited texture, then a localised text line over it with a font built for that text.
 * setText creates the font, and drawText measures and draws the text each frame, following the
 * actor's scale, alpha and alignment. releaseTexture disposes that font along with the inherited
 * texture.
 */
package com.image.browser.ui.banner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.image.browser.ui.font.FontFactory;
import com.image.browser.util.LocaleStrings;
import com.image.browser.util.ScreenUtil;

public class TextLabel extends TexturedActor {
	protected CharSequence text;
	protected BitmapFont font;
	private float textX, textY;
	private Color color;
	private Alignment alignment = Alignment.left;

	public TextLabel() {
		super();
	}

	private void drawText(Batch batch) {
		// draw text
		if (text != null) {
			if (font != null) {
				float fx = 0;
				float fy = 0;
				float x = super.getX();
				float y = super.getY();
				float w = super.getWidth();
				float h = super.getHeight();
				float scaleX = super.getScaleX();
				float scaleY = super.getScaleY();

				if (color != null) {
					// The Color object given to setTextColor is changed in place to the actor's
					// alpha, so fades reach the text.
					color.a = getColor().a;
					font.setColor(color);
				};

				font.setScale(scaleX, scaleY);
				TextBounds bounds = font.getBounds(text);

				switch (alignment) {
				// Both cases reduce to fy = y + h/2 + bounds.height/2, centring the text
				// vertically at any scale, since BitmapFont draws down from y. The centre case
				// uses the unscaled width.
				case center:
					fx = x + (w - bounds.width) / 2;
					fy = (y - (h * scaleY - bounds.height) / 2) + h
							+ (h * scaleY - h) / 2;
					break;
				default:
					fx = x;
					fy = (y - (h * scaleY - bounds.height) / 2) + h
							+ (h * scaleY - h) / 2;
					break;
				}
				font.draw(batch, text, fx, fy);

				textX = fx;
				textY = fy;
			}
		}
	}

	public BitmapFont getFont() {
		return font;
	}

	public void setTextColor(Color color) {
		this.color = color;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	/**
	 * Creates a new font on every call and disposes the earlier one; the key is localised first.
	 */
	public void setText(String text, int fontSize) {
		text = LocaleStrings.getInstance().getString(text);
		this.text = text;
		if (font != null)
			font.dispose();
		this.font = FontFactory.createFont(text,
				ScreenUtil.scaleXInt(fontSize));
	}

	@Override
	public void releaseTexture() {
		super.releaseTexture();
		if (font != null) {
			font.dispose();
			font = null;
			// text is cleared only when a font existed.
			text = null;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The base texture is drawn first, so the text lies over it.
		super.draw(batch, parentAlpha);
		drawText(batch);
	}
}
