/*
 * On a MainScreen, a click on a MarqueePhotoItem opens an AlbumnScreen with up to 1000 items of
 * the "mediaPage" list, starting at the index taken from the item's name. Clicks on any other
 * actor, or on any other screen, are ignored.
 */
package com.image.browser.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.image.browser.BrowserGame;
import com.image.browser.ui.AlbumnScreen;
import com.image.browser.ui.banner.MarqueePhotoItem;
import com.image.browser.ui.banner.list.MediaList;

import java.util.ArrayList;
import java.util.List;

public class ScreenClickHandler extends ActorClickHandler {
    public ScreenClickHandler(BaseScreen screen) {
        super(screen);
    }

    @Override
    public void onActorClicked(Actor actor) {
        if (actor instanceof MarqueePhotoItem) {
            MarqueePhotoItem item = (MarqueePhotoItem) actor;
            if (this.screen instanceof MainScreen) {
                try {
                    // The item's name carries the start index after the '-'.
                    int startIndex = Integer.parseInt(item.getName().split("-")[1]);
                    MediaList mediaList = (MediaList) this.screen.findActor("mediaPage");
                    if (mediaList != null) {
                        ArrayList items = mediaList.getItems();
                        // Example with 1500 items: a start of 200 gives items 200 to 1199, and a
                        // start of 600 gives items 600 to the end.
                        List page = startIndex + 1000 <= items.size() - 1 ? items.subList(startIndex, startIndex + 1000) : items.subList(startIndex, items.size());
                        AlbumnScreen resultScreen = new AlbumnScreen();
                        // setScreen shows the new screen before addAlbumn fills it.
                        BrowserGame.getInstance().setScreen(resultScreen);
                        resultScreen.addAlbumn(page);
                    }
                } catch (Exception e) {
                    // A name without a number after '-', or a start index beyond the list size,
                    // throws, and the exception is only printed.
                    System.out.println(e.toString());
                }
            }
        }
    }
}
