// Stand-in for the ad SDK's entry point (com.dalsaria.ad.a_2): the app registers its key and
// secret once per process. Nothing is registered; the call is logged under the tag "stub".
package com.dalsaria.ad;

import android.content.Context;
import android.util.Log;

public class a_2 {
    public static a_2 a(Context context) {
        return new a_2();
    }

    public void a(String appKey, String appSecret) {
        Log.i("stub", "ad.a_2.a " + appKey);
    }
}
