package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Device stand-in: a pure-Java replacement for android-all's native EGLImpl, so the program runs
 * on this host under Robolectric without a GPU.
 *
 * Robolectric never acquires javax.* classes into its sandbox, so
 * javax.microedition.khronos.egl.EGLContext is loaded by the application class loader from the
 * android-all jar, and its static "new EGLImpl()" resolves there too. The real EGLImpl runs a
 * native _nativeClassInit() and fails with UnsatisfiedLinkError. target/classes comes before
 * the android-all jar on surefire's class path, so this class wins.
 * libGDX's AndroidGraphics.checkGL20() only needs eglChooseConfig to report one config.
 */
public class EGLImpl implements EGL10 {
    private static final EGLDisplay DISPLAY = new EGLDisplay() {};
    private static final EGLConfig CONFIG = new EGLConfig() {};

    @Override public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (configs != null && configSize > 0 && configs.length > 0) configs[0] = CONFIG;
        if (numConfig != null && numConfig.length > 0) numConfig[0] = 1;
        return true;
    }
    @Override public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) { return true; }
    @Override public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        return new EGLContext() { @Override public GL getGL() { return null; } };
    }
    @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) { return new EGLSurface() {}; }
    @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) { return new EGLSurface() {}; }
    @Override public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) { return new EGLSurface() {}; }
    @Override public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
    @Override public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }
    @Override public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        switch (attribute) {
        case EGL_RED_SIZE: case EGL_GREEN_SIZE: case EGL_BLUE_SIZE: case EGL_ALPHA_SIZE: value[0] = 8; return true;
        case EGL_DEPTH_SIZE: value[0] = 16; return true;
        default: value[0] = 0; return true;
        }
    }
    @Override public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglChooseConfig(display, null, configs, configSize, numConfig);
    }
    @Override public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
    @Override public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }
    @Override public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
    @Override public EGLDisplay eglGetDisplay(Object nativeDisplay) { return DISPLAY; }
    @Override public int eglGetError() { return EGL_SUCCESS; }
    @Override public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null && majorMinor.length >= 2) { majorMinor[0] = 1; majorMinor[1] = 4; }
        return true;
    }
    @Override public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return true; }
    @Override public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return true; }
    @Override public String eglQueryString(EGLDisplay display, int name) { return ""; }
    @Override public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return true; }
    @Override public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }
    @Override public boolean eglTerminate(EGLDisplay display) { return true; }
    @Override public boolean eglWaitGL() { return true; }
    @Override public boolean eglReleaseThread() { return true; }
    @Override public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
