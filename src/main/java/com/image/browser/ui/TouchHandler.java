package com.image.browser.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Hit-tests taps and long presses on the screen's stage and hands the actor hit to OnClick.
 */
public abstract class TouchHandler {
    protected BaseScreen mScreen;

    public TouchHandler(BaseScreen sc) {
        mScreen = sc;
    }

    public abstract void OnClick(Actor a);

    /**
     * Touch y runs top-down and stage y bottom-up, so y is flipped. Returns whether an actor was
     * hit.
     */
    private boolean click(float x, float y) {
        Actor a = mScreen.mStage.hit(x, Gdx.graphics.getHeight() - y, true);
        if (a != null)
            OnClick(a);
        return a != null;
    }

    public boolean tap(float x, float y, int count, int button) {
        return click(x, y);
    }

    /**
     * A long press that hit an actor is reported handled, so the release does not click it again.
     */
    public boolean longPress(float x, float y) {
        return click(x, y);
    }
}
