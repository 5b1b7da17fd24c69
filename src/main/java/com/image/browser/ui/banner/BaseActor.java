package com.image.browser.ui.banner;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group base of the app's widgets.
 */
public abstract class BaseActor extends Group {
}
