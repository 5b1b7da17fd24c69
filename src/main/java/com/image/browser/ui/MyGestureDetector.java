package com.image.browser.ui;

import com.badlogic.gdx.input.GestureDetector;

/**
 * libGDX's gesture detector that also hands key presses and releases to an OnKeyListener.
 */
public class MyGestureDetector extends GestureDetector {
    private OnKeyListener keyListener;

    public MyGestureDetector(GestureListener listener) {
        super(listener);
    }

    public void setKeyListener(OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public boolean keyDown(int keycode) {
        return keyListener == null ? super.keyDown(keycode) : keyListener.onkeydown(keycode);
    }

    @Override
    public boolean keyUp(int keycode) {
        return keyListener == null ? super.keyUp(keycode) : keyListener.onkeyUp(keycode);
    }

    public interface OnKeyListener {
        boolean onkeydown(int keyCode);

        boolean onkeyUp(int keyCode);
    }
}
