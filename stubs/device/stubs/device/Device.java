// The stand-in device of the start (stubs/device): starts the launcher as Android does (Robolectric),
// plays the GL thread that GLSurfaceView cannot run here (the stand-in GL, the surface created and
// sized 1920x1080, then a frame every 16 ms on its own thread), presses keys and taps, takes the
// activity through pause/stop/destroy when the app finishes itself, and prints what the screen
// shows. The app's activities that it starts (the update dialog) run above the launcher, which pauses
// as under a dialog; keys go to the topmost. The app's System.exit ends the app, not the JVM.
// It reads the app's state; it decides nothing for the app.
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.image.browser.BrowserGame;
import com.image.browser.android.AndroidLauncher;
import com.image.browser.model.PhotoInfo;
import com.image.browser.screen.hint.HintBar;
import com.image.browser.screen.ui.LoadingIndicator;
import com.image.browser.ui.banner.PhotoItem;
import com.image.browser.ui.banner.TimedOverlay;
import com.image.browser.ui.cache.TextureCache;
import com.image.browser.util.LocaleStrings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class Device {
    static final int WIDTH = 1920, HEIGHT = 1080;
    private final StubServer server;
    private final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = StandInGL.gl10();
    private final Thread glThread;
    private volatile boolean drawing = true;
    private volatile Throwable crash;
    private boolean destroyed, paused;
    private int requestsShown, logsShown, toasts, progress = -1;
    /** The activities started above the launcher, the topmost first. */
    private final Deque<ActivityController<? extends Activity>> above = new ArrayDeque<>();
    /** Since the last print: the intents started, toasts, the progress bar's values. */
    private final List<String> events = new ArrayList<>();

    private Device(StubServer server, boolean network) throws Exception {
        this.server = server;
        if (!network)
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        GL20 gl20 = StandInGL.gl20();
        Field field = AndroidGraphics.class.getDeclaredField("gl20");
        field.setAccessible(true);
        field.set(graphics, gl20);
        Gdx.gl = gl20;
        Gdx.gl20 = gl20;
        glThread = new Thread(this::drawFrames, "GL stand-in");
        glThread.start();
        // The app's System.exit (on its main thread) ends the app's process, not the JVM: see idleUntil.
        Thread main = Thread.currentThread();
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkExit(int status) {
                    if (Thread.currentThread() == main)
                        throw new SecurityException("System.exit(" + status + ")");
                }
            });
        } catch (UnsupportedOperationException e) {
            // Java 18 on: the app's System.exit ends the start
        }
    }

    /** Starts the launcher; server (null with no network) is asked only for the requests it saw. */
    public static Device start(StubServer server, boolean network) throws Exception {
        return new Device(server, network);
    }

    private void drawFrames() {
        try {
            graphics.onSurfaceCreated(gl10, null);
            graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
            while (drawing) {
                graphics.onDrawFrame(gl10);
                Thread.sleep(16);
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (Throwable t) {
            // On a device an exception on the GL thread ends the app.
            crash = t;
            t.printStackTrace();
        }
    }

    /** A key pressed and released on the remote. */
    public void press(int keyCode) {
        if (destroyed)
            return;
        Activity top = top();
        int direction = keyCode - KeyEvent.KEYCODE_DPAD_UP;
        View focused = top.getWindow().getDecorView().findFocus();
        // A D-pad key that nothing took moves the focus (ViewRootImpl's work, which is missing here).
        if (!top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && top != activity && direction >= 0 && direction < 4 && focused != null) {
            direction = new int[] {View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT}[direction];
            View next = focused.focusSearch(direction);
            if (next != null)
                next.requestFocus(direction);
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** The topmost live activity, which gets the keys. */
    public Activity top() {
        return above.isEmpty() ? activity : above.peek().get();
    }

    /** The package got installed (by the device's installer): Android broadcasts PACKAGE_ADDED. */
    public void install(String packageName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(packageName);
        events.add("installed " + packageName + ": broadcast PACKAGE_ADDED");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    /** A tap at (x, y), pixels of the screen from its top left. */
    public void tap(float x, float y) {
        if (destroyed)
            return;
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public void pause() {
        if (!destroyed && !paused)
            controller.pause();
        paused = true;
    }

    public void resume() {
        if (!destroyed && paused)
            controller.resume();
        paused = false;
    }

    /** Lets ms pass: frames are drawn meanwhile, and the main thread runs what was posted to it. */
    public void idle(long ms) {
        idleUntil(() -> false, ms);
    }

    /** Like idle(ms), but returns as soon as done says so. */
    public void idleUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < end && !done.getAsBoolean() && !destroyed) {
            try {
                while (!looper.isIdle()) { // a task at a time, to see each value of the progress bar
                    looper.runOneTask();
                    watch();
                }
                looper.idleFor(10, TimeUnit.MILLISECONDS);
                watch();
            } catch (SecurityException e) {
                events.add("the app called " + e.getMessage() + ": its process ends");
                destroyed = true;
                drawing = false;
                return;
            }
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                start(intent);
            if (!above.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> closed = above.pop().pause();
                if (above.isEmpty())
                    resume();
                else
                    above.peek().resume();
                closed.stop().destroy();
                events.add(closed.get().getClass().getSimpleName() + " closed");
            }
            // The app finished itself: Android takes the activity down (a crash took it already).
            if (activity.isFinishing() && !destroyed && crash == null) {
                pause();
                destroyed = true;
                controller.stop().destroy();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Prints an intent the app started; starts the app's own activity above the others. */
    private void start(Intent intent) {
        events.add("activity started: " + (intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction())
                + (intent.getData() != null ? " " + intent.getData() : "") + (intent.getType() != null ? " " + intent.getType() : "")
                + (intent.getPackage() != null ? " package " + intent.getPackage() : "") + extras(intent));
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(activity.getPackageName()))
            return;
        if (above.isEmpty())
            pause();
        else
            above.peek().pause();
        try {
            above.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Notes a new toast, and each new value of a shown progress bar above the launcher. */
    private void watch() {
        if (ShadowToast.shownToastCount() > toasts)
            events.add("toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        toasts = ShadowToast.shownToastCount();
        int value = -1, last = events.size() - 1;
        for (View view : above.isEmpty() ? new ArrayList<View>() : views(top().getWindow().getDecorView(), new ArrayList<>()))
            if (view instanceof ProgressBar)
                value = ((ProgressBar) view).getProgress();
        if (value >= 0 && value != progress && last >= 0 && events.get(last).startsWith("progress bar:"))
            events.set(last, events.get(last) + " " + value + "%");
        else if (value >= 0 && value != progress)
            events.add("progress bar: " + value + "%");
        progress = value;
    }

    /** The shown views from view on, in drawing order. */
    private static List<View> views(View view, List<View> out) {
        if (view.isShown()) {
            out.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
                views(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    public void stop() throws InterruptedException {
        drawing = false;
        glThread.join(5000);
    }

    /** The focused actor of the current screen, or null. */
    public Actor focus() {
        Stage stage = stageOf(screen());
        return stage == null ? null : stage.getKeyboardFocus();
    }

    /** The hint drawn under the start screen's stage (network failures), or null. */
    public CharSequence hint() {
        Screen screen = screen();
        if (screen == null || !Boolean.TRUE.equals(field(screen, "networkFailed")))
            return null;
        HintBar hint = (HintBar) field(screen, "hintBar");
        return hint == null ? null : hint.getText();
    }

    private static Screen screen() {
        return BrowserGame.instance == null ? null : BrowserGame.instance.getScreen();
    }

    /** What the screen shows now, read on the GL thread between two frames. */
    public String print() throws InterruptedException {
        final String[] text = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        if (crash == null && !destroyed && !paused) {
            Gdx.app.postRunnable(() -> {
                text[0] = show();
                latch.countDown();
            });
            latch.await(5, TimeUnit.SECONDS);
        }
        StringBuilder out = new StringBuilder(above.isEmpty() ? text[0] == null ? show() : text[0] : "");
        if (!above.isEmpty()) { // its texts, [buttons] and progress bar
            out.append("  screen: ").append(screen() == null ? "none" : screen().getClass().getSimpleName()).append(", paused under ")
                    .append(top().getClass().getSimpleName()).append(':');
            for (View view : views(top().getWindow().getDecorView(), new ArrayList<>())) {
                String t = view instanceof TextView ? ((TextView) view).getText().toString().replace("\n", "\\n") : "";
                if (view instanceof ProgressBar)
                    out.append(" progress bar ").append(((ProgressBar) view).getProgress()).append('%');
                else if (!t.isEmpty())
                    out.append(view instanceof Button ? " [" + t + "]" : " \"" + t + "\"").append(view.isFocused() ? " (focus)" : "");
            }
            out.append('\n');
        }
        if (server != null) {
            List<String> requests = server.requests();
            for (String request : requests.subList(requestsShown, requests.size()))
                out.append("  request: ").append(request).append('\n');
            requestsShown = requests.size();
        }
        for (String event : events)
            out.append("  ").append(event).append('\n');
        events.clear();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("stub");
        for (ShadowLog.LogItem item : logs.subList(logsShown, logs.size()))
            out.append("  stand-in called: ").append(item.msg).append('\n');
        logsShown = logs.size();
        if (activity.isFinishing())
            out.append("  the activity finished (the app exited)").append(destroyed ? ", destroyed" : "").append('\n');
        if (crash != null)
            out.append("  the GL thread died: ").append(crash).append('\n');
        return out.toString();
    }

    /** An intent's extras; the app's own objects among them by their public fields. */
    private static String extras(Intent intent) {
        if (intent.getExtras() == null)
            return "";
        StringBuilder out = new StringBuilder();
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            out.append(' ').append(key).append('=');
            if (value == null || value.getClass().getName().startsWith("java") || value.getClass().getName().startsWith("android")) {
                out.append(value);
                continue;
            }
            List<String> fields = new ArrayList<>();
            for (Field f : value.getClass().getFields())
                if (!Modifier.isStatic(f.getModifiers()) && field(value, f.getName()) != null && !f.getType().getName().contains("$"))
                    fields.add(f.getName() + ": " + field(value, f.getName()));
            out.append('{').append(String.join(", ", fields).replace("\n", "\\n")).append('}');
        }
        return out.toString();
    }

    private String show() {
        StringBuilder out = new StringBuilder();
        Screen screen = screen();
        out.append("  screen: ").append(screen == null ? "none" : screen.getClass().getSimpleName()).append('\n');
        Stage stage = stageOf(screen);
        if (stage != null) {
            out.append("  focus: ").append(describe(stage.getKeyboardFocus())).append('\n');
            List<String> texts = new ArrayList<>();
            List<String> shown = new ArrayList<>();
            boolean[] spinner = new boolean[1];
            collect(stage.getRoot(), texts, shown, spinner);
            out.append("  texts: ").append(texts.isEmpty() ? "none" : String.join(" | ", texts)).append('\n');
            if (!shown.isEmpty())
                out.append("  also shown: ").append(String.join(", ", shown)).append('\n');
            if (spinner[0])
                out.append("  spinner: turning\n");
        }
        CharSequence hint = hint();
        if (hint != null)
            out.append("  hint: \"").append(hint).append("\"\n");
        TreeSet<String> textures = new TreeSet<>();
        Map<?, ?> cache = (Map<?, ?>) field(TextureCache.getInstance(), "textures");
        synchronized (TextureCache.getInstance()) {
            for (Object path : cache.keySet())
                textures.add(urlOf(path.toString()));
        }
        out.append("  textures (").append(textures.size()).append("): ").append(String.join(", ", textures)).append('\n');
        return out.toString();
    }

    /** Downloaded textures are named by the url they came from, if the album server served it. */
    private String urlOf(String path) {
        if (server != null && path.startsWith("/")) {
            for (String request : server.requests()) {
                String url = request.split(" ")[1];
                if (LocaleStrings.getInstance().toCachePath(url).equals(path))
                    return url;
            }
        }
        return path;
    }

    /**
     * The texts of the visible actors that lie on the screen, in drawing order, with their places;
     * the names of those without text (arrows); whether a spinner is among them.
     */
    private static void collect(Group group, List<String> texts, List<String> shown, boolean[] spinner) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible())
                continue;
            if (actor instanceof Group) {
                collect((Group) actor, texts, shown, spinner);
            } else if (onScreen(actor)) {
                if (actor instanceof LoadingIndicator)
                    spinner[0] = true;
                String text = textOf(actor);
                Vector2 p = actor.localToStageCoordinates(new Vector2());
                if (text == null && actor.getName() != null)
                    shown.add(actor.getName());
                else if (text != null)
                    texts.add(String.format("%s\"%s\" @%.0f,%.0f", actor.getName() != null ? actor.getName() + " " : "",
                            text, p.x, p.y));
            }
        }
    }

    private static boolean onScreen(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2());
        return p.x < WIDTH && p.x + actor.getWidth() * actor.getScaleX() > 0
                && p.y < HEIGHT && p.y + actor.getHeight() * actor.getScaleY() > 0;
    }

    private static String textOf(Actor actor) {
        if (actor instanceof TimedOverlay && !((TimedOverlay) actor).isActive())
            return null;
        Object text = field(actor, "text");
        if (text == null && actor instanceof PhotoItem) {
            PhotoInfo info = ((PhotoItem) actor).getInfo();
            text = info == null ? null : info.getPath();
        }
        return text == null || text.toString().isEmpty() ? null : text.toString();
    }

    private static String describe(Actor actor) {
        if (actor == null)
            return "none";
        Vector2 p = actor.localToStageCoordinates(new Vector2());
        String text = textOf(actor);
        return String.format("%s %s%s at (%.0f, %.0f) %.0fx%.0f scale %.2f", actor.getClass().getSimpleName(),
                actor.getName(), text == null ? "" : " \"" + text + "\"", p.x, p.y, actor.getWidth(), actor.getHeight(),
                actor.getScaleX());
    }

    private static Stage stageOf(Screen screen) {
        if (screen == null)
            return null;
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getType() == Stage.class)
                    return (Stage) field(screen, f.getName());
        return null;
    }

    /** A field's value by name, declared in the object's class or a superclass; null when none. */
    private static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
