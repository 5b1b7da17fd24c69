package com.image.browser.screen.hint;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.image.browser.ui.banner.TexturedActor;

/**
 * A hint line drawn outside the stage: its texture with the text centred on it.
 */
public class HintBar extends TexturedActor {
	private CharSequence text;

	public void setText(CharSequence text) {
		this.text = text;
	}

	public CharSequence getText() {
		return text;
	}

	public void draw(Batch batch, BitmapFont font) {
		super.draw(batch, 1f);
		if (text != null) {
			TextBounds bounds = font.getBounds(text);
			font.draw(batch, text, getX() + (getWidth() - bounds.width) / 2,
					getY() + (getHeight() + bounds.height) / 2);
		}
	}

	public void dispose() {
		releaseTexture();
	}
}
