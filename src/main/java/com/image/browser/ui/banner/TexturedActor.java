/*
 * Base actor that draws one cached texture stretched to its bounds, or a centred strip of it when
 * tiled. Its Dp and Px setters convert design units to screen units through ScreenUtil, and the Px
 * forms differ only in taking ints. setTexture loads through TextureCache, and releaseTexture
 * unloads by the stored path and clears it.
 */
package com.image.browser.ui.banner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.image.browser.ui.cache.TextureCache;
import com.image.browser.util.ScreenUtil;

public abstract class TexturedActor extends Actor {

	protected String texturePath;
	protected Texture texture;
	private boolean tiled = false;
	private boolean tileByWidth = false;

	public void setPositionDp(float x, float y) {
		setPosition(ScreenUtil.scaleX(x), ScreenUtil.scaleY(y));
	}
	
	public void setBoundsDp(float x, float y, float width, float height){
		setPositionDp(x, y);
		setSizeDp(width, height);
	}

	public void setPositionPx(int x, int y) {
		setPosition(ScreenUtil.scaleX(x), ScreenUtil.scaleY(y));
	}
	
	public void setBoundsPx(int x, int y, int width, int height){
		setPositionPx(x, y);
		setSizePx(width, height);
	}
	
	/**
	 * Loads a texture through the texture cache.
	 * 
	 * @param path the texture file path.
	 */
	public void setTexture(String path) {
		// A null path is ignored and keeps the current texture.
		if (path != null) {
			this.texturePath = path;
			texture = TextureCache.getInstance().load(path);
			if (texture != null) {
				texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
		}
	}
	
	public void setSizeDp(float width, float height) {
		setSize(ScreenUtil.scaleX(width), ScreenUtil.scaleY(height));
	}

	public void setSizePx(int width, int height) {
		setSize(ScreenUtil.scaleX(width), ScreenUtil.scaleY(height));
	}

	public void releaseTexture() {
		if (texture != null) {
			TextureCache.getInstance().unload(texturePath);
			texture = null;
			texturePath = null;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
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

		if (texture != null) {
			if (tiled) {
				// len is texture width times height over the design height or width, and a centred
				// strip of that size is drawn. For a 512x256 texture and design width 1920, len is
				// 68, so 68 full-width rows from row 94 are drawn; tileByWidth crops columns
				// instead.
				int len = (int) (tileByWidth ? (texture.getWidth() * texture.getHeight())
						/ ScreenUtil.designHeight
						: (texture.getHeight() * texture.getWidth())
								/ ScreenUtil.designWidth);
				batch.draw(texture, x, y, originX, originY, w, h, scaleX,
						scaleY, rotation,
						tileByWidth ? (texture.getWidth() - len) / 2 : 0,
						tileByWidth ? 0
								: (texture.getHeight() - len) / 2,
						tileByWidth ? len
								: texture.getWidth(),
						tileByWidth ? texture
								.getHeight() : len, false,
						false);
			} else {
				// The whole texture is stretched to the actor's bounds.
				batch.draw(texture, x, y, originX, originY, w, h, scaleX,
						scaleY, rotation, 0, 0, texture.getWidth(),
						texture.getHeight(), false, false);
			}
		}
	}
}
