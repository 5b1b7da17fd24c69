// Stand-in for the analytics SDK (com.umeng.analytics.MobclickAgent): nothing is sent; the calls
// are logged under the tag "stub".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void setDebugMode(boolean debug) {
        Log.i("stub", "MobclickAgent.setDebugMode " + debug);
    }

    public static void onPause(Context context) {
        Log.i("stub", "MobclickAgent.onPause");
    }

    public static void onResume(Context context) {
        Log.i("stub", "MobclickAgent.onResume");
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("stub", "MobclickAgent.onEvent " + eventId);
    }
}
