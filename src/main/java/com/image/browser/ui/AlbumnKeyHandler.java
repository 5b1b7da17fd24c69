/*
 * Maps remote-control keys for the album screen onto the pager actor named "albumnPage", which it
 * looks up on the screen's stage for each key. Every key that reaches the pager clears its
 * auto-play flag before acting. Left and right share a timestamp throttle, so a press within 920
 * ms of the last accepted one is dropped. Back runs the screen's delayed switch: the album is
 * hidden at once, and half a second later this screen is disposed and the main screen is set.
 */
package com.image.browser.ui;

import com.image.browser.BrowserGame;
import com.image.browser.ui.actors.pages.AnimationListener;
import com.image.browser.ui.banner.list.AlbumPager;
import com.image.browser.util.ScreenUtil;

public class AlbumnKeyHandler extends KeyHandler {

    /**
     * Time in ms of the last accepted left or right press; it starts at 0, so the first press
     * always passes.
     */
    private long lastKeyTime;

    public AlbumnKeyHandler(BaseScreen sc) {

        super(sc);

    }

    protected void onKeyUp(int kcode) {
    }

    protected void back() {

        if (mScreen instanceof AlbumnScreen) {
            ((AlbumnScreen) mScreen).delarySwitchSeceen(new AnimationListener() {
                @Override
                public void onAnimationStart() {
                    ((AlbumnScreen) mScreen).removeAlbumn();
                }

                @Override
                public void onAnimationEnd() {
                    //消除当前界面
                    mScreen.dispose();
                    //切换到媒体界面
                    BrowserGame.getInstance().setScreen(BrowserGame.getMainScreen());
                }
            }, 0.5f);
        }
    }

    protected void down() {
        AlbumPager pageAct = (AlbumPager) mScreen.findActor("albumnPage");
        if (pageAct != null) {
            pageAct.setAutoPlayInvalid(false);
            // Scrolls by 200 units of design height, scaled to the screen; the boolean picks the
            // direction as doMove reads it.
            pageAct.doMove(false, ScreenUtil.scaleY(200f));
            pageAct.showUpArrow(false);
        }
    }

    protected void up() {
        AlbumPager pageAct = (AlbumPager) mScreen.findActor("albumnPage");
        if (pageAct != null) {
            pageAct.setAutoPlayInvalid(false);
            pageAct.doMove(true, ScreenUtil.scaleY(200f));
            pageAct.checkIfNeedShowUpArrow();
        }
    }

    protected void left() {
        // chechTime returns true while still inside the throttle window, so only presses outside
        // it navigate.
        if (!chechTime()) {
            synchronized (this) {
                AlbumPager pageAct = (AlbumPager) mScreen.findActor("albumnPage");
                if (pageAct != null) {
                    pageAct.setAutoPlayInvalid(false);
                    pageAct.navigate(false);
                }
            }
        }
    }

    protected void right() {
        if (!chechTime()) {
            synchronized (this) {
                AlbumPager pageAct = (AlbumPager) mScreen.findActor("albumnPage");
                if (pageAct != null) {
                    pageAct.setAutoPlayInvalid(false);
                    pageAct.navigate(true);
                }
            }
        }
    }

    protected void ok() {
        AlbumPager pageAct = (AlbumPager) mScreen.findActor("albumnPage");
        if (pageAct != null) {
            pageAct.setAutoPlayInvalid(false);
        }

    }

    private boolean chechTime() {
        long ctime = System.currentTimeMillis();
        // Example: a press at 1000 ms after one accepted at 500 ms gives 500 < 920, so it is
        // dropped and lastKeyTime stays 500; dropped presses do not restart the window.
        if (ctime - lastKeyTime < 920) {
            return true;
        } else {
            lastKeyTime = ctime;
            return false;
        }
    }

}
