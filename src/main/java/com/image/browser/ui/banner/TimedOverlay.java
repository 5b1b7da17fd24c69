/*
 * A text label shown for a fixed time: start makes it visible and act adds up frame time, and draw
 * hides and resets it once 3.4 seconds have passed.
 */
package com.image.browser.ui.banner;

import com.badlogic.gdx.graphics.g2d.Batch;

public class TimedOverlay extends TextLabel {
	private float elapsed;
	private boolean active;

	public TimedOverlay() {
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (active) {
			elapsed += delta;
		}
	}

	/**
	 * Calling start while active does not restart the count.
	 */
	public void start() {
		if (!active) {
			setVisible(true);
			active = true;
		}
	}

	public void stop() {
		setVisible(false);
		active = false;
		elapsed = 0;
	}

	@Override
	public void releaseTexture() {
		super.releaseTexture();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			// Checked in draw, so the label ends on the first frame drawn after 3.4 s.
			if (elapsed >= 3.4f) {
				stop();
			} else {
				batch.setShader(null);
				super.draw(batch, parentAlpha);
			}
		}
	}

	public boolean isActive() {
		return active;
	}

	public CharSequence getText() {
		return text;
	}
}
