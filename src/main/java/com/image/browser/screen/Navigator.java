package com.image.browser.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.image.browser.ui.KeyHandler;

/**
 * Key navigation of a screen. ui.KeyHandler turns key codes into the hooks below and
 * finds the nearest named sibling in each direction.
 */
public abstract class Navigator extends KeyHandler {
	protected BaseScreen screen;

	public Navigator(BaseScreen scr) {
		// KeyHandler's own screen is a ui.BaseScreen; this navigator keeps its screen here.
		super(null);
		screen = scr;
	}

	public boolean keyDown(int keyCode) {
		return handle(keyCode);
	}

	public boolean keyUp(int keyCode) {
		return keyUpHandler(keyCode);
	}

	// The stage's y grows upward: KeyHandler's downOf looks at larger y, which is above on screen.
	protected String findUp(Actor actor) {
		return downOf(actor);
	}

	protected String findDown(Actor actor) {
		return aboveOf(actor);
	}

	protected String findLeft(Actor actor) {
		return leftOf(actor);
	}

	protected String findRight(Actor actor) {
		return rightOf(actor);
	}

	@Override
	protected void onKeyUp(int keyCode) {
		afterKey(keyCode);
	}

	@Override
	protected void up() {
		moveUp();
	}

	@Override
	protected void down() {
		moveDown();
	}

	@Override
	protected void left() {
		moveLeft();
	}

	@Override
	protected void right() {
		moveRight();
	}

	@Override
	protected void ok() {
		select();
	}

	@Override
	protected void back() {
		onBack();
	}

	protected abstract void onBack();

	protected abstract void afterKey(int keyCode);

	protected abstract void moveUp();

	protected abstract void moveDown();

	protected abstract void moveLeft();

	protected abstract void moveRight();

	protected abstract void select();
}
