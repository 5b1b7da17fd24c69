/*
 * On application start, passes this context, an app key and a secret to a library call.
 */
package com.image.browser;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        com.dalsaria.ad.a_2.a(this).a("YOUR_APP_KEY", "YOUR_APP_SECRET");
    }
}
