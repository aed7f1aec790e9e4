// Host stand-in for Android's EGL context: EGL10 builds one in its static init; this one skips
// the native GL implementation that Robolectric cannot load.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    final long context;

    public EGLContextImpl(long context) {
        this.context = context;
    }

    /**
     * getGL gives null in this stub, unlike Android's, which returns the context's GL.
     */
    @Override
    public GL getGL() {
        return null;
    }
}
