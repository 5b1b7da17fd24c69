// Stand-in for the SDK behind com.a.a.a_2, which the launcher hands its activity once on start:
// it does nothing but log the call under the tag "stub".
package com.a.a;

import android.app.Activity;
import android.util.Log;

public class a_2 {
    public void a(Activity activity) {
        Log.i("stub", "com.a.a.a_2.a");
    }
}
