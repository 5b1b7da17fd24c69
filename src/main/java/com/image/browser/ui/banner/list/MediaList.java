/*
 * Vertically scrolling three-column grid of photo tiles, built in batches from a list of
 * PhotoInfo. setItems stores the items and lays out the first batch. As keyboard focus nears the
 * last laid-out tile, onInput lays out more, and once all are laid out it hands a LoadTask to
 * MainScreen for a next page. Tiles are named media-<index>; onInput and updateVisibleWindow parse
 * that index to decide what to lay out and which textures to keep. visibleItems holds tiles whose
 * textures were requested, so they can be released later.
 */
package com.image.browser.ui.banner.list;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.image.browser.BrowserGame;
import com.image.browser.model.PhotoInfo;
import com.image.browser.screen.MainScreen;
import com.image.browser.util.ScreenUtil;
import com.image.browser.ui.banner.ItemModel;
import com.image.browser.ui.banner.MarqueePhotoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MediaList extends PagerBase {
	private boolean loadingMore;
	private int itemCount;
	boolean pending;
	boolean finished;
	private ArrayList items = new ArrayList();
	/**
	 * Index of the last tile whose texture loadNearby requested; -1 before any.
	 */
	private int lastLoaded = -1;
	/**
	 * Index of the last tile laid out; -1 when none.
	 */
	private int lastIndex = -1;
	private final int pageSize = 15;
	private boolean layoutDone;
	private Random random = null;
	/**
	 * Height used so far in each column, counting each tile plus a gap of 20.
	 */
	int[] columnHeights = new int[3];
	Actor[] columnLast = new Actor[3];
	private int startY;
	private ArrayList visibleItems = new ArrayList();

	public MediaList() {
		onEnter();
		setupLayout();
	}

	public void setupLayout() {
	}

	@Override
	public void onEnter() {
	}

	/**
	 * Requests textures and fonts for the tiles after lastLoaded. For example, with 40 items and
	 * lastIndex 14, a first call loads 0..9 and a second loads 10..14. The loadingMore flag stops
	 * a second call while one is running.
	 */
	public void loadNearby() {
		if (loadingMore) {
			return;
		}
		synchronized (this) {
			if (lastLoaded > 0 && lastLoaded == itemCount - 1) {
				return;
			}
			loadingMore = true;
			int i = 0;
			// Loads at most ten more items, and none past lastIndex, the last item already laid out.
			if (itemCount - lastLoaded - 1 >= 10) {
				i = Math.min(lastLoaded + 10, lastIndex);
			} else {
				i = lastIndex;
			}
			visibleItems.clear();
			SnapshotArray<Actor> actors = getChildren();
			for (int n = lastLoaded + 1; n <= i; n++) {
				// Uses child index n as tile index, so child order must match tile order.
				Actor actor = actors.get(n);
				if (actor != null && actor instanceof MarqueePhotoItem) {
					((MarqueePhotoItem) actor).loadTexture();
					((MarqueePhotoItem) actor)
							.loadFont(((MarqueePhotoItem) actor).getInfo()
									.getPath(), 35);
					visibleItems.add(actor);
				}
			}
			lastLoaded = i;
			loadingMore = false;
		}
	}

	/**
	 * Ignored while a batch is being laid out. Moves the culling area to a band five screens tall
	 * centered on the focused tile, and lays out the next batch when focus is fewer than 20 tiles
	 * from lastIndex. Any exception, such as a focus name without a number, is swallowed.
	 */
	@Override
	public void onInput(ItemModel input) {
		if (!layoutDone) {
			return;
		}
		super.onInput(input);
		synchronized (this) {
			try {
				Actor actor = getStage().getKeyboardFocus();
				if (actor != null) {
					setCullingArea(Rectangle.tmp2.set(0, actor.getY() - ScreenUtil.screenHeight * 2.50f,
							ScreenUtil.screenWidth, ScreenUtil.screenHeight * 5.0f));
					String name = actor.getName();
					int idx = Integer.parseInt(name.split("-")[1]);
					if (lastIndex - idx < 20) {
						loadMore();
					}
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Lays out 15 tiles, or every remaining one when 16 or fewer remain; with 40 items and
	 * lastIndex -1 it lays out 0..14. Once all are laid out it requests a next page and returns
	 * false. With no items, an empty batch leaves lastIndex at -1.
	 */
	private boolean loadMore() {
		int startIndex = 0, endIndex = 0;
		if (lastIndex >= 0 && lastIndex >= itemCount - 1) {
			if (lastIndex == itemCount - 1) {
				requestNextPage();
			}
			return false;
		}
		startIndex = lastIndex + 1;
		int remain = itemCount - 1 - startIndex;
		if (remain > pageSize) {
			endIndex = lastIndex + pageSize;
		} else {
			endIndex = itemCount - 1;
		}
		appendItems(startIndex, items.subList(startIndex, endIndex + 1));
		return true;
	}

	// Lays items out in three columns, each new item under the shortest column.
	private void appendItems(int startingIndex, List subList) {
		int h, x, index;
		Object o;
		int idx = 0;
		layoutDone = false;
		// The first batch starts 45 below the scaled pager height; later batches measure from the
		// top of tile media-0.
		if (startingIndex == 0) {
			startY = (int) ScreenUtil.scaleY(super.getHeight()) - 45;
		} else {
			Actor actor = findActor("media-0");
			float y = actor.getY();
			startY = (int) ScreenUtil.scaleY(actor.getHeight() + y);
		}
		int n = subList.size();
		for (int i = 0; i < n; i++) {
			idx = i + startingIndex;
			// columnFor maps the smallest height back to a column, preferring the lower index on a
			// tie; heights {400, 300, 300} give 300 and column 1.
			h = shortestColumn();
			x = columnFor(h);
			// The random draw picks only which PhotoInfo fields give the tile's height and URL: 0
			// or 1 use getY and getThumbUrl, and 2 uses getCount and getLabel.
			index = randomColumn();
			int y = h + 20;
			int itemHeight = 0;
			String str = null;
			o = subList.get(i);
			switch (index) {
				case 0:
				case 1:
					itemHeight = ((PhotoInfo) o).getY();
					str = ((PhotoInfo) o).getThumbUrl();
					if (itemHeight >= 900) {
						itemHeight = 820;
					}
					break;
				case 2:
					itemHeight = ((PhotoInfo) o).getCount();
					str = ((PhotoInfo) o).getLabel();
					// Case 2 falls back to getY and getThumbUrl when getCount is 900 or more, with
					// the same cap to 820.
					if (itemHeight >= 900) {
						itemHeight = ((PhotoInfo) o).getY();
						str = ((PhotoInfo) o).getThumbUrl();
						if (itemHeight >= 900) {
							itemHeight = 820;
						}
					}
					break;
				default:
					break;
			}
			MarqueePhotoItem itemView = new MarqueePhotoItem();
			// Column x sits at x*600 + 72 and is 580 wide; the tile's top lies 20 below the column
			// height, measured down from startY. For column 1 with height 300, a tile 500 tall and
			// startY 1000, x is 672 and the bottom is 180.
			itemView.setBoundsPx(x * 600 + 62 + 10, startY - y - itemHeight,
					580, itemHeight);
			itemView.setOrigin(itemView.getWidth() / 2,
					itemView.getHeight() / 2);
			itemView.setName(String.format("%s%s%d", "media", "-", idx));
			itemView.setInfo((PhotoInfo) o);
			itemView.setUrl(str);
			addActor(itemView);
			// Grows the column by the tile plus its 20 gap.
			columnHeights[x] += itemHeight + 20;
			columnLast[x] = itemView;
		}
		lastIndex = startingIndex + subList.size() - 1;
		focusActorNamed("media-0");
		layoutDone = true;
	}

	/**
	 * Returns the first column whose height equals n, or 2 when neither of the first two matches.
	 */
	public int columnFor(int n) {
		return n == columnHeights[0] ? 0 : (n == columnHeights[1] ? 1 : 2);
	}

	/**
	 * Releases tracked tiles' textures, removes all children and the group's actions, and resets
	 * layout state, so the next setItems lays out from the top.
	 */
	public void clearItems() {
		for (MarqueePhotoItem item : (ArrayList<MarqueePhotoItem>) visibleItems) {
			item.releaseTexture();
		}
		clearChildren();
		clear();
		if (items != null) {
			items.clear();
		}
		// items is left null until setItems() starts a new list, laid out from the top again.
		items = null;
		lastIndex = -1;
		lastLoaded = -1;
		columnHeights = new int[3];
		columnLast = new Actor[3];
	}

	/**
	 * Appends to the current list, so a next page extends it, then lays out one batch.
	 */
	public void setItems(ArrayList list) {
		if (items == null)
			items = new ArrayList();
		items.addAll(list);
		itemCount = items.size();
		super.setItemCount(itemCount);
		loadMore();
	}

	public ArrayList getItems() {
		return items;
	}

	public boolean isPending() {
		return pending;
	}

	/**
	 * True while items remain to be laid out, or a next page may still come.
	 */
	public boolean hasMore() {
		return lastIndex < itemCount - 1 || !finished;
	}

	public int getItemCount() {
		return itemCount;
	}

	/**
	 * Returns the smallest height, not its column.
	 */
	public int shortestColumn() {
		int x = columnHeights[0];
		for (int i = 1; i < 3; i++) {
			x = Math.min(columnHeights[i], x);
		}
		return x;
	}

	public int randomColumn() {
		if (random == null) {
			random = new Random();
		}
		return random.nextInt(3);
	}

	@Override
	public void reset() {
		super.reset();
		clearItems();
	}

	public synchronized void refresh() {
		updateVisibleWindow();
	}

	// Keeps textures loaded only for items within five of the focused one.
	public synchronized void updateVisibleWindow() {
		Actor actor = getStage().getKeyboardFocus();
		int idx = 0;
		if (actor != null) {
			try {
				idx = Integer.parseInt(actor.getName().split("-")[1]);
			} catch (Exception ignored) {
				return;
			}
			int startIndex = 0;
			int itemCount = 0;
			// The window is idx-5 to idx+5, clamped to 0 and lastIndex; moving up with focus on
			// media-12 and lastIndex 14 gives 7..14.
			boolean reverse = direction == ItemModel.up;
			if (reverse) {
				startIndex = idx - 5 > 0 ? idx - 5 : 0;
				itemCount = idx + 5 < lastIndex ? idx + 5 : lastIndex;
			} else {
				startIndex = idx - 5 >= 0 ? idx - 5 : 0;
				itemCount = idx - 5 < lastIndex ? idx + 5 : lastIndex;
			}
			for (MarqueePhotoItem child : (ArrayList<MarqueePhotoItem>) visibleItems) {
				String name = child.getName();
				try {
					idx = Integer.parseInt(name.split("-")[1]);
					// Tracked tiles outside the window lose their texture and font.
					if (idx < startIndex || idx > itemCount) {
						child.releaseSnap();
						child.disposeFont();
					}
				} catch (Exception ignored) {
				}
			}
			visibleItems.clear();
			Actor child;
			for (int k = startIndex; k <= itemCount; k++) {
				child = findActor("media-" + k);
				// Stops at the first index that has no tile yet.
				if (child == null) {
					return;
				}
				if (!child.isVisible()) {
					child.setVisible(true);
				}
				MarqueePhotoItem itemView = (MarqueePhotoItem) child;
				visibleItems.add(itemView);
				// Tiles already loading are not asked again.
				if (!itemView.isLoading()) {
					itemView.loadFont(itemView.getInfo().getPath(), 35);
					itemView.loadTexture();
				}
			}
		}
	}

	/**
	 * Does nothing while a request is pending or after the last page, and acts only while the
	 * current screen is a MainScreen.
	 */
	private synchronized void requestNextPage() {
		if (pending || finished) {
			return;
		}
		Screen screen = BrowserGame.getInstance().getScreen();
		if (screen instanceof MainScreen) {
			LoadTask task = new LoadTask(this);
			((MainScreen) screen).load(task);
		}
	}
}
