// Replaces android-all's com.google.android.gles_jni.EGLContextImpl on the stand-in device (the
// start, stubs/device): EGL10.EGL_NO_CONTEXT is one of these, and the original builds a GLImpl,
// whose natives do not exist here. This one holds the handle and no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
