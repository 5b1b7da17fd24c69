/*
 * Adds a selected state with animated scale, fade and drawing order to TexturedActor, and stores
 * four name strings for callers. draw picks the texture for the current state, then calls the
 * inherited draw. Textures load through TextureCache, and releaseTexture unloads them by the same
 * paths.
 */
package com.image.browser.ui.banner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.image.browser.ui.cache.TextureCache;

/**
 * Actor that draws normalTexture normally and selectedTexture when selected, then the inherited
 * texture on top.
 */
public class SelectableActor extends TexturedActor {
	private Texture selectedTexture, normalTexture;
	/**
	 * The up, down, left and right names are only stored and returned; this class never reads
	 * them.
	 */
	private String selectedPath, path, upName, downName, leftName, rightName;
	private boolean selected;

	/**
	 * clearActions cancels a running transition, so the new one starts from the current scale and
	 * alpha. Selecting grows to 1.1, fades to opaque over half a second and moves the actor to the
	 * front of its parent's order. Deselecting returns to 1.0 at alpha 0.75 and moves it to the
	 * back.
	 */
	public void animateSelected(boolean ifSet) {
		selected = ifSet;
		if (selected) {
			clearActions();
			addAction(Actions.parallel(Actions.scaleTo(1.1f, 1.1f, 0.5f),
					Actions.alpha(1f, 0.5f)));
			this.toFront();
		} else {
			clearActions();
			addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.5f),
					Actions.alpha(0.75f, 0.5f)));
			this.toBack();
		}
	}

	public void setPath(String path) {
		// A null path is ignored and keeps the earlier texture.
		if (path != null) {
			this.path = path;
			normalTexture = TextureCache.getInstance().load(path);
			if (normalTexture != null) {
				normalTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
		}
	}

	/**
	 * Sets only the flag, with no animation or change in order.
	 */
	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	public void setUpName(String upName) {
		this.upName = upName;
	}

	@Override
	public void releaseTexture() {
		// Each texture is unloaded by its load path, and the path is cleared, so a second call
		// does nothing.
		super.releaseTexture();
		if (selectedTexture != null) {
			TextureCache.getInstance().unload(selectedPath);
			selectedTexture = null;
			selectedPath = null;
		}
		if (normalTexture != null) {
			TextureCache.getInstance().unload(path);
			normalTexture = null;
			path = null;
		}
	}

	public void setDownName(String downName) {
		this.downName = downName;
	}

	public void setLeftName(String leftName) {
		this.leftName = leftName;
	}

	public void setRightName(String rightName) {
		this.rightName = rightName;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float x = super.getX();
		float y = super.getY();
		float w = super.getWidth();
		float h = super.getHeight();
		float originX = super.getOriginX();
		float originY = super.getOriginY();
		float scaleX = super.getScaleX();
		float scaleY = super.getScaleY();
		float rotation = super.getRotation();

		Color color = getColor();
		// The actor alpha is multiplied by parentAlpha so group fades apply.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (selected) {
			if (selectedTexture != null) {
				batch.draw(selectedTexture, x, y, originX, originY, w, h,
						scaleX, scaleY, rotation, 0, 0,
						selectedTexture.getWidth(),
						selectedTexture.getHeight(), false, false);
			}
		} else {
			if (normalTexture != null) {
				batch.draw(normalTexture, x, y, originX, originY, w, h, scaleX,
						scaleY, rotation, 0, 0, normalTexture.getWidth(),
						normalTexture.getHeight(), false, false);
			}
		}

		// The inherited texture is drawn last, over the state texture.
		super.draw(batch, parentAlpha);
	}

	public String getUpName() {
		return upName;
	}

	public String getDownName() {
		return downName;
	}

	public String getLeftName() {
		return leftName;
	}

	public String getRightName() {
		return rightName;
	}

	public boolean isSelected() {
		return selected;
	}

}
