/*
 * Launches AndroidLauncher under Robolectric with a local StubServer as the HTTP proxy, and checks
 * that the launcher is the static instance, runs BrowserGame and sends the update request. It then
 * points the image cache at the internal folder chosen when external storage is missing, puts a
 * file there, and calls exit(). The request and the deletion both happen off the test thread, so
 * each is polled for up to about 5 s.
 */
package com.image.browser.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.image.browser.BrowserGame;
import com.image.browser.android.cache.ImageCache;
import com.image.browser.net.CacheConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import stubs.server.StubServer;

/** The launcher starts the game and, with no ad shown, the update check; its exit empties the cache. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    static {
        // Lets the libGDX classes load under Robolectric without their native libraries; it is set
        // before any test code runs.
        GdxNativesLoader.disableNativesLoading = true;
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launchRunsTheGameAndTheUpdateCheckAndExitEmptiesTheCache() throws Exception {
        // The server gets no albums folder and an empty update folder.
        StubServer server = StubServer.start(null, tmp.newFolder("update"));
        server.useAsProxy();
        try {
            AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
            assertSame(launcher, AndroidLauncher.getInstance());
            assertTrue(launcher.getApplicationListener() instanceof BrowserGame);
            boolean asked = false;
            // Up to 500 rounds of 10 ms, until the server's request log holds the update URL.
            for (int i = 0; i < 500 && !asked; i++) {
                Thread.sleep(10);
                asked = server.requests().toString().contains("http://update.appstore.example/api/updatea");
            }
            assertTrue(asked);

            // Without external storage the cache folder is the app's internal one, emptied on exit.
            Field instance = ImageCache.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            // With storage removed, getDiskCacheDir returns a folder inside the app's own storage.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            CacheConfig.cachePath = ImageCache.getInstance().getDiskCacheDir(launcher, "imageCache1910").getPath();
            File cached = new File(CacheConfig.cachePath, "cached.png");
            assertTrue(cached.createNewFile());
            // exit() finishes the activity and clears the static instance before the cache is
            // emptied.
            launcher.exit();
            assertTrue(launcher.isFinishing());
            assertNull(AndroidLauncher.instance);
            // The file goes away asynchronously, so this waits up to about 5 s for it.
            for (int i = 0; i < 500 && cached.exists(); i++)
                Thread.sleep(10);
            assertFalse(cached.exists());
        } finally {
            // Stops the server even when an assertion above has failed.
            server.stop();
        }
    }
}
