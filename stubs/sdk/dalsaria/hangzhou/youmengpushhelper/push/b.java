// Stand-in for the push helper (dalsaria.hangzhou.youmengpushhelper.push.b): registering the push
// service does nothing but log the call under the tag "stub".
package dalsaria.hangzhou.youmengpushhelper.push;

import android.content.Context;
import android.util.Log;

public class b {
    private static final b instance = new b();

    public static b a() {
        return instance;
    }

    public void a(Context context, Class<?> serviceClass) {
        Log.i("stub", "push.b.a " + serviceClass.getSimpleName());
    }
}
