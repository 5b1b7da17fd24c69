/*
 * Abstract base for actors bound to an ItemModel through bindModel; it holds enable and highlight
 * flags, a size mode that starts as medium, and an index and weight that are only stored and
 * returned.
 */
package com.image.browser.ui.banner;

import com.image.browser.util.ScreenUtil;

public abstract class SizedWidget extends BaseActor {

	protected ItemModel model;
	protected boolean enabled;
	protected boolean highlighted;

	protected float scale;
	protected SizeMode sizeMode = SizeMode.medium;
	protected float width = ScreenUtil.screenHeight;
	protected float height = ScreenUtil.screenWidth;
	protected float margin;
	private float weight;
	private int index;

	public SizedWidget() {
		// margin is 1/125 of the smaller default dimension; for 1920 and 1080 that gives 8.64.
		this.margin = Math.min(width, height) / 125f;
	}

	public abstract void bindModel(ItemModel model);

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}
}
