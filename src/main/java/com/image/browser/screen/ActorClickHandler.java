/*
 * Turns a tap or long press into a stage hit test and passes any hit actor to the subclass.
 */
package com.image.browser.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class ActorClickHandler {
	protected BaseScreen screen;
	
	public ActorClickHandler(BaseScreen scr) {screen = scr;}
	
	public void handleClick(float x, float y) {
		// Touch y is measured from the top of the screen and stage y from the bottom, so it is
		// flipped; y=100 on a 1080-high screen becomes 980.
		Actor actor = screen.stage.hit(x, Gdx.graphics.getHeight() - y, true);
		if (actor != null)
			onActorClicked(actor);
	}

	protected abstract void onActorClicked(Actor actor);
	
	protected boolean tap(float x, float y, int count, int button) {
		handleClick(x, y);
		return false;
	}
	
	protected boolean longPress(float x, float y) {
		handleClick(x, y);
		return false;
	}
}
