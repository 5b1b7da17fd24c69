package com.image.browser.screen;

import com.badlogic.gdx.utils.Timer;

class LongPressTask extends Timer.Task {
    final InputHandler gesture;

    LongPressTask(InputHandler inputHandler) {
        this.gesture = inputHandler;
    }

    /**
     * Fires after the long-press delay unless cancelled. A true result sets dragging, which blocks
     * pan and release handling until the next touch down.
     */
    @Override
    public void run() {
        if (!this.gesture.dragging) {
            this.gesture.dragging = this.gesture.gestureListener.touchDown(this.gesture.touchPos.x, this.gesture.touchPos.y);
        }
    }
}
