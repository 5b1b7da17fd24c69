package com.image.browser.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-ins for libGDX's globals (no natives, no GL): an Application that keeps posted
 * runnables, a 1920x1080 Graphics, an Input that keeps the input processor, and a Stage on a
 * viewport that never updates its camera, drawn by nothing.
 */
public final class GdxStubs {
    static {
        GdxNativesLoader.disableNativesLoading = true;
    }

    public static final List<Runnable> posted = new ArrayList<>();
    public static InputProcessor input;
    private static final Application APP = proxy(Application.class);

    private GdxStubs() {
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            switch (m.getName()) {
                case "postRunnable":
                    synchronized (posted) {
                        posted.add((Runnable) a[0]);
                    }
                    return null;
                case "setInputProcessor":
                    input = (InputProcessor) a[0];
                    return null;
                case "getWidth":
                    return 1920;
                case "getHeight":
                    return 1080;
                case "hashCode":
                    return System.identityHashCode(p);
                case "equals":
                    return p == a[0];
            }
            Class<?> r = m.getReturnType();
            return r == boolean.class ? (Object) false : r == float.class ? (Object) 0f
                    : r == long.class ? (Object) 0L : r == int.class ? (Object) 0 : null;
        });
    }

    /** Installs the stand-ins; a Timer thread left on another test's Application is moved here. */
    public static void install() throws Exception {
        Gdx.app = APP;
        Gdx.graphics = proxy(Graphics.class);
        Gdx.input = proxy(Input.class);
        synchronized (posted) {
            posted.clear();
        }
        Field f = Timer.class.getDeclaredField("thread");
        f.setAccessible(true);
        Object thread = f.get(null);
        if (thread != null) {
            Field app = thread.getClass().getDeclaredField("app");
            app.setAccessible(true);
            if (app.get(thread) != APP) {
                Method resume = thread.getClass().getMethod("resume");
                resume.setAccessible(true);
                resume.invoke(thread);
            }
        }
    }

    public static Stage stage() {
        return new Stage(new ScreenViewport() {
            @Override
            public void update(int screenWidth, int screenHeight, boolean centerCamera) {
            }
        }, proxy(Batch.class));
    }

    /** Waits up to 10 s for n runnables posted to the render thread. */
    public static boolean awaitPosted(int n) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            synchronized (posted) {
                if (posted.size() >= n)
                    return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Waits ms for timers to post their tasks, then runs what was posted on this thread. */
    public static void runPosted(long ms) throws InterruptedException {
        Thread.sleep(ms);
        List<Runnable> run;
        synchronized (posted) {
            run = new ArrayList<>(posted);
            posted.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
    }

    public static void set(Object target, String field, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}
