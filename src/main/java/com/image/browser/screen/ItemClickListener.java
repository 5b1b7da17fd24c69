package com.image.browser.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.image.browser.BrowserGame;
import com.image.browser.model.ImageInfo;
import com.image.browser.ui.banner.BannerImage;

public class ItemClickListener extends ActorClickHandler {
    public ItemClickListener(BaseScreen screen) {
        super(screen);
    }

    /**
     * Only banner clicks react. A MainScreen is built from the banner's title (the album's page)
     * and subtitle (its caption) and registered before it becomes the active screen.
     */
    @Override
    public void onActorClicked(Actor actor) {
        if (actor instanceof BannerImage) {
            ImageInfo item = ((BannerImage) actor).getItem();
            MainScreen mainScreen = new MainScreen(item.getTitle(), item.getSubtitle());
            BrowserGame.setMainScreen(mainScreen);
            BrowserGame.getInstance().setScreen(mainScreen);
        }
    }
}
