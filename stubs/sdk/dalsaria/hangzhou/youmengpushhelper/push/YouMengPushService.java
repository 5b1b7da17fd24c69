// Stand-in for the push helper's message service (dalsaria.hangzhou.youmengpushhelper.push
// .YouMengPushService): an empty Service; no push message ever arrives.
package dalsaria.hangzhou.youmengpushhelper.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class YouMengPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
