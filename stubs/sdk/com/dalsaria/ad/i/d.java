// Stand-in for the ad SDK's ad manager (com.dalsaria.ad.i.d). It shows no ad: b() reports a false
// result to the listener at once, and a() never claims the keys. Calls are logged under "stub".
package com.dalsaria.ad.i;

import android.app.Activity;
import android.util.Log;

public class d {
    private com.dalsaria.ad.h.a listener;

    public d(Activity activity) {
    }

    public void a(com.dalsaria.ad.h.a listener) {
        this.listener = listener;
    }

    /** Would show the ad; here it reports that none was shown. */
    public void b() {
        Log.i("stub", "ad.i.d.b: no ad");
        if (listener != null)
            listener.a(false);
    }

    /** Whether an ad on screen takes the key events: never. */
    public boolean a() {
        return false;
    }
}
