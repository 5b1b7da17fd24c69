/*
 * Keeps a horizontal strip of banner images, named "main-0" onward, scrolled so the
 * keyboard-focused image stays in view, and holds textures only for images near the focus.
 * populate builds the actors and focuses the first one. scrollToFocus records a distance and
 * direction in the inherited scroll fields, and animateScroll uses them up a little each frame.
 * loadVisibleItems and loadWindowAroundFocus load textures and record them in visibleItems, while
 * loadWindowAroundFocus and unloadFarItems release those more than five indices from the focus;
 * the texture and scroll methods lock on this.
 */
package com.image.browser.ui.banner.list;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.image.browser.model.ImageInfo;
import com.image.browser.util.ScreenUtil;
import com.image.browser.ui.banner.BannerImage;
import com.image.browser.ui.banner.ItemModel;
import com.image.browser.ui.banner.TextureCallback;

import java.util.ArrayList;

public class ScrollStrip extends ScrollGroup{

    private ArrayList<ImageInfo> images = null;
    /**
     * Items whose textures were loaded, rebuilt by loadWindowAroundFocus after it releases those
     * outside the window.
     */
    private ArrayList<BannerImage> visibleItems = new ArrayList();
    /**
     * Half a column width after scaling, taken off the left scroll distance.
     */
    private float edgeMargin;

    @Override
    public void scrollToFocus(ItemModel direction){
        boolean isOverflow = false;
        float bys = 0;
        synchronized (this) {
            Actor focus = getStage().getKeyboardFocus();
            if (focus != null) {
                Vector2 pos = new Vector2();
                focus.localToStageCoordinates(pos);
                switch (direction) {
                    case left:
                        // Left overflow means the focus starts left of stage x 0, e.g. x -300 with
                        // margin 100 gives a distance of 200.
                        isOverflow = pos.x < 0;
                        if (isOverflow) {
                            bys = Math.abs(pos.x) - edgeMargin;
                        }
                        break;
                    case right:
                        // Right overflow means the focus crosses or starts past visibleWidth, e.g.
                        // x 1800, width 576 and visibleWidth 1920 give 456.
                        isOverflow = (pos.x < visibleWidth && pos.x + focus.getWidth() > visibleWidth) || pos.x > visibleWidth;
                        if(isOverflow) {
                            bys = pos.x + focus.getWidth() - visibleWidth;
                        }
                        break;
                }

                // When nothing overflows, the distance and direction left from before are kept.
                if(isOverflow){ // 超出区域时才滚动
                    scrollDistance = bys;
                    scrollDirection = direction;
                }
            }
        }
    }

    public void populate(ArrayList images){
        this.images = images;
        // Each item is 1.5 columns wide and columns start one column apart, so neighbours overlap;
        // screen width 1920 gives columns of 384, item width 576 and item i at x 384*i.
        float appW = ScreenUtil.screenWidth / 5;
        edgeMargin = ScreenUtil.scaled(appW / 2);
        float width = appW + appW / 2;
        BannerImage item;
        // Adding from last to first puts lower indices later in the child list, so they draw over
        // the next item.
        for (int i = images.size() - 1; i >= 0; --i) {
            item = new BannerImage();
            item.setBoundsDp(i * appW, 0, width, ScreenUtil.screenHeight);
            // The number after "-" is parsed back as the index by the loading and unloading
            // methods.
            item.setName(String.format("%s%d", "main-", i));
            item.setPath("images/bj.png");
            item.setOrigin(item.getWidth() / 2, item.getHeight() / 2);
            item.setHomeX(item.getX());
            item.setEdgeMargin(edgeMargin);
            item.setItem((ImageInfo) images.get(i));
            item.loadFont(((ImageInfo) images.get(i)).getTitle(), 40);
            item.setSelected(false);
            addActor(item);
        }
        focusItem("main-0");
        setItemCount(images.size());
    }

    @Override
    public void release(){
        // Every child is cast to BannerImage.
        for(Actor item : getChildren()){
            ((BannerImage) item).releaseTexture();
        }

        BannerImage.disposeShader();
        super.release();
    }

    public void loadVisibleItems(){
        synchronized(this) {
            Actor item;
            int delta = getChildren().size;
            // With under 20 children this tries indices size down to 0, and index size is never
            // found; with 20 or more it loads 0 to 10.
            if (delta >= 20) {
                delta = 10;
            }

            for (int i = delta; i >= 0; --i) {
                item = findActor("main-" + i);
                if (item != null && item instanceof TextureCallback) {
                    ((TextureCallback) item).loadTexture();
                    visibleItems.add((BannerImage) item);
                }
            }
        }
    }

    @Override
    public void animateScroll(){
        // The step is a share of the remaining distance, so motion slows as it nears the target;
        // left moves the strip right.
        float step = scrollDistance * Gdx.graphics.getDeltaTime() * scrollSpeed;
        switch (scrollDirection){
            case left:
                setPosition(super.getX() + step, super.getY());
                break;
            case right:
                setPosition(super.getX() - step, super.getY());
                break;
            default:
                break;
        }

        scrollDistance -=  step;
        // A proportional step never reaches zero exactly, so the remainder snaps to zero below 2.
        if(scrollDistance <= 2.0f){
            scrollDistance = 0.0f;
        }
    }

    public void unloadFarItems(){
        try{
            Actor focus = getStage().getKeyboardFocus();
            // With no focused BannerImage the index stays -1, which keeps only indices 0 to 4.
            int index = -1;
            if(focus != null){
                if(focus instanceof BannerImage) {
                    String name = focus.getName();
                    try {
                        index = Integer.parseInt(name.split("-")[1]);
                    }catch (Exception e){
                    }
                }
            }

            // 释放焦点前后5项以外的纹理
            for(Actor item : getChildren()){
                if(item instanceof BannerImage){
                    String name = item.getName();
                    try {
                        final int itemIndex = Integer.parseInt(name.split("-")[1]);
                        // Names that don't parse are skipped rather than released.
                        if(itemIndex >= index - 5 && itemIndex <= index + 5){ continue; }
                    }catch (Exception e){
                        continue;
                    }

                    ((BannerImage) item).releaseImage();
                }
            }
        }catch(Exception e){
        }
    }

    public synchronized void loadWindowAroundFocus(){
        Actor focus = getStage().getKeyboardFocus();
        if(focus != null){
            int index, from, to;
            try{
                String[] name = focus.getName().split("-");
                index = Integer.parseInt(name[1]);
                // If the focus name can't be parsed, nothing is loaded or released.
                from = index - 5 > 0 ? index - 5 : 0;
            }catch (Exception e){
                return;
            }
            // The window is clamped to valid indices, e.g. index 2 of 20 gives 0 to 7.
            to = index + 5 < getItemCount() ? index + 5 : getItemCount() - 1;

            // 只保留焦点前后各5项的纹理
            for(int i = 0; i < visibleItems.size(); i++){
                String name = visibleItems.get(i).getName();
                try{
                    int itemIndex = Integer.parseInt(name.split("-")[1]);
                    if(itemIndex < from || itemIndex > to){
                        visibleItems.get(i).releaseImage();
                    }
                }catch (Exception e){
                }
            }

            // Refilled from the window below; a missing actor ends the loop and leaves the list
            // partial.
            visibleItems.clear();
            for(int i = from; i <= to; i++){
                Actor actor = findActor("main-" + i);
                if(actor == null){
                    return;
                }
                // Hidden items in the window are shown again before their texture loads.
                if(!actor.isVisible()){
                    actor.setVisible(true);
                }
                ((BannerImage)actor).loadTexture();
                visibleItems.add((BannerImage)actor);
            }
        }
    }
}
