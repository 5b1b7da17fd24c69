/*
 * The app's first screen, a strip of banners fetched from the network. The constructor points the
 * image disk cache at a cache directory and installs BackNavigator and ItemClickListener. The
 * first show builds the stage (strip, loading indicator, back-press toast and hint bar) and, when
 * the network is up, requests the list, which ListResponseHandler and ListUpdateRunnable turn into
 * banners. render draws the stage and, after a network failure, the hint bar, exiting five seconds
 * later. Later shows and the hide, pause and resume calls only load or unload strip items.
 */
package com.image.browser.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.image.browser.android.AndroidLauncher;
import com.image.browser.android.cache.ImageCache;
import com.image.browser.net.CacheConfig;
import com.image.browser.net.ImageLoader;
import com.image.browser.ui.font.FontFactory;
import com.image.browser.screen.hint.HintBar;
import com.image.browser.screen.ui.LoadingIndicator;
import com.image.browser.ui.banner.TimedOverlay;
import com.image.browser.ui.banner.list.ScrollStrip;

import java.io.File;

public class StartScreen extends BaseScreen {
    /**
     * Set by dispose; it stops hide from touching the released strip and keeps the failure exit
     * from running twice.
     */
    private boolean exiting;
    private BitmapFont font;
    HintBar hintBar;
    private boolean initialized;
    LoadingIndicator loadingIndicator;
    ScrollStrip mainPage;
    private TimedOverlay toast;
    private Batch batch;
    /**
     * Seconds since the last failure message; render adds frame time every frame but checks it
     * only while networkFailed is set.
     */
    float elapsed;
    boolean networkFailed;

    public StartScreen() {
        File diskCacheDir = ImageCache.getInstance().getDiskCacheDir(AndroidLauncher.getInstance(), "imageCache1910");
        // If no cache directory is returned, CacheConfig.cachePath keeps its existing value.
        if (diskCacheDir != null) {
            CacheConfig.cachePath = diskCacheDir.getAbsolutePath();
        }
        System.out.println(CacheConfig.cachePath);
        this.navigator = new BackNavigator(this);
        this.clickHandler = new ItemClickListener(this);
    }

    private void loadList() {
        if (this.loadingIndicator != null) {
            // The indicator runs until ListUpdateRunnable stops it; the failure paths leave it
            // running.
            this.loadingIndicator.start();
        }
        ImageLoader.getInstance().request("http://images.example/tv/lvyoutu/", new ListResponseHandler(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        if (this.hintBar != null) {
            this.hintBar.dispose();
        }
        if (this.batch != null) {
            this.batch.dispose();
        }
        if (this.font != null) {
            this.font.dispose();
        }
        this.mainPage.release();
        this.exiting = true;
    }

    @Override
    public void hide() {
        super.hide();
        if (!this.exiting && this.mainPage != null) {
            this.mainPage.unloadFarItems();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (this.mainPage != null) {
            this.mainPage.unloadFarItems();
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        this.stage.act(Gdx.graphics.getDeltaTime());
        this.stage.draw();
        this.batch.begin();
        if (this.networkFailed && this.hintBar != null) {
            this.hintBar.draw(this.batch, this.font);
        }
        this.batch.end();
        this.elapsed += Gdx.graphics.getDeltaTime();
        // After a network failure the hint stays for five seconds, then the app exits.
        if (this.networkFailed && this.elapsed >= 5.0f && !this.exiting) {
            // dispose sets exiting first, so the hide call skips unloading and this block runs
            // only once.
            dispose();
            pause();
            hide();
            AndroidLauncher.getInstance().exit();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (this.mainPage != null) {
            this.mainPage.loadVisibleItems();
        }
    }

    @Override
    public void show() {
        super.show();
        Gdx.graphics.setContinuousRendering(true);
        // Only the first show builds the stage; a later show just reloads strip items around the
        // focus.
        if (this.initialized) {
            if (this.mainPage != null) {
                this.mainPage.loadWindowAroundFocus();
                return;
            }
            return;
        }
        FontFactory.init();
        FontFactory.load();
        this.stage = new Stage();
        this.mainPage = new ScrollStrip();
        this.mainPage.setPosition(0.0f, 0.0f);
        // "mainPage" is the name BackNavigator.afterKey looks up.
        this.mainPage.setName("mainPage");
        // The strip is 18 screen widths wide, while the culling area is one screen-sized rectangle
        // at the strip's origin, so children outside it are skipped when drawing.
        this.mainPage.setSize((float) (Gdx.graphics.getWidth() * 18), (float) Gdx.graphics.getHeight());
        this.mainPage.setCullingArea(Rectangle.tmp.set(0.0f, 0.0f, (float) Gdx.graphics.getWidth(), (float) Gdx.graphics.getHeight()));
        this.stage.addActor(this.mainPage);
        this.loadingIndicator = new LoadingIndicator();
        this.loadingIndicator.setFrontTexture("images/loading_front.png");
        this.loadingIndicator.setBackTexture("images/loading_back.png");
        this.loadingIndicator.setBoundsPx(895, 400, 130, 130);
        this.loadingIndicator.setSize(100.0f, 100.0f);
        this.loadingIndicator.setOrigin(this.loadingIndicator.getWidth() / 2.0f, this.loadingIndicator.getHeight() / 2.0f);
        this.loadingIndicator.setZIndex(100);
        // Created stopped; loadList starts it.
        this.loadingIndicator.stop();
        this.stage.addActor(this.loadingIndicator);
        this.toast = new TimedOverlay();
        // "toast" is the name BackNavigator.onBack looks up; the toast stays stopped until the
        // first back press starts it.
        this.toast.setName("toast");
        this.toast.setTexture("images/back_bg.png");
        this.toast.setBoundsPx(710, 900, 500, 100);
        this.toast.setTextColor(Color.WHITE);
        this.toast.setZIndex(100);
        this.toast.stop();
        this.stage.addActor(this.toast);
        this.font = new BitmapFont(Gdx.files.internal("font/hint.fnt"));
        this.font.setColor(Color.WHITE);
        this.batch = new SpriteBatch();
        this.hintBar = new HintBar();
        this.hintBar.setTexture("images/back_bg.png");
        this.hintBar.setBoundsDp(710.0f, 20.0f, 500.0f, 100.0f);
        // With no network the request is skipped and the hint is shown, and elapsed restarts so
        // render exits five seconds later. initialized is set on both paths, so a later show never
        // builds the stage again.
        this.networkFailed = !AndroidLauncher.getInstance().isNetworkAvailable();
        if (this.networkFailed) {
            this.hintBar.setText("网络未连接!");
            this.elapsed = 0.0f;
            this.initialized = true;
            return;
        }
        loadList();
        this.initialized = true;
    }
}
