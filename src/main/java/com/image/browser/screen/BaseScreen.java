package com.image.browser.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.image.browser.ui.banner.SelectableActor;

/**
 * Base for screens: clears the frame, sends gestures to the navigator and click handler, and
 * sends a fling's key-up through a timer.
 */
public class BaseScreen implements Screen, TouchHandler {
	private static float clearRed = 0.13f, clearGreen = 0.135f, clearBlue = 0.135f, clearAlpha = 0.7f;
	protected Stage stage;
	protected Navigator navigator;
	protected ActorClickHandler clickHandler;
	protected String currentActorName;
	private boolean invertSwipe;
	private Timer timer = new Timer();

	public void scheduleNavigation(int keyCode) {
		if (timer != null) {
			// Only one key-up is pending at a time; each new request cancels the previous one.
			timer.clear();
			timer.scheduleTask(new DelayedNavigation(this, keyCode), 0.35f);
		}
	}
	
	public void focusActor(Actor actor) {
		if (stage != null)
			stage.setKeyboardFocus(actor);
	}
	
	public void setCurrentActorName(String actorName) {
		currentActorName = actorName;
	}
	
	public void selectActor(String actorName, SelectableActor lastActor) {
		Actor actor = findActor(actorName);
		if (actor != null && actor instanceof SelectableActor) {
			if (lastActor != null)
				lastActor.animateSelected(false);
			
			((SelectableActor) actor).animateSelected(true);
			focusActor(actor);
		}
	}
	
	public void setInvertSwipe(boolean invert) {
		invertSwipe = invert;
	}
	
	@Override
	public boolean longPress(float x, float y) {
		// A missing click handler counts as handled.
		return (clickHandler == null) ? true : clickHandler.longPress(x, y);
	}
	
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean fling(float vX, float vY, int button) {
		// The larger axis picks the direction; when both are equal the swipe counts as vertical.
		if (Math.abs(vX) > Math.abs(vY)) { //horizontal swipe
			// A fling to the right (positive vX) navigates LEFT; invertSwipe swaps the two.
			if (invertSwipe ? vX < 0 : vX > 0) {
				scheduleNavigation(Input.Keys.LEFT);
				// Navigation happens at once here, and scheduleNavigation sends its key-up after 0.35 s.
				return (navigator == null) ? true : navigator.keyDown(Input.Keys.LEFT);
			}
			else {
				scheduleNavigation(Input.Keys.RIGHT);
				return (navigator == null) ? true : navigator.keyDown(Input.Keys.RIGHT);
			}
		}
		else { //vertical swipe, direction is inverted from swipe direction
			// A positive vY (moving down the screen) navigates UP.
			if (vY > 0) {
				scheduleNavigation(Input.Keys.UP);
				return (navigator == null) ? true : navigator.keyDown(Input.Keys.UP);
			}
			else {
				scheduleNavigation(Input.Keys.DOWN);
				return (navigator == null) ? true : navigator.keyDown(Input.Keys.DOWN);
			}
		}
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	public Actor findActor(String aName) {
		return (stage == null) ? null : stage.getRoot().findActor(aName);
	}
	
	public void activateCurrent() {
		if (currentActorName != null) {
			Actor actor = findActor(currentActorName);
			if (actor != null && actor instanceof SelectableActor) {
				((SelectableActor)actor).animateSelected(true);
				focusActor(actor);
			}
		}
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		// A tap runs the same hit test as longPress, so a long touch can trigger the click twice.
		return (clickHandler == null) ? true : clickHandler.tap(x, y, count, button);
	}

	public Actor getFocusedActor() {
		return (stage == null) ? null : stage.getKeyboardFocus();
	}
	
	public void focusActorByName(String name) {
		if (stage != null) {
			Actor actor = findActor(name);
			if (actor != null)
				focusActor(actor);
		}
	}
	
	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public void dispose() {
		if (stage != null)
			stage.dispose();
	}

	@Override
	public void hide() {
		// Cancels pending delayed navigation so it does not fire on a hidden screen.
		if (timer != null)
			timer.clear();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void show() {
		// Each show() installs a fresh input processor that replaces the previous screen's.
		InputHandler inputHandler = new InputHandler(this);
		inputHandler.setListener(new ScreenKeyHandler(this));
		Gdx.input.setInputProcessor(inputHandler);
	}

}
