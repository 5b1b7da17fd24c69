// Stand-in for the ad SDK's listener interface (com.dalsaria.ad.h.a), with the callbacks that
// com.image.browser.android.LauncherAdListener overrides.
package com.dalsaria.ad.h;

public interface a {
    void a();

    void a(int adType, String adDetail);

    /** The ad result: false when no ad was shown. */
    void a(boolean result);

    void b();
}
