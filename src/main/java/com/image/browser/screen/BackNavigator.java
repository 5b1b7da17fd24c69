/*
 * Key-driven navigation for the start screen's banner strip. Arrow keys move focus between
 * SelectableActor instances through neighbour names that are looked up once and cached on the
 * actor. Left and right also slide banners and rebind the parent widget's model, and select opens
 * a MainScreen for the focused banner. Moves and select do nothing until setActive(true), which
 * ListUpdateRunnable calls once the list is populated. The back key shows the "toast" overlay, and
 * after most other keys a task on backTimer reloads items around the new focus 0.35 s later.
 */
package com.image.browser.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.image.browser.BrowserGame;
import com.image.browser.android.AndroidLauncher;
import com.image.browser.model.ImageInfo;
import com.image.browser.ui.cache.TextureCache;
import com.image.browser.ui.banner.Alignment;
import com.image.browser.ui.banner.BannerImage;
import com.image.browser.ui.banner.ItemModel;
import com.image.browser.ui.banner.SelectableActor;
import com.image.browser.ui.banner.SizedWidget;
import com.image.browser.ui.banner.TimedOverlay;
import com.image.browser.ui.banner.list.ScrollStrip;

public class BackNavigator extends Navigator {
    /**
     * Gates every move and select; it stays false until setActive(true), so key presses that
     * arrive before the list is loaded are ignored.
     */
    private boolean active;
    /**
     * A private Timer rather than the shared one, so clear() here drops only this navigator's
     * pending reload tasks.
     */
    private Timer backTimer = null;

    public BackNavigator(BaseScreen screen) {
        super(screen);
        this.backTimer = new Timer();
    }

    @Override
    protected void onBack() {
        // Relies on the actor named "toast" that StartScreen.show adds to the stage; without it
        // the back key does nothing.
        if (this.screen != null) {
            Actor toastActor = this.screen.findActor("toast");
            if (toastActor != null) {
                TimedOverlay timedOverlay = (TimedOverlay) toastActor;
                // A second back press while the toast is showing exits the app.
                if (timedOverlay.isActive()) {
                    // The timer is stopped first so a pending ShowMainPageTask cannot fire once
                    // shutdown starts. The cast below assumes the screen is a StartScreen, and the
                    // texture cache is cleared and released before the launcher exits.
                    if (this.backTimer != null) {
                        this.backTimer.stop();
                    }
                    ((StartScreen) this.screen).dispose();
                    TextureCache.getInstance().clear();
                    TextureCache.release();
                    AndroidLauncher.getInstance().exit();
                    return;
                }
                // The text is set on the first press only; later presses just restart the overlay.
                if (timedOverlay.getText() == null) {
                    timedOverlay.setText("再按一次返回键退出", 40);
                    timedOverlay.setAlignment(Alignment.center);
                }
                timedOverlay.start();
            }
        }
    }

    @Override
    protected void afterKey(int keyCode) {
        // Back, center and enter are excluded; any other key, such as an arrow, schedules a
        // reload. clear() runs before scheduling, so at most one reload is pending, and when keys
        // come less than 0.35 s apart only the last one's reload runs.
        if (keyCode != Input.Keys.BACK && keyCode != Input.Keys.CENTER && keyCode != Input.Keys.CENTER && keyCode != Input.Keys.ENTER) {
            ScrollStrip mainPage = (ScrollStrip) this.screen.findActor("mainPage");
            if (mainPage != null) {
                this.backTimer.clear();
                this.backTimer.scheduleTask(new ShowMainPageTask(this, mainPage), 0.35f);
            }
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    protected void moveDown() {
        if (this.active) {
            Actor focusedActor = this.screen.getFocusedActor();
            // With nothing focused yet, activateCurrent is asked to establish focus and the key
            // does nothing else.
            if (focusedActor == null) {
                this.screen.activateCurrent();
                return;
            }
            // Cancels a reload still pending from an earlier key.
            this.backTimer.clear();
            if (focusedActor instanceof SelectableActor) {
                SelectableActor selectableActor = (SelectableActor) focusedActor;
                String downName = selectableActor.getDownName();
                // The neighbour is searched once with findDown and cached on the actor; if none
                // exists the key does nothing.
                if (downName == null) {
                    downName = findDown(selectableActor);
                    if (downName == null) {
                        return;
                    }
                    selectableActor.setDownName(downName);
                }
                this.screen.selectActor(downName, selectableActor);
            }
        }
    }

    /**
     * Same pattern as moveDown, using the actor's upName, under a lock on this navigator.
     */
    @Override
    protected void moveUp() {
        if (this.active) {
            synchronized (this) {
                Actor focusedActor = this.screen.getFocusedActor();
                if (focusedActor == null) {
                    this.screen.activateCurrent();
                } else {
                    this.backTimer.clear();
                    if (focusedActor instanceof SelectableActor) {
                        SelectableActor selectableActor = (SelectableActor) focusedActor;
                        String upName = selectableActor.getUpName();
                        if (upName == null) {
                            upName = findUp(selectableActor);
                            if (upName == null) {
                                return;
                            }
                            selectableActor.setUpName(upName);
                        }
                        this.screen.selectActor(upName, selectableActor);
                    }
                }
            }
        }
    }

    /**
     * Like moveUp but using leftName. The target banner also slides to x = getHomeX()
     * over 0.75 s, focus moves to it, and the parent widget is bound to the left model.
     */
    @Override
    protected void moveLeft() {
        if (this.active) {
            synchronized (this) {
                Actor focusedActor = this.screen.getFocusedActor();
                if (focusedActor == null) {
                    this.screen.activateCurrent();
                    return;
                }
                this.backTimer.clear();
                if (focusedActor instanceof SelectableActor) {
                    SelectableActor selectableActor = (SelectableActor) focusedActor;
                    String leftName = selectableActor.getLeftName();
                    if (leftName == null) {
                        leftName = findLeft(selectableActor);
                        if (leftName == null) {
                            return;
                        }
                        selectableActor.setLeftName(leftName);
                    }
                    // The actor animated here is the target found by name; a target that is not a
                    // BannerImage still receives focus, just without sliding.
                    Actor target = this.screen.findActor(leftName);
                    if (target != null && (target instanceof BannerImage)) {
                        BannerImage bannerImage = (BannerImage) target;
                        // clearActions drops any unfinished slide, so rapid presses replace the
                        // move instead of stacking several.
                        bannerImage.clearActions();
                        bannerImage.addAction(Actions.moveTo(bannerImage.getHomeX(), bannerImage.getY(), 0.75f, Interpolation.sineIn));
                    }
                    this.screen.focusActorByName(leftName);
                    Group parent = selectableActor.getParent();
                    // Only a SizedWidget parent is rebound; a null parent or any other type is
                    // left alone.
                    if (!(parent == null || !(parent instanceof SizedWidget))) {
                        ((SizedWidget) parent).bindModel(ItemModel.left);
                    }
                    this.screen.selectActor(leftName, selectableActor);
                }
            }
        }
    }

    /**
     * Mirror of moveLeft using rightName. Here the focused banner itself slides to x = getHomeX()
     * - getEdgeMargin(), and the right model is bound.
     */
    @Override
    protected void moveRight() {
        if (this.active) {
            Actor focusedActor = this.screen.getFocusedActor();
            if (focusedActor == null) {
                this.screen.activateCurrent();
                return;
            }
            this.backTimer.clear();
            if (focusedActor instanceof SelectableActor) {
                SelectableActor selectableActor = (SelectableActor) focusedActor;
                String rightName = selectableActor.getRightName();
                if (rightName == null) {
                    rightName = findRight(selectableActor);
                    if (rightName == null) {
                        return;
                    }
                    selectableActor.setRightName(rightName);
                }
                // Only a focused BannerImage slides; other selectable actors just pass focus to
                // the right neighbour.
                if (focusedActor instanceof BannerImage) {
                    BannerImage bannerImage = (BannerImage) focusedActor;
                    bannerImage.clearActions();
                    bannerImage.addAction(Actions.moveTo(bannerImage.getHomeX() - bannerImage.getEdgeMargin(), bannerImage.getY(), 0.75f, Interpolation.sineOut));
                }
                this.screen.focusActorByName(rightName);
                Group parent = selectableActor.getParent();
                if (!(parent == null || !(parent instanceof SizedWidget))) {
                    ((SizedWidget) parent).bindModel(ItemModel.right);
                }
                this.screen.selectActor(rightName, selectableActor);
            }
        }
    }

    @Override
    protected void select() {
        // The focused actor is cast to BannerImage without a check, so select assumes focus sits
        // on a banner. The new MainScreen is registered with BrowserGame before it becomes the
        // active screen, the same order ItemClickListener uses for clicks.
        if (this.active) {
            Actor focusedActor = this.screen.getFocusedActor();
            if (focusedActor != null) {
                ImageInfo item = ((BannerImage) focusedActor).getItem();
                MainScreen mainScreen = new MainScreen(item.getTitle(), item.getSubtitle());
                BrowserGame.setMainScreen(mainScreen);
                BrowserGame.getInstance().setScreen(mainScreen);
            }
        }
    }
}
