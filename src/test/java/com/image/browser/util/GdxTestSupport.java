package com.image.browser.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: a 1920x1080 Gdx.graphics and a Gdx.app that keeps what is posted to the render
 * thread (so tests run it, or not), with no libGDX natives.
 */
public class GdxTestSupport {
    static {
        GdxNativesLoader.disableNativesLoading = true;
    }

    public static final List<Runnable> posted = new CopyOnWriteArrayList<Runnable>();
    private static Application saved;

    public static void install() {
        posted.clear();
        saved = Gdx.app;
        if (Gdx.graphics == null)
            Gdx.graphics = proxy(Graphics.class);
        Gdx.app = proxy(Application.class);
    }

    public static void uninstall() {
        Gdx.app = saved;
    }

    /** Waits up to 10 s for n runnables to be posted. */
    public static boolean awaitPosted(int n) throws InterruptedException {
        for (int i = 0; i < 1000 && posted.size() < n; i++)
            Thread.sleep(10);
        return posted.size() >= n;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            @Override
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("postRunnable"))
                    posted.add((Runnable) args[0]);
                if (m.getName().equals("getWidth"))
                    return 1920;
                if (m.getName().equals("getHeight"))
                    return 1080;
                Class<?> r = m.getReturnType();
                if (r == boolean.class)
                    return false;
                if (r == long.class)
                    return 0L;
                if (r == float.class)
                    return 0f;
                return r == int.class ? (Object) 0 : null;
            }
        });
    }
}
