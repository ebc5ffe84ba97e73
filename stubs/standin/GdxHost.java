package standin;

import android.os.Looper;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * Renderer stand-in and the host's frame driver: runs a libGDX AndroidApplication under
 * Robolectric with a GL20 that draws nothing (made with java.lang.reflect.Proxy), calling
 * AndroidGraphics' renderer callbacks as a device's GL thread would.
 */
public final class GdxHost {
    private GdxHost() {
    }

    /** GL20 that returns defaults, hands out increasing ids and reports success for status queries. */
    public static GL20 stubGL20() {
        final AtomicInteger ids = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, m, args) -> {
                    String n = m.getName();
                    switch (n) {
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "StubGL20";
                        case "glGetString": return glString((Integer) args[0]);
                        case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
                        case "glGetShaderiv":
                        case "glGetProgramiv": {
                            int pname = (Integer) args[1];
                            IntBuffer out = (IntBuffer) args[2];
                            boolean status = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS
                                    || pname == GL20.GL_VALIDATE_STATUS;
                            out.put(out.position(), status ? 1 : 0);
                            return null;
                        }
                        case "glGetIntegerv": {
                            IntBuffer out = (IntBuffer) args[1];
                            out.put(out.position(), (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                            return null;
                        }
                        default:
                    }
                    if ((n.startsWith("glGen") && !n.equals("glGenerateMipmap")) || n.startsWith("glCreate")) {
                        if (m.getReturnType() == int.class) return ids.getAndIncrement();
                        IntBuffer out = (IntBuffer) args[1];
                        int count = (Integer) args[0];
                        for (int i = 0; i < count; i++) out.put(out.position() + i, ids.getAndIncrement());
                        return null;
                    }
                    return defaultValue(m.getReturnType());
                });
    }

    private static final GL10 GL10_STUB = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, m, args) -> {
                switch (m.getName()) {
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    case "glGetString": return glString((Integer) args[0]);
                    default: return defaultValue(m.getReturnType());
                }
            });

    private static Object defaultValue(Class<?> type) {
        if (type == int.class) return 0;
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == String.class) return "";
        return null;
    }

    private static String glString(int name) {
        switch (name) {
            case GL20.GL_VERSION: return "OpenGL ES 2.0 stub";
            case GL20.GL_SHADING_LANGUAGE_VERSION: return "OpenGL ES GLSL ES 1.00";
            case GL20.GL_VENDOR:
            case GL20.GL_RENDERER: return "stub";
            default: return "";
        }
    }

    /** Installs the stand-in GL and creates the surface: the game's create() and resize() run here. */
    public static AndroidGraphics startGL(AndroidApplication app, int width, int height) {
        AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
        graphics.setGL20(stubGL20());
        graphics.onSurfaceCreated(GL10_STUB, new EGLConfig() {});
        graphics.onSurfaceChanged(GL10_STUB, width, height);
        return graphics;
    }

    /** One frame: the main thread's pending work, then posted runnables, input and render(). */
    public static void frame(AndroidApplication app) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AndroidGraphics) app.getGraphics()).onDrawFrame(GL10_STUB);
    }
}
