/*
 * Turns clicks on ArrowButtons named "arrow-left" and "arrow-right" into back or forward steps of
 * the AlbumPager named "albumnPage", at most one step per 700 ms.
 */
package com.image.browser.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.image.browser.ui.banner.ArrowButton;
import com.image.browser.ui.banner.list.AlbumPager;

public class ArrowClickHandler extends ActorClickHandler {
	private long lastClickTime;
	
	public ArrowClickHandler(BaseScreen scr) { super(scr); }
	
	private boolean isTooSoon() {
		long curTime = System.currentTimeMillis();
		// lastClickTime moves only on an accepted click, so clicks at 0, 500 and 800 ms give steps
		// at 0 and 800 ms.
		if (curTime - lastClickTime < 700)
			return true;
		
		lastClickTime = curTime;
		return false;
	}
	
	@Override
	public void onActorClicked(Actor actor) {
		if (!(actor instanceof ArrowButton))
			return;

		String name = actor.getName();
		if (name == null)
			return;
		
		boolean forward;
		if (name.equals("arrow-left"))
			forward = false;
		else if (name.equals("arrow-right"))
			forward = true;
		else
			return;
		
		synchronized (this) {
			if (isTooSoon())
				return;
			
			AlbumPager albumn = (AlbumPager)screen.findActor("albumnPage");
			if (albumn != null) {
				albumn.setAutoPlayInvalid(false);
				albumn.navigate(forward);
			}
		}
	}

}
