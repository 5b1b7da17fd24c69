package com.image.browser.ui.banner.list;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.image.browser.ui.banner.ItemModel;
import com.image.browser.ui.banner.SelectableActor;
import com.image.browser.ui.banner.SizedWidget;
import com.image.browser.util.ScreenUtil;

/**
 * A widget that scrolls to keep its focused item in view: a focus move binds the direction, which
 * runs scrollToFocus to set the distance; act then runs animateScroll until the distance is used
 * up.
 */
public abstract class ScrollGroup extends SizedWidget {
	protected float scrollDistance;
	protected ItemModel scrollDirection;
	// Share of the remaining distance scrolled per second.
	protected float scrollSpeed = 5f;
	protected float visibleWidth = ScreenUtil.screenWidth;
	private int itemCount;
	private Actor focusTarget;

	public abstract void scrollToFocus(ItemModel direction);

	public abstract void animateScroll();

	@Override
	public void bindModel(ItemModel model) {
		this.model = model;
		scrollToFocus(model);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (scrollDistance > 0)
			animateScroll();
	}

	/**
	 * Makes the named item the one to focus first, shown selected.
	 */
	public void focusItem(String name) {
		focusTarget = findActor(name);
		if (focusTarget instanceof SelectableActor)
			((SelectableActor) focusTarget).animateSelected(true);
	}

	public Actor getFocusTarget() {
		return focusTarget;
	}

	public void setItemCount(int count) {
		itemCount = count;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void release() {
		clearChildren();
		focusTarget = null;
	}
}
