/*
 * Screen for a media list: show builds the stage once, with a header label, a MediaList named
 * "mediaPage" and a loading indicator, then requests initialPath through ImageLoader. Both
 * constructors attach a NavigationController and a ScreenClickHandler. load re-requests
 * pendingPath only once ready is set, and each request starts the indicator and wraps the caller's
 * listener in a LoadCallback.
 */
package com.image.browser.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.image.browser.net.ImageLoader;
import com.image.browser.screen.ui.LoadingIndicator;
import com.image.browser.ui.banner.Alignment;
import com.image.browser.ui.banner.TextLabel;
import com.image.browser.ui.banner.list.MediaList;
import com.image.browser.util.ScreenUtil;

public class MainScreen extends BaseScreen {
	private boolean initialized;
	boolean loadEnabled = true;
	String pendingPath;
	boolean ready;
	private String initialPath;
	String title;
	MediaList mediaPage;
	LoadingIndicator loadingIndicator;
	private TextLabel header;
	
	public MainScreen() {
		super();
		setupControllers();
	}
	
	public MainScreen(String path, String displayPath) {
		super();
		initialPath = path;
		title = displayPath;
		setupControllers();
	}
	
	private void setupControllers() {
		navigator = new NavigationController(this);
		clickHandler = new ScreenClickHandler(this);
	}
	
	private void loadImage(String path, LoadListener callback) {
		// A null path reports failure at once through onFinished(false) and never reaches the
		// loader; MainScreen() leaves initialPath null, so its first show ends here with no
		// request.
		if (path == null) {
			if (callback != null)
				callback.onFinished(false);
		} else {
			if (callback != null)
				callback.onStart();

			if (loadingIndicator != null)
				loadingIndicator.start();
			
			ImageLoader.getInstance().request(path, new LoadCallback(this, callback));
		}
	}
	
	public void load(LoadListener callback) {
		if (ready && pendingPath != null)
			loadImage(pendingPath, callback);
	}
	
	@Override
	public void dispose() {
		// Assumes show has run, since loadingIndicator, header and mediaPage are created there.
		super.dispose();
		loadingIndicator.release();
		header.releaseTexture();
		mediaPage.reset();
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
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}
	
	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public void show() {
		super.show();
		
		// super.show() runs on every show and installs new input handlers, but the stage and
		// actors are built only once, so returning to this screen keeps its list.
		if (!initialized) {
			stage = new Stage();
			header = new TextLabel();
			header.setBoundsPx(75, 1000, 300, 60);
			header.setText(title, 50);
			header.setAlignment(Alignment.right);
			stage.addActor(header);
			mediaPage = new MediaList();
			// The list starts ratio*2000 below the origin and is that much plus scaled(960) tall,
			// so its top edge sits at scaled(960).
			mediaPage.setPosition(0, -ScreenUtil.ratio * 2000);
			mediaPage.setSize(ScreenUtil.screenWidth, ScreenUtil.ratio * 2000 + ScreenUtil.scaled(960.0f));
			mediaPage.setZIndex(10);
			mediaPage.setName("mediaPage");
			mediaPage.columnFor(ScreenUtil.scaled(80.0f));
			mediaPage.setTopPadding(ScreenUtil.scaled(120.0f));
			mediaPage.setSpacing(ScreenUtil.scaled(20.0f));
			mediaPage.setCullingArea(Rectangle.tmp.set(0, 0, mediaPage.getWidth(), Gdx.graphics.getHeight()));
			stage.addActor(mediaPage);
			loadingIndicator = new LoadingIndicator();
			loadingIndicator.setFrontTexture("images/loading_front.png");
			loadingIndicator.setBackTexture("images/loading_back.png");
			loadingIndicator.setBoundsPx(895, 400, 130, 130);
			loadingIndicator.setSize(100, 100);
			// Set after setSize, so the origin is the centre of the final 100 by 100 size, (50,
			// 50), not of the size setBoundsPx gave.
			loadingIndicator.setOrigin(loadingIndicator.getWidth() / 2, loadingIndicator.getHeight() / 2);
			loadingIndicator.setZIndex(100);
			loadingIndicator.start();
			stage.addActor(loadingIndicator);
			
			loadImage(initialPath, null);
			initialized = true;
		}
	}

}
