/*
 * Shows a photo album in an AlbumPager with a loading indicator drawn over it. show builds a new
 * stage holding both actors, so addAlbumn and removeAlbumn need show to have run first. addAlbumn
 * resets the pager, loads the photos and keeps the pager hidden while the indicator runs, until a
 * timer task 0.76 s later stops the indicator and reveals the pager. The key and touch handlers
 * made in the constructor reach the pager by its stage name "albumnPage".
 */
package com.image.browser.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.image.browser.model.PhotoInfo;
import com.image.browser.screen.ui.LoadingIndicator;
import com.image.browser.ui.actors.pages.AnimationListener;
import com.image.browser.ui.banner.list.AlbumPager;
import com.image.browser.util.ScreenUtil;

import java.util.List;

public class AlbumnScreen extends BaseScreen {

    private AlbumPager albumnPage;
    private LoadingIndicator progressAct;
    private Timer timer;

    public AlbumnScreen() {
        mKeyHandler = new AlbumnKeyHandler(this);
        mTouchHandler = new AlbumnTouchHandler(this);
        // False keeps BaseScreen's default fling mapping, where a positive horizontal velocity
        // acts as DPAD_LEFT.
        setResver(false);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Uses the frame delta from Gdx.graphics rather than the parameter; the stage draws after
        // BaseScreen's clear, so it is not wiped.
        mStage.act(Gdx.graphics.getDeltaTime());
        mStage.draw();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void show() {
        super.show();
        mStage = new Stage();

        albumnPage = new AlbumPager();
        // The pager starts one screen width to the right and is twice the screen wide, while its
        // culling area is one screen in size.
        albumnPage.setPosition(ScreenUtil.screenWidth, 0);
        albumnPage.setSize(2 * ScreenUtil.screenWidth, ScreenUtil.screenHeight);
        albumnPage.setZIndex(20);
        albumnPage.setCullingArea(Rectangle.tmp.set(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight));
        albumnPage.setName("albumnPage");
        mStage.addActor(albumnPage);

        //进度条
        progressAct = new LoadingIndicator();
        progressAct.setFrontTexture("images/loading_front.png");
        progressAct.setBackTexture("images/loading_back.png");
        progressAct.setBoundsPx(895, 470, 130, 130);
        // The size set here replaces the 130x130 from setBoundsPx; the origin at the centre keeps
        // any rotation in place.
        progressAct.setSize(100, 100);
        progressAct.setOrigin(progressAct.getWidth() / 2, progressAct.getHeight() / 2);
        progressAct.setZIndex(100);
        // The indicator stays stopped until addAlbumn starts it.
        progressAct.stop();
        mStage.addActor(progressAct);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (albumnPage != null) {
            albumnPage.clearAll();
        }
    }

    public void addAlbumn(List<PhotoInfo> entityList) {
        progressAct.start();
        // clearAll, clear and createControls run in this order, before setItems, so the new items
        // go into freshly built controls.
        albumnPage.clearAll();
        albumnPage.clear();
        albumnPage.createControls();
        albumnPage.setItems(entityList);
        albumnPage.setVisible(false);
        // One Timer is made lazily and reused; each call adds another reveal task to it.
        if (timer == null) {
            timer = new Timer();
        }
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                progressAct.stop();
                albumnPage.setVisible(true);
                albumnPage.show();
            }
        }, 0.76f);
    }

    public void removeAlbumn() {
        albumnPage.hide();
    }


    /**
     * 延迟切换界面
     */
    public void delarySwitchSeceen(final AnimationListener listener, float delayTimeSecond) {
        if (listener != null) {
            listener.onAnimationStart();
        }
        // Scheduled on the shared Timer, so clearing the BaseScreen timer in hide does not cancel
        // this switch. A null listener means only the delay passes.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }, delayTimeSecond);
    }


}
