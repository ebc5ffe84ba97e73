package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Device stand-in for android-all's native GLImpl, for running under Robolectric without a GPU.
 * EGL10's static fields build an EGLContextImpl, whose constructor makes a GLImpl; the real one
 * runs a native _nativeClassInit(). Nothing calls GL methods on it.
 */
public class GLImpl implements GL {
    public GLImpl() {}
}
