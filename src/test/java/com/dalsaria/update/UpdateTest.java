/*
 * Runs the update check against a local StubServer and then drives the UpdateDialog that the check
 * starts, all under Robolectric. The server is used as the app's HTTP proxy, so requests to
 * update.appstore.example reach it; its answers come from the release JSON files and apk bytes
 * that release() and apk() write into the shared data folder. check() runs the check on a fresh
 * host activity and returns the intent it started, and open() builds the dialog from that intent.
 * The check and downloads finish off the main thread, so check() and settle() poll with short real
 * sleeps while idling the Robolectric main looper. setUp empties the data folder before each test,
 * so each test writes its own releases.
 */
package com.dalsaria.update;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsaria.update.bean.ApkMessage;
import com.dalsaria.update.util.Axis;
import com.dalsaria.update.util.DES;
import com.dalsaria.update.util.DownloadManagers;
import com.dalsaria.update.util.MD5;
import com.dalsaria.update.view.UpdateDialog;
import com.dangbeimarket.downloader.DownloadConfig;
import com.dangbeimarket.downloader.DownloadManager;
import com.dangbeimarket.downloader.db.DBController;
import com.dangbeimarket.downloader.entities.DownloadEntry;
import com.dangbeimarket.downloader.entities.DownloadStatus;
import com.dangbeimarket.downloader.notify.DataWatcher;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.server.StubServer;

/** The check against the update stand-in server on 127.0.0.1, and UpdateDialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Written as appkey into every release file and given to every check, so the files and the
     * check carry the same key.
     */
    private static final String KEY = "YOUR_UPDATE_APP_ID";
    /**
     * Base of each release's apk_url and of the market's dbsc_downurl. Release code 2 points at
     * APK + "album2.apk", which is why the download test writes apk("album2.apk").
     */
    private static final String APK = "http://update.appstore.example/apk/";
    /**
     * Temp folder the server answers from; shared by all tests and emptied before each one.
     */
    private static File data;
    private static StubServer server;
    /**
     * Every controller built by open(), so tearDown can take each dialog down and none lives past
     * its test.
     */
    private final List<ActivityController<UpdateDialog>> dialogs = new ArrayList<>();
    private Application app;
    /**
     * Set only by the Update callback in check(true). It is a boxed Boolean left null otherwise,
     * so assertTrue(offered) throws if the callback never ran.
     */
    private Boolean offered;

    @BeforeClass
    public static void startServer() throws Exception {
        // The data folder must exist before the server starts, because it is handed to the server.
        data = Files.createTempDirectory("update").toFile();
        server = StubServer.start(Files.createTempDirectory("albums").toFile(), data);
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after the last test.
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Deletes the releases and apks of the previous test, so a check sees only what the
        // current test writes.
        for (File file : data.listFiles()) {
            file.delete();
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<UpdateDialog> dialog : dialogs) {
            // The full lifecycle down to destroy, in order, for each dialog the test opened.
            dialog.pause().stop().destroy();
        }
    }

    /** A release in the server's data: version code, "Yes"/"No", update_mdl, is_mkt_upt. */
    private static void release(int code, String update, String mdl, String mkt) throws Exception {
        // Built by concatenation, with no escaping, so update, mdl and mkt must hold no quotes.
        // For release(2, "Yes", "1", "0") this gives new_version "1.2", appid "album2" and apk_url
        // APK + "album2.apk". The \\n in the log is a JSON escape that the dialog shows as a real
        // line break.
        String json = "{\"appkey\":\"" + KEY + "\",\"code\":" + code + ",\"update\":\"" + update
                + "\",\"new_version\":\"1." + code + "\",\"size\":\"200K\",\"update_log\":\"1. 新相册\\n2. 修复\","
                + "\"update_mdl\":\"" + mdl + "\",\"is_mkt_upt\":\"" + mkt + "\",\"detail_url\":\"detail/album\","
                + "\"appid\":\"album" + code + "\",\"apk_url\":\"" + APK + "album" + code + ".apk\","
                + "\"dangbeimarket\":{\"appid\":\"market\",\"dbsc_downurl\":\"" + APK + "market.apk\"}}";
        // Named by code, e.g. "2.json", so checkDecision can delete that one file to replace
        // release 2.
        Files.write(new File(data, code + ".json").toPath(), json.getBytes("UTF-8"));
    }

    private static byte[] apk(String name) throws Exception {
        // 150,000 bytes from a Random seeded with 7, so every call gives the same bytes; they are
        // returned so a test can compare them with the downloaded file.
        byte[] bytes = new byte[150_000];
        new Random(7).nextBytes(bytes);
        Files.write(new File(data, name).toPath(), bytes);
        return bytes;
    }

    private static void settle(BooleanSupplier done) throws Exception {
        // Each round sleeps 10 ms of real time and then advances the looper 250 ms, so delayed
        // posts such as the install that follows a download get to run. After 500 rounds (about 5
        // s real) it stops and the assert below fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(done.getAsBoolean());
    }

    private Intent nextStarted() {
        // Takes the intent off Robolectric's queue, so the same start is never returned twice;
        // null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the check as the launcher does (always: Update.startUpdate(true)), returns what it started. */
    private Intent check(boolean always) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Idles the looper, and the nextStarted() call after this discards whatever the host's own
        // startup launched, so the value returned at the end is the check's own.
        shadowOf(getMainLooper()).idle();
        nextStarted();
        if (always) {
            Update update = new Update(host, KEY);
            update.setCallback(shown -> offered = shown);
            update.startUpdate(true);
        } else {
            a_2.a(host, KEY);
        }
        // Waits up to about 5 s while the main looper has nothing queued, i.e. until the
        // background check posts its result. The idle() below then runs that result; if nothing
        // was posted, the end result is null.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        return nextStarted();
    }

    private UpdateDialog open(Intent intent) {
        // setup() takes the dialog through create, start and resume, so its views can be found at
        // once.
        ActivityController<UpdateDialog> controller = Robolectric.buildActivity(UpdateDialog.class, intent).setup();
        dialogs.add(controller);
        return controller.get();
    }

    private UpdateDialog checkAndOpen() throws Exception {
        Intent intent = check(false);
        // Fails here rather than in open() when the check started nothing.
        assertNotNull(intent);
        return open(intent);
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click lets the work posted by the click handler run before the test
        // looks at the views.
        shadowOf(getMainLooper()).idle();
    }

    private static <T extends View> T view(UpdateDialog dialog, int id) {
        // The view type is inferred from the variable it is assigned to, so a wrong type fails
        // only at that assignment.
        return dialog.findViewById(id);
    }

    @Test
    public void newerReleaseOpensDialog() throws Exception {
        // Written out of order (1, 3, 2): the dialog must get code 3, the highest, not the last
        // one written.
        release(1, "Yes", "0", "0");
        release(3, "Yes", "0", "0");
        release(2, "Yes", "0", "0");
        Intent intent = check(false);
        // Shows that the check went out through the server as a POST to api/updatea.
        assertTrue(server.requests().contains("POST http://update.appstore.example/api/updatea HTTP/1.1"));
        assertEquals(UpdateDialog.class.getName(), intent.getComponent().getClassName());
        // The dialog receives the parsed release as a Serializable extra, including the nested
        // market object.
        ApkMessage message = (ApkMessage) intent.getSerializableExtra("apkMessage");
        assertEquals(3, message.getCode());
        assertEquals(APK + "market.apk", message.dangbeimarket.dbsc_downurl);
    }

    @Test
    public void checkDecision() throws Exception {
        release(1, "Yes", "0", "0");
        // Release 1 is not taken as newer, so nothing is started.
        assertNull("not newer", check(false));
        release(2, "No", "0", "0");
        // "No" in update stops the offer even though code 2 is newer.
        assertNull("No", check(false));
        // Deleting 2.json before rewriting it leaves only the "Yes" version of release 2.
        new File(data, "2.json").delete();
        release(2, "Yes", "0", "0");
        // The skip list is a comma-led list of codes (skipIsRemembered shows ",2" after skipping
        // 2); ",5" names another code, so 2 is still offered.
        app.getSharedPreferences("isSkip", Activity.MODE_PRIVATE).edit().putString("skip", ",5").apply();
        assertNotNull("another version skipped", check(false));
        // With 2 itself skipped, check(true) still opens the dialog and the callback reports true.
        app.getSharedPreferences("isSkip", Activity.MODE_PRIVATE).edit().putString("skip", ",2").apply();
        assertNotNull("always", check(true));
        assertTrue(offered);
        // With no release files left, both kinds of check start nothing and the callback reports
        // false.
        for (File file : data.listFiles()) {
            file.delete();
        }
        assertNull("server error", check(false));
        assertNull(check(true));
        assertFalse(offered);
    }

    @Test
    public void desRoundTripAndToken() throws Exception {
        String text = "图片相册 dalsaria 2.0.1";
        // The encoded form must differ from the text, and decryptDES must restore it exactly,
        // Chinese characters included.
        assertNotEquals(text, DES.encode(text));
        assertEquals(text, DES.decryptDES(DES.encode(text)));
        // The MD5 digest of "abc", as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encode("abc"));
    }

    @Test
    public void dialogShowsRelease() throws Exception {
        // update_mdl "1": the dialog hides the skip button and shows a hint, and backCloses shows
        // that BACK in this mode also queues Update.exit().
        release(2, "Yes", "1", "0");
        UpdateDialog dialog = checkAndOpen();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view(dialog, R.id.rl_top).getLayoutParams().width);
        TextView content = view(dialog, R.id.tv_content);
        assertEquals("1. 新相册\n2. 修复", content.getText().toString());
        // A ScrollingMovementMethod lets a long log scroll inside its TextView.
        assertTrue(content.getMovementMethod() instanceof ScrollingMovementMethod);
        assertEquals("版本：1.2", ((TextView) view(dialog, R.id.tv_version)).getText().toString());
        assertEquals("大小：200K", ((TextView) view(dialog, R.id.tv_size)).getText().toString());
        assertEquals(View.GONE, view(dialog, R.id.btn_gone).getVisibility());
        TextView hint = view(dialog, R.id.tv_ts);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("更新至最新版才能使用", hint.getText().toString());
    }

    @Test
    public void buttonStates() {
        // These dialogs are built straight from hand-made intents, with no check run before them.
        Axis.init(app);
        // is_mkt_upt: {market button, update button}; "0" again after "2": the flags start afresh.
        String[] mkt = {"0", "1", "2", "0"};
        int[][] shown = {{View.GONE, View.VISIBLE}, {View.VISIBLE, View.VISIBLE}, {View.VISIBLE, View.GONE},
                {View.GONE, View.VISIBLE}};
        // update_mdl is "0" for every row, so the skip button stays visible and the hint stays
        // hidden. btn_right is the market button and btn_left the update button: "1" shows both,
        // "2" only the market one.
        for (int i = 0; i < mkt.length; i++) {
            ApkMessage message = new ApkMessage();
            message.update_mdl = "0";
            message.is_mkt_upt = mkt[i];
            UpdateDialog dialog = open(new Intent(app, UpdateDialog.class).putExtra("apkMessage", message));
            assertEquals(mkt[i], shown[i][0], view(dialog, R.id.btn_right).getVisibility());
            assertEquals(mkt[i], shown[i][1], view(dialog, R.id.btn_left).getVisibility());
            assertEquals(View.VISIBLE, view(dialog, R.id.btn_gone).getVisibility());
            assertEquals(View.GONE, view(dialog, R.id.tv_ts).getVisibility());
        }
    }

    @Test
    public void skipIsRemembered() throws Exception {
        release(2, "Yes", "0", "0");
        UpdateDialog dialog = checkAndOpen();
        // The skip button finishes the dialog and appends the code to the skip list, so the next
        // check of the same release starts nothing.
        view(dialog, R.id.btn_gone).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(",2", app.getSharedPreferences("isSkip", Activity.MODE_PRIVATE).getString("skip", null));
        assertNull(check(false));
    }

    @Test
    public void downloadFailRetryAndInstall() throws Exception {
        release(2, "Yes", "0", "0");
        UpdateDialog dialog = checkAndOpen();
        Button update = view(dialog, R.id.btn_left);
        ProgressBar bar = view(dialog, R.id.update_progress_bar);
        // No album2.apk exists yet, so this first download fails: the button turns to the retry
        // label, a toast appears and the bar is hidden.
        click(update);
        settle(() -> "重试".contentEquals(update.getText()));
        assertEquals("更新失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bar.getVisibility());

        // Writing the apk now makes the second click succeed against the same URL.
        byte[] bytes = apk("album2.apk");
        List<Integer> progress = new ArrayList<>();
        // Records the bar's value at each downloading and completed event, to check below that it
        // only grows.
        DataWatcher watcher = entry -> { // the bar as the apk comes in
            if (entry.status == DownloadStatus.downloading || entry.status == DownloadStatus.completed) {
                progress.add(bar.getProgress());
            }
        };
        DownloadManager.getInstance(app).addObserver(watcher);
        click(update);
        // Checked right after the click: the bar is shown and the update button hidden until the
        // download ends.
        assertEquals(View.VISIBLE, bar.getVisibility()); // install (and the buttons) come 200 ms after the end
        assertEquals(View.GONE, update.getVisibility());
        // The button comes back only after the delayed install step, so settle advances virtual
        // time until then.
        settle(() -> View.VISIBLE == update.getVisibility());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent opens the downloaded file as an apk, and its bytes match those
        // written by apk().
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
        DownloadManager.getInstance(app).removeObserver(watcher);
        // At least one value between 0 and 100, the list already in sorted order, and 100 last:
        // the bar only ever grows, up to full.
        assertTrue(progress.stream().anyMatch(p -> p > 0 && p < 100));
        assertEquals(progress.stream().sorted().collect(Collectors.toList()), progress);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals("立即更新", update.getText().toString());

        update.performClick(); // the whole apk is there: installs at once
        assertEquals(install.getData(), nextStarted().getData());
        // No download runs for the file that is already complete, so the bar stays hidden.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void checkTypeRules() throws Exception {
        DBController db = DBController.getInstance(app);
        // An id with no entry in the database gives false.
        assertFalse(DownloadManagers.checkType(app, "none"));
        DownloadEntry error = new DownloadEntry("failed", APK + "failed.apk", null, null, null, 10);
        error.status = DownloadStatus.error;
        // An entry saved in error is reset to idle and still gives false.
        db.newOrUpdate(error);
        assertFalse(DownloadManagers.checkType(app, "failed"));
        assertEquals(DownloadStatus.idle, db.findState("failed"));
        DownloadEntry cut = new DownloadEntry("cut", APK + "cut.apk", null, null, null, 10);
        cut.status = DownloadStatus.completed;
        // The path the downloader uses for this URL; its parent is created so the short file can
        // be written there.
        File file = DownloadConfig.getConfig().getDownloadFile(cut.url, app);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[7]);
        db.newOrUpdate(cut);
        // A completed entry whose file holds only 7 bytes gives false, is reset to idle, loses its
        // file and starts no install.
        assertFalse(DownloadManagers.checkType(app, "cut"));
        assertEquals(DownloadStatus.idle, db.findState("cut"));
        assertFalse(file.exists());
        assertNull(nextStarted());
    }

    @Test
    public void marketDownloadAndDetail() throws Exception {
        // is_mkt_upt "1" shows the market button; market.apk is written so its download can
        // succeed.
        release(2, "Yes", "0", "1");
        apk("market.apk");
        UpdateDialog dialog = checkAndOpen();
        Button market = view(dialog, R.id.btn_right);
        // With the market app not installed, the click downloads market.apk, toasts, then installs
        // it and relabels the button.
        click(market);
        assertEquals("正在下载当贝市场", ShadowToast.getTextOfLatestToast());
        settle(() -> View.VISIBLE == market.getVisibility());
        Intent install = nextStarted();
        assertTrue(install.getData().getPath().endsWith("/market.apk"));
        assertEquals("前往当贝市场更新", market.getText().toString());

        // Once the market package is installed, the same button opens its detail page with
        // detail_url as the "url" extra.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.dangbeimarket";
        shadowOf(app.getPackageManager()).installPackage(info);
        market.performClick();
        Intent detail = nextStarted();
        assertEquals("com.dangbeimarket.action.act.detail", detail.getAction());
        assertEquals("detail/album", detail.getStringExtra("url"));

        // A package-added broadcast for any other package starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other")));
        shadowOf(getMainLooper()).idle();
        assertNull(nextStarted());
        // Only the market package's install starts an activity: its detail page, sent to that
        // package.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.dangbeimarket")));
        shadowOf(getMainLooper()).idle();
        detail = nextStarted();
        assertEquals("com.dangbeimarket", detail.getPackage());
        assertEquals("detail/album", detail.getStringExtra("url"));
    }

    @Test
    public void backCloses() throws Exception {
        // update_mdl "0": BACK finishes the dialog and leaves nothing scheduled on the main
        // looper.
        release(2, "Yes", "0", "0");
        UpdateDialog dialog = checkAndOpen();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isFinishing());
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());

        // update_mdl "1": BACK still finishes the dialog.
        release(3, "Yes", "1", "0");
        dialog = checkAndOpen();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isFinishing());
        // Update.exit() (System.exit) is queued for 100 ms later: it is left unrun here.
        assertNotEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}
