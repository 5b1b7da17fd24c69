package com.dalsaria.update;

import android.app.Activity;

/**
 * Entry of the update check: the launcher's ad listener calls it.
 */
public class a_2 {

    public static void a(Activity activity, String appKey) {
        new Update(activity, appKey).startUpdate(false);
    }
}
