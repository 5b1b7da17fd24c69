package com.image.browser.screen;

import com.badlogic.gdx.utils.Timer;

class LongPressTask extends Timer.Task {
    final InputHandler gesture;

    LongPressTask(InputHandler inputHandler) {
        this.gesture = inputHandler;
    }

    /**
     * Fires after the long-press delay unless cancelled. A true result sets longPressFired, which
     * blocks pan and release handling until the next touch down.
     */
    @Override
    public void run() {
        if (!this.gesture.longPressFired) {
            this.gesture.longPressFired = this.gesture.gestureListener.longPress(this.gesture.pointer1.x, this.gesture.pointer1.y);
        }
    }
}
