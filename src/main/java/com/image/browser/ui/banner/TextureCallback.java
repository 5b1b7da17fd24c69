/*
 * Lets an actor start an asynchronous texture load and receive the result.
 */
package com.image.browser.ui.banner;

import com.badlogic.gdx.graphics.Texture;

public interface TextureCallback {
	void onTextureLoaded(Texture texture);
	void loadTexture();
}
