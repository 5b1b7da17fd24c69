/*
 * Turns taps on ArrowButton actors named "arrow-left" or "arrow-right" into page moves on the
 * "albumnPage" pager, clearing its auto-play flag first. Other actors and unnamed arrows are
 * ignored, and a click within 700 ms of the last accepted one is dropped.
 */
package com.image.browser.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.image.browser.ui.banner.ArrowButton;
import com.image.browser.ui.banner.list.AlbumPager;

public class AlbumnTouchHandler extends TouchHandler {

    private long lastKeyTime;

    public AlbumnTouchHandler(BaseScreen sc) {

        super(sc);

    }

    @Override
    public void OnClick(Actor a) {
        if (a instanceof ArrowButton) {
            String name = a.getName();
            if (name == null) return;
            boolean next = false;
            if (name.equals("arrow-left")) {
                next = false;
            } else if (name.equals("arrow-right")) {
                next = true;
            } else {
                return;
            }
            // The throttle check runs inside the lock, so two clicks cannot both read the old
            // lastKeyTime and both navigate.
            synchronized (this) {
                if (!chechTime()) {
                    AlbumPager pageAct = (AlbumPager) mScreen.findActor("albumnPage");
                    if (pageAct != null) {
                        pageAct.setAutoPlayInvalid(false);
                        pageAct.navigate(next);
                    }
                }
            }
        }

    }

    private boolean chechTime() {
        long ctime = System.currentTimeMillis();
        if (ctime - lastKeyTime < 700) {
            return true;
        } else {
            lastKeyTime = ctime;
            return false;
        }
    }
}
