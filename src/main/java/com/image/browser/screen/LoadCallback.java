/*
 * Parses a photo page response for MainScreen into PhotoInfo entries and posts them to the render
 * thread in a LoadUpdateRunnable. The root's second element, when present, is stored as the
 * screen's pendingPath, and ready records whether that path is usable. The first element holds
 * entries keyed "1" to "30", and each entry is read value by value in a fixed order.
 */
package com.image.browser.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.image.browser.model.PhotoInfo;
import com.image.browser.net.ResponseCallback;

import java.net.URLDecoder;
import java.util.ArrayList;

class LoadCallback implements ResponseCallback {
    final LoadListener listener;
    final MainScreen screen;

    LoadCallback(MainScreen screen, LoadListener loadListener) {
        this.screen = screen;
        this.listener = loadListener;
    }

    @Override
    public void onResponse(boolean succeeded, String responseText) {
        // A failed request notifies the listener with false when a listener is set.
        if (!succeeded && this.listener != null) {
            this.listener.onFinished(false);
        }
        ArrayList items = new ArrayList();
        try {
            JsonValue root = new JsonReader().parse(responseText);
            // A null root returns without posting anything.
            if (root == null) {
                return;
            }
            JsonValue headerSlot = root.get(1);
            if (headerSlot != null) {
                this.screen.pendingPath = headerSlot.asString();
                // ready is false for a blank path or the literal text "null", ignoring surrounding
                // spaces; for example " null " gives false.
                this.screen.ready = this.screen.pendingPath != null && !this.screen.pendingPath.trim().equals("") && !this.screen.pendingPath.trim().equals("null");
            }
            // Entries are keyed "1".."30"; entries ranked 1920 or higher are skipped.
            for (int i = 1; i <= 30; i++) {
                // getChild returns the first value of entry i, and later values are taken with
                // next() in a fixed order, so an entry with too few values throws and ends the
                // loop.
                JsonValue current = root.get(0).getChild("" + i);
                if (current != null) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    // The path is URL-decoded using the GB2312 charset.
                    photoInfo.setPath(URLDecoder.decode(current.asString(), "gb2312"));
                    JsonValue tagValue = current.next();
                    photoInfo.setTag(tagValue.asString());
                    JsonValue rankValue = tagValue.next();
                    photoInfo.setRank(rankValue.asInt());
                    if (photoInfo.getRank() < 1920) {
                        JsonValue totalValue = rankValue.next();
                        photoInfo.setTotal(totalValue.asInt());
                        JsonValue nameValue = totalValue.next();
                        photoInfo.setName(nameValue.asString());
                        JsonValue widthValue = nameValue.next();
                        photoInfo.setWidth(widthValue.asInt());
                        JsonValue heightValue = widthValue.next();
                        photoInfo.setHeight(heightValue.asInt());
                        JsonValue thumbUrlValue = heightValue.next();
                        photoInfo.setThumbUrl(thumbUrlValue.asString());
                        JsonValue xValue = thumbUrlValue.next();
                        photoInfo.setX(xValue.asInt());
                        JsonValue yValue = xValue.next();
                        photoInfo.setY(yValue.asInt());
                        JsonValue labelValue = yValue.next();
                        photoInfo.setLabel(labelValue.asString());
                        JsonValue indexValue = labelValue.next();
                        photoInfo.setIndex(indexValue.asInt());
                        photoInfo.setCount(indexValue.next().asInt());
                        items.add(photoInfo);
                    }
                }
            }
        } catch (Exception e) {
        }
        // This is reached after a parse error too, so entries read before the error are still
        // delivered.
        Gdx.app.postRunnable(new LoadUpdateRunnable(this, items));
    }
}
