package com.image.browser.screen.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.image.browser.ui.banner.TexturedActor;
import com.image.browser.ui.cache.TextureCache;

/**
 * The loading spinner: the back texture stands still, the front one turns over it. Shown and
 * turning between start() and stop().
 */
public class LoadingIndicator extends TexturedActor {
	private Texture front;
	private String frontPath;
	private float angle;

	public void setFrontTexture(String path) {
		frontPath = path;
		front = TextureCache.getInstance().load(path);
		if (front != null)
			front.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	public void setBackTexture(String path) {
		setTexture(path);
	}

	public void start() {
		setVisible(true);
	}

	public void stop() {
		setVisible(false);
	}

	public void release() {
		releaseTexture();
		if (front != null) {
			TextureCache.getInstance().unload(frontPath);
			front = null;
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// One turn a second, clockwise.
		if (isVisible())
			angle = (angle - delta * 360f) % 360f;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (front != null) {
			batch.draw(front, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
					getScaleX(), getScaleY(), angle, 0, 0, front.getWidth(), front.getHeight(), false, false);
		}
	}
}
