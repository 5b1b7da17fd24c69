package com.image.browser.ui.banner.list;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.image.browser.ui.banner.ItemModel;
import com.image.browser.ui.banner.SelectableActor;
import com.image.browser.ui.banner.SizedWidget;

/**
 * A widget of named items that the focus moves through; a focus move binds its direction, which
 * reaches the widget as onInput.
 */
public abstract class PagerBase extends SizedWidget {
	protected ItemModel direction;
	protected int itemCount;
	protected float topPadding;
	protected float spacing;

	public abstract void onEnter();

	@Override
	public void bindModel(ItemModel model) {
		this.model = model;
		onInput(model);
	}

	/**
	 * Keeps the focused item on screen: the widget moves up or down until the item clears the top
	 * padding and the bottom spacing.
	 */
	public void onInput(ItemModel input) {
		direction = input;
		Stage stage = getStage();
		Actor focus = stage == null ? null : stage.getKeyboardFocus();
		if (focus == null || !focus.isDescendantOf(this))
			return;

		Vector2 pos = focus.localToStageCoordinates(new Vector2());
		float by = 0;
		if (pos.y < spacing)
			by = spacing - pos.y;
		else if (pos.y + focus.getHeight() > stage.getHeight() - topPadding)
			by = stage.getHeight() - topPadding - pos.y - focus.getHeight();
		if (by != 0) {
			clearActions();
			addAction(Actions.moveTo(getX(), getY() + by, 0.3f));
		}
	}

	public void reset() {
		direction = null;
		itemCount = 0;
	}

	public void setItemCount(int count) {
		itemCount = count;
	}

	public void setTopPadding(float padding) {
		topPadding = padding;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	/**
	 * Focuses the named item, shown selected, unless the focus is already on an item of this
	 * widget: items laid out later leave the focus where the user moved it.
	 */
	public void focusActorNamed(String name) {
		Stage stage = getStage();
		Actor actor = findActor(name);
		if (stage == null || actor == null)
			return;

		Actor focus = stage.getKeyboardFocus();
		if (focus == null || !focus.isDescendantOf(this)) {
			stage.setKeyboardFocus(actor);
			if (actor instanceof SelectableActor)
				((SelectableActor) actor).animateSelected(true);
		}
	}
}
