/*
 * Navigator for MainScreen that moves keyboard focus between SelectableActors, scrolls the media
 * list after key input, opens an AlbumnScreen on select and returns to the start screen on back.
 * Each move takes the focused item's cached neighbour name, or computes and caches one, then
 * focuses and selects that actor and stamps lastActionTime. afterKey uses that stamp to schedule a
 * DelayedMediaScroll on the private timer, which moveUp and moveDown cancel first.
 */
package com.image.browser.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Timer;
import com.image.browser.BrowserGame;
import com.image.browser.ui.AlbumnScreen;
import com.image.browser.ui.banner.ItemModel;
import com.image.browser.ui.banner.MarqueePhotoItem;
import com.image.browser.ui.banner.SelectableActor;
import com.image.browser.ui.banner.SizedWidget;
import com.image.browser.ui.banner.list.MediaList;

import java.util.ArrayList;
import java.util.List;

public class NavigationController extends Navigator {
	boolean fastRepeat;
	private long lastActionTime, lastInputTime;
	private Timer timer = null;

	public NavigationController(BaseScreen scr) {
		super(scr);
		
		timer = new Timer();
	}

	@Override
	protected void onBack() {
		// Clears pending scrolls, disposes the MainScreen and shows the start screen held by
		// BrowserGame; the cast assumes this controller belongs to a MainScreen.
		if (screen != null) {
			if (timer != null)
				timer.clear();

			timer = null;

			((MainScreen) screen).dispose();
			BrowserGame.getInstance().setScreen(BrowserGame.startScreen);
		}
	}

	@Override
	protected void afterKey(int keyCode) {
		if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.CENTER || keyCode == Input.Keys.CENTER || keyCode == Input.Keys.ENTER) {
			return;
		}
		
		// Example: a key 40 ms after the last move sets fastRepeat and the scroll runs 1.15 s
		// later; at 200 ms it runs after 0.75 s.
		if (System.currentTimeMillis() - lastActionTime < 75)
			fastRepeat = true;
		else
			fastRepeat = false;

		MediaList albumn = (MediaList) screen.findActor("mediaPage");
		if (albumn != null) {
			// Each new key replaces the pending scroll, so only the last key of a burst scrolls
			// the list.
			timer.clear();
			timer.scheduleTask(new DelayedMediaScroll(this, albumn), fastRepeat ? 1.15f : 0.75f);
		}
	}

	@Override
	protected void moveDown() {
		synchronized (this) {
			timer.clear();
			lastActionTime = System.currentTimeMillis();
			Actor actor = screen.getFocusedActor();
			// With nothing focused, a down press only re-selects and focuses the actor named by
			// currentActorName.
			if (actor == null) {
				screen.activateCurrent();
			} else if (actor instanceof SelectableActor) {
				SelectableActor item = (SelectableActor) actor;
				String aName = item.getDownName();
				if (aName == null) {
					// The search runs once per item; the result is stored on the item, so later
					// presses reuse it even if the layout has changed.
					aName = findDown(item);
					if (aName == null) {
						// No item below: let the media list scroll on after a short delay.
						String name = item.getName();
						// Only items named with "media-" trigger a scroll, and only when their
						// parent MediaList reports more content.
						if (name.contains("media-")) {
							Group parent = item.getParent();
							if (parent == null || !(parent instanceof MediaList) || !((MediaList) parent).hasMore()) {
								return;
							}
							// The shared Timer is used so that timer.clear() in later moves does not
							// cancel this scroll.
							Timer.schedule(new DelayedScroll(this), 0.20f);
						}
						return;
					}

					item.setDownName(aName);
				}

				screen.focusActorByName(aName);

				Group parent = item.getParent();
				if (parent != null && parent instanceof SizedWidget)
					((SizedWidget) parent).bindModel(ItemModel.down);

				screen.selectActor(aName, item);
			}
		}
	}

	@Override
	protected void moveUp() {
		synchronized (this) {
			timer.clear();
			lastActionTime = System.currentTimeMillis();
			Actor actor = screen.getFocusedActor();
			if (actor == null) {
				screen.activateCurrent();
			} else if (actor instanceof SelectableActor) {
				SelectableActor item = (SelectableActor) actor;
				String aName = item.getUpName();
				if (aName == null) {
					aName = findUp(item);
					if (aName == null)
						return;
					item.setUpName(aName);
				}

				screen.focusActorByName(aName);

				Group parent = item.getParent();
				if (parent != null && parent instanceof SizedWidget)
					((SizedWidget) parent).bindModel(ItemModel.up);

				screen.selectActor(aName, item);
			}
		}

	}
	
	@Override
	protected void moveLeft() {
		lastActionTime = System.currentTimeMillis();
		Actor actor = screen.getFocusedActor();
		if (actor == null) {
			screen.activateCurrent();
		} else if (actor instanceof SelectableActor) {
			SelectableActor item = (SelectableActor) actor;
			String aName = item.getLeftName();
			if (aName == null) {
				aName = findLeft(item);
				if (aName == null)
					return;

				item.setLeftName(aName);
			}

			screen.focusActorByName(aName);

			Group parent = item.getParent();
			if (parent != null && parent instanceof SizedWidget) {
				((SizedWidget) parent).bindModel(ItemModel.down);
				((SizedWidget) parent).bindModel(ItemModel.up);
			}

			screen.selectActor(aName, item);
		}
	}
	
	@Override
	protected void moveRight() {
		lastActionTime = System.currentTimeMillis();
		Actor actor = screen.getFocusedActor();
		if (actor == null) {
			screen.activateCurrent();
		} else if (actor instanceof SelectableActor) {
			SelectableActor item = (SelectableActor) actor;
			String aName = item.getRightName();
			if (aName == null) {
				aName = findRight(item);
				if (aName == null)
					return;

				item.setRightName(aName);
			}

			screen.focusActorByName(aName);

			Group parent = item.getParent();
			if (parent != null && parent instanceof SizedWidget) {
				((SizedWidget) parent).bindModel(ItemModel.down);
				((SizedWidget) parent).bindModel(ItemModel.up);
			}

			screen.selectActor(aName, item);
		}
	}
	
	@Override
	protected void select() {
		long curTime = System.currentTimeMillis();
		// Presses within 2200 ms of the last accepted one are ignored; lastInputTime is stamped
		// before the actor checks, so even a press that opens nothing starts a new 2.2 s window.
		if (curTime - lastInputTime <= 2200)
			return;
		
		lastInputTime = curTime;
		
		Actor actor = screen.getFocusedActor();
		if (actor == null || !(actor instanceof MarqueePhotoItem))
			return;
		
		MarqueePhotoItem item = (MarqueePhotoItem)actor;
		
		MainScreen scr = screen instanceof MainScreen ? (MainScreen)screen : null;
		if (scr == null)
			return;
		
		try {
			// Names have the form "media-<index>", so "media-12" gives index 12; a missing or
			// non-numeric part, or an index past the list end, throws and is swallowed by the
			// catch below.
			String[] elements = item.getName().split("-");
			int index = Integer.parseInt(elements[1]);
			
			MediaList albumn = (MediaList) screen.findActor("mediaPage");
			if (albumn == null)
				return;
			
			ArrayList items = albumn.getItems();
			// Takes up to 1000 items from index on; with 50 items and index 12, 1012 is above 49,
			// so subList(12, 50) gives 38 items.
			List subList = index + 1000 <= items.size() - 1 ? items.subList(index, index + 1000) : items.subList(index, items.size());
			
			AlbumnScreen resultScreen = new AlbumnScreen();
			// The screen is switched before the items are passed, so addAlbumn runs on a screen
			// that is already shown.
			BrowserGame.getInstance().setScreen(resultScreen);
			
			resultScreen.addAlbumn(subList);
		}
		catch (Exception e) {
			
		}
	}
}
