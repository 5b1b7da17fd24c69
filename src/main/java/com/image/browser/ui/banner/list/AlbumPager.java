/*
 * Full-screen album viewer that shows one photo page at a time. createControls adds two arrows and
 * two banners and must run before setItems, which adds one PhotoItem per photo: the first is
 * visible on screen, and the rest wait hidden one screen width to the right. navigate slides the
 * next page in over the current one, or slides the current page out to the right. It loads
 * textures near the shown page and frees pages three or four away. show and hide slide the whole
 * pager in and out and start or stop the auto-advance timer and the worker thread.
 */
package com.image.browser.ui.banner.list;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Timer;
import com.image.browser.model.PhotoInfo;
import com.image.browser.util.ScreenUtil;
import com.image.browser.ui.banner.Alignment;
import com.image.browser.ui.banner.ArrowButton;
import com.image.browser.ui.banner.ItemModel;
import com.image.browser.ui.banner.PhotoItem;
import com.image.browser.ui.banner.TextLabel;
import com.image.browser.ui.banner.TextureCallback;

import java.util.List;

public class AlbumPager extends PagerBase {
	private boolean shown, initialized;
	private Timer timer;
	private boolean timerRunning;
	private Thread worker;
	/**
	 * Cleared by stopWorker, which also drops the Thread, so the next startWorker builds a new
	 * one.
	 */
	boolean threadRunning;
	boolean autoPlayInvalid;
	private TextLabel prevBanner;
	private TextLabel nextBanner;
	private ArrowButton arrowLeft;
	private ArrowButton arrowRight;
	private ArrowButton arrowUp;
	private int pageCount;
	/**
	 * Index of the page in front; navigate moves it by one within 0..pageCount-1.
	 */
	private int pageIndex = 0;
	/**
	 * Set with initialized by createControls; navigate does nothing before that.
	 */
	private boolean ready;
	long lastTime;

	public AlbumPager() {
	}

	@Override
	public void onInput(ItemModel input) {
	}

	/**
	 * Runs AutoAdvanceTask every 5 seconds after a 5-second delay; timerRunning keeps a second
	 * call from scheduling it twice.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (!timerRunning) {
			timer.scheduleTask(new AutoAdvanceTask(this), 5, 5);
			timerRunning = true;
		}
	}

	private void stopTimer() {
		if (timerRunning) {
			if (timer != null) {
				// The Timer is stopped and dropped, and startTimer() creates a new one.
				timer.clear();
				timer.stop();
				timer = null;
			}
			timerRunning = false;
		}
	}

	private void startWorker() {
		if (!threadRunning) {
			if (worker == null) {
				worker = new Thread(new WorkerTask(this));
			}
			// threadRunning guards the start, because a Thread cannot be started twice. It is set first,
			// since the worker runs only while it is true.
			threadRunning = true;
			worker.start();
		}
	}

	private void stopWorker() {
		if (threadRunning) {
			threadRunning = false;
			if (worker != null) {
				worker = null;
			}
		}
	}

	private void refreshVisibleItems() {
		synchronized (this) {
			SnapshotArray<Actor> list = getChildren();
			// The first five children: the two arrows and two banners from createControls(), then
			// page 0, if the album has one.
			for (int i = 0; i < 5 && i < list.size; i++) {
				Actor actor = list.get(i);
				if (actor != null) {
					// Each child taking texture callbacks is treated as a page: it loads its image
					// and its font at size 55 from its info path.
					if (actor instanceof TextureCallback) {
						((TextureCallback) actor).loadTexture();
						((PhotoItem) actor).loadFont(
								((PhotoItem) actor).getInfo().getPath(), 55);
					}
				}
			}
		}
	}

	/**
	 * Rest height of the viewer; doMove, hide and the up arrow measure from it.
	 */
	private float getRestY() {
		return 0;
	}

	@Override
	public void onEnter() {
	}

	/**
	 * Releases textures through reset first; iterates over a copy because removeActor changes the
	 * child list.
	 */
	public void clearAll() {
		reset();
		SnapshotArray<Actor> array = getChildren();
		for (Actor actor : array.toArray()) {
			removeActor(actor);
		}
	}

	/**
	 * Pages are named albumnitem-<index>, which navigate uses to find them. pageIndex restarts at
	 * 0.
	 */
	public void setItems(List items) {
		float x = 0;
		int i = 0;
		for (Object o : items) {
			PhotoItem item = new PhotoItem();
			// Page 0 sits on screen; every other page waits one screen width to the right until
			// navigate slides it to x 0.
			x = i == 0 ? 0 : ScreenUtil.screenWidth;
			item.setPosition(x, 0);
			item.setSize(ScreenUtil.screenWidth, ScreenUtil.screenHeight);
			item.setName(String.format("%s%d", "albumnitem-", i));
			item.setOrigin(item.getWidth() / 2, item.getHeight() / 2);
			item.setInfo((PhotoInfo) o);
			item.setVisible(i == 0);
			addActor(item);
			i++;
		}
		setItemCount(i);
		pageCount = i;
		pageIndex = 0;
		arrowLeft.setVisible(false);
		// With one page or none there is nothing to advance to, so the right arrow is hidden;
		// otherwise it is raised above the pages just added.
		if (pageCount <= 1) {
			arrowRight.setVisible(false);
		} else {
			arrowRight.toFront();
		}
		refreshVisibleItems();
	}

	/**
	 * Moves pageIndex by one when a neighbor exists. Going forward, the new page fades in from 0.1
	 * alpha while sliding to x 0, the page after it is preloaded, and the page three behind is
	 * freed and hidden; from page 4 to 5 this loads 6 and frees 2. Going back, the current page
	 * slides right, the previous one is shown and loaded, and the page four ahead of it is freed.
	 */
	public void navigate(boolean next) {
		if (!initialized || !ready) {
			return;
		}
		int i = pageIndex;
		if (next) {
			if (i < pageCount - 1) {
				int no = i + 1;
				Actor actor = findActor(String.format("%s%d", "albumnitem-", no));
				if (actor != null) {
					actor.setVisible(true);
					actor.toFront();
					actor.setColor(1, 1, 1, 0.1f);
					actor.addAction(Actions.moveTo(0, 0, 0.55f));
					actor.addAction(Actions.fadeIn(0.65f));
					// A page already loading is not asked again.
					if (!((PhotoItem) actor).isLoading()) {
						((TextureCallback) actor).loadTexture();
					}
					((PhotoItem) actor).loadFont(((PhotoItem) actor).getInfo()
							.getPath(), 55);
					// Preload the page after the new one
					if (no < pageCount - 1) {
						actor = findActor(String.format("%s%d", "albumnitem-",
								no + 1));
						if (actor != null && !((PhotoItem) actor).isLoading()) {
							((TextureCallback) actor).loadTexture();
						}
					}
					// Free pages that are far behind
					if (no - 3 >= 0) {
						actor = findActor(String.format("%s%d", "albumnitem-",
								no - 3));
						if (actor != null) {
							((PhotoItem) actor).releaseSnap();
							((PhotoItem) actor).disposeFont();
							actor.setVisible(false);
						}
					}
					// On the last page the right arrow is sent behind the pages rather than
					// hidden.
					if (no < pageCount - 1) {
						arrowRight.toFront();
					} else {
						arrowRight.toBack();
					}
					arrowLeft.toFront();
					arrowLeft.setVisible(true);
				}
				// Advances even if the page actor was not found.
				pageIndex++;
			}
		} else {
			if (i > 0) {
				int no = i - 1;
				// The leaving page is the current one, pageIndex, written as no + 1.
				Actor actor = findActor(String.format("%s%d", "albumnitem-",
						no + 1));
				if (actor != null) {
					actor.addAction(Actions.moveTo(ScreenUtil.screenWidth, 0, 0.65f));
					actor.addAction(Actions.fadeOut(0.75f));
					// The page shown again may have been freed going forward (3 pages behind), so it
					// is reloaded and shown.
					if (no >= 0) {
						actor = findActor(String.format("%s%d", "albumnitem-",
								no));
						if (actor != null) {
							actor.setVisible(true);
							if (!((PhotoItem) actor).isLoading()) {
								((TextureCallback) actor).loadTexture();
							}
							((PhotoItem) actor).loadFont(
									((PhotoItem) actor).getInfo().getPath(), 55);
							// Frees the page four ahead of the new one; going back from 5 to 4
							// frees 8.
							if (no + 4 < pageCount) {
								Actor npi = findActor(String.format(
										"%s%d", "albumnitem-", no + 4));
								if (npi != null) {
									((PhotoItem) npi).releaseSnap();
									((PhotoItem) npi).disposeFont();
									npi.setVisible(false);
								}
							}
						}
					}
					if (no > 0) {
						arrowLeft.toFront();
					} else {
						arrowLeft.toBack();
					}
					arrowRight.toFront();
				}
				pageIndex--;
			}
		}
	}

	/**
	 * Releases the textures of pages and arrows before the base reset.
	 */
	@Override
	public void reset() {
		SnapshotArray<Actor> array = getChildren();
		for (Actor actor : array) {
			if (actor instanceof PhotoItem) {
				((PhotoItem) actor).releaseTexture();
			} else if (actor instanceof ArrowButton) {
				((ArrowButton) actor).releaseTexture();
			}
		}
		super.reset();
	}

	public void setAutoPlayInvalid(boolean autoPlayInvalid) {
		this.autoPlayInvalid = autoPlayInvalid;
		lastTime = 0;
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		super.drawChildren(batch, parentAlpha);
	}

	/**
	 * Adds children in a fixed order, arrows then banners, which refreshVisibleItems relies on;
	 * arrowUp is built but not added yet. The banners start at x 1920 and -500. Marks the pager
	 * ready for navigate.
	 */
	public void createControls() {
		arrowLeft = new ArrowButton();
		arrowLeft.setName("arrow-left");
		arrowLeft.setBoundsPx(50, 500, 54, 81);
		arrowLeft.setTexture("images/a.png");
		addActor(arrowLeft);
		arrowRight = new ArrowButton();
		arrowRight.setName("arrow-right");
		arrowRight.setBoundsPx(1816, 500, 54, 81);
		arrowRight.setTexture("images/b.png");
		addActor(arrowRight);
		// The right arrow turned to point up; added on first use, after the pages (see showUpArrow).
		arrowUp = new ArrowButton();
		arrowUp.setName("arrow-up");
		arrowUp.setBoundsPx(933, 20, 54, 81);
		arrowUp.setOrigin(arrowUp.getWidth() / 2, arrowUp.getHeight() / 2);
		arrowUp.setRotation(90);

		nextBanner = new TextLabel();
		nextBanner.setBoundsPx(1920, 850, 500, 100);
		nextBanner.setText("跳转下一个图集", 55);
		nextBanner.setColor(Color.WHITE);
		nextBanner.setAlignment(Alignment.center);
		nextBanner.setTexture("images/banner1.png");
		addActor(nextBanner);
		prevBanner = new TextLabel();
		prevBanner.setBoundsPx(-500, 850, 500, 100);
		prevBanner.setText("跳转上一  个图集", 55);
		prevBanner.setColor(Color.WHITE);
		prevBanner.setAlignment(Alignment.center);
		prevBanner.setTexture("images/banner1.png");
		addActor(prevBanner);
		initialized = true;
		ready = true;
	}

	/**
	 * Moves the viewer up or down by distance, between its rest height and half a screen above it.
	 */
	public void doMove(boolean up, float distance) {
		// For example, with rest 0 and a screen 1080 tall, moving up 700 from 0 stops at 540.
		setY(up ? Math.min(getY() + distance, getRestY() + ScreenUtil.screenHeight / 2)
				: Math.max(getY() - distance, getRestY()));
	}

	/**
	 * The up arrow marks a viewer moved up from its rest height. It is added after the pages, so
	 * that refreshVisibleItems still finds page 0 as the fifth child.
	 */
	public void showUpArrow(boolean show) {
		// Textured and added only the first time; later calls just toggle visibility.
		if (arrowUp.getParent() == null) {
			arrowUp.setTexture("images/b.png");
			addActor(arrowUp);
		}
		arrowUp.setVisible(show);
		arrowUp.toFront();
	}

	public void checkIfNeedShowUpArrow() {
		showUpArrow(getY() > getRestY());
	}

	/**
	 * Slides to the origin and starts auto-advance and the worker; shown makes repeat calls do
	 * nothing.
	 */
	public void show() {
		if (!shown) {
			addAction(Actions.moveTo(0, 0, 0.85f));
			toFront();
			shown = true;
			startTimer();
			startWorker();
		}
	}

	/**
	 * Slides out to the right over 1.2 s with a swing-out ease, then stops both.
	 */
	public void hide() {
		if (shown) {
			addAction(Actions.moveTo(ScreenUtil.screenWidth, getRestY(), 1.2f,
					Interpolation.swingOut));
			shown = false;
			stopTimer();
			stopWorker();
		}
	}
}
