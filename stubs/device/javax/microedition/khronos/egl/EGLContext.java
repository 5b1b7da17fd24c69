// Replaces android-all's javax.microedition.khronos.egl.EGLContext on the stand-in device (the start,
// stubs/device): the original is loaded outside Robolectric's sandbox and needs the device's EGL
// natives. getEGL() answers with a stand-in EGL10 that reports one config, so libGDX's GL20 check
// passes; every other call returns true, 0 or null.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig") && args[4] != null)
                    ((int[]) args[4])[0] = 1;
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract javax.microedition.khronos.opengles.GL getGL();
}
