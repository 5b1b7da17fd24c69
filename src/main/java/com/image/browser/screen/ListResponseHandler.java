/*
 * Parses the start screen's list response into ImageInfo entries and posts them to the render
 * thread in a ListUpdateRunnable. A failed request or any parse exception instead sets
 * networkFailed and the hint text, and resets elapsed. StartScreen.render uses these to show the
 * hint and exit five seconds later.
 */
package com.image.browser.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.image.browser.model.ImageInfo;
import com.image.browser.net.ResponseCallback;

import java.util.ArrayList;

class ListResponseHandler implements ResponseCallback {
    final StartScreen screen;

    ListResponseHandler(StartScreen startScreen) {
        this.screen = startScreen;
    }

    @Override
    public void onResponse(boolean succeeded, String responseText) {
        if (!succeeded) {
            this.screen.networkFailed = true;
            this.screen.hintBar.setText("网络请求数据失败!");
            this.screen.elapsed = 0.0f;
            return;
        }
        try {
            JsonValue root = new JsonReader().parse(responseText);
            ArrayList arrayList = new ArrayList();
            // Entries are keyed "1" to num, and a missing key is skipped; a num of 0 yields an
            // empty list.
            int num = root.getInt("num");
            for (int i = 1; i <= num; i++) {
                // getChild returns the first value inside entry i, so that entry's first three
                // values are read in order as URL, title and subtitle.
                JsonValue child = root.getChild("" + i);
                if (child != null) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setUrl(child.asString());
                    JsonValue titleValue = child.next();
                    imageInfo.setTitle(titleValue.asString());
                    imageInfo.setSubtitle(titleValue.next().asString());
                    arrayList.add(imageInfo);
                }
            }
            // postRunnable runs the update on the render thread, where the stage may safely be
            // changed.
            Gdx.app.postRunnable(new ListUpdateRunnable(this, arrayList));
        } catch (Exception e) {
            this.screen.networkFailed = true;
            this.screen.hintBar.setText("网络解析数据错误!");
            this.screen.elapsed = 0.0f;
        }
    }
}
