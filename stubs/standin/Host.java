package standin;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.lorlemex.gdx_engine.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part when the program runs on this host under Robolectric: a renderer stand-in (a
 * GL20 that draws nothing, made with java.lang.reflect.Proxy) whose frames are driven as a
 * device's GL thread would, touches and the back key, the services and activities that the
 * system would start, and pushes. A user's touches and typing go through the shown images and texts.
 */
public final class Host {
    public final AndroidLauncher launcher;

    /** Starts AndroidLauncher with a 720x1280 surface; the game's create() runs here. */
    public Host() {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        runStartedServices();
        startGL(launcher, 720, 1280);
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
    private static void startGL(Activity activity, int width, int height) {
        AndroidGraphics graphics = (AndroidGraphics) ((AndroidLauncher) activity).getGraphics();
        graphics.setGL20(stubGL20());
        graphics.onSurfaceCreated(GL10_STUB, new EGLConfig() {});
        graphics.onSurfaceChanged(GL10_STUB, width, height);
    }

    /** One frame: the main thread's pending work, then posted runnables, input and render(). */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        ((AndroidGraphics) launcher.getGraphics()).onDrawFrame(GL10_STUB);
    }

    /** Frames, about 60 a second, until the condition holds; false when it doesn't within the time. */
    public boolean frameUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            frame();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public void frames(long millis) {
        frameUntil(() -> false, millis);
    }

    public Stage stage() {
        return (Stage) Gdx.input.getInputProcessor();
    }

    /** The texts of the labels that show, in drawing order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (Label label : actors(Label.class)) {
            if (label.getText().length() > 0) texts.add(label.getText().toString());
        }
        return texts;
    }

    /** The actors of this type that show, in drawing order. */
    public <T extends Actor> List<T> actors(Class<T> type) {
        return actors(stage().getRoot(), type, new ArrayList<T>());
    }

    private static <T extends Actor> List<T> actors(Group group, Class<T> type, List<T> found) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) actors((Group) actor, type, found);
        }
        return found;
    }

    /** The label that shows this text, or null. */
    public Label find(String text) {
        for (Label label : actors(Label.class)) {
            if (label.getText().toString().equals(text)) return label;
        }
        return null;
    }

    /** A finger down and up at the actor's centre. */
    public void tap(Actor actor) {
        tapAt(stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
    }

    /** A finger down and up at this screen point. */
    private void tapAt(Vector2 screen) {
        stage().touchDown((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
        stage().touchUp((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
    }

    /**
     * Taps the label with this text or, failing that, the image of that name at a point of it that
     * shows on the screen and that a touch there reaches (its centre when none does); a button
     * that holds it gets the tap.
     */
    public void tap(String text) {
        Actor actor = find(text);
        if (actor == null) actor = image(text);
        if (actor == null) throw new IllegalStateException("no \"" + text + "\" on screen: " + texts() + " " + images());
        Vector2 point = actor instanceof Image ? uncovered(actor) : null;
        if (point == null) tap(actor);
        else tapAt(point);
    }

    /** The name of an image in the game's skin or the cards' atlas: the name of its atlas region; "image" for one without (avatars). */
    public static String name(Image image) {
        Drawable drawable = image.getDrawable();
        if (drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).getRegion() instanceof TextureAtlas.AtlasRegion) {
            return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name;
        }
        return "image";
    }

    /**
     * The images that show, in rows from the top of the screen down, each row in drawing order: an
     * image joins the row of the image next above it when their centres are less than half the
     * smaller of their heights apart.
     */
    public List<List<Image>> rows() {
        List<Image> images = actors(Image.class);
        List<Image> fromTop = new ArrayList<Image>(images);
        fromTop.sort(Comparator.comparingDouble(image -> -centreY(image)));
        List<List<Image>> rows = new ArrayList<List<Image>>();
        Image above = null;
        for (Image image : fromTop) {
            if (above == null || centreY(above) - centreY(image) > Math.min(height(above), height(image)) / 2) {
                rows.add(new ArrayList<Image>());
            }
            rows.get(rows.size() - 1).add(image);
            above = image;
        }
        for (List<Image> row : rows) row.sort(Comparator.comparingInt(images::indexOf));
        return rows;
    }

    private static float centreY(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)).y;
    }

    /** The height on the stage that the actor, turned as it shows, takes. */
    private static float height(Actor actor) {
        float low = Float.MAX_VALUE, high = -Float.MAX_VALUE;
        for (int corner = 0; corner < 4; corner++) {
            float y = actor.localToStageCoordinates(new Vector2(corner % 2 * actor.getWidth(), corner / 2 * actor.getHeight())).y;
            low = Math.min(low, y);
            high = Math.max(high, y);
        }
        return high - low;
    }

    /** The names of these images; the second of a name is name#2, and so on. */
    public static List<String> names(List<Image> images) {
        List<String> names = new ArrayList<String>();
        Map<String, Integer> seen = new HashMap<String, Integer>();
        for (Image image : images) {
            String name = name(image);
            int n = seen.merge(name, 1, Integer::sum);
            names.add(n == 1 ? name : name + "#" + n);
        }
        return names;
    }

    /** The images of these rows, row after row. */
    public static List<Image> flat(List<List<Image>> rows) {
        List<Image> images = new ArrayList<Image>();
        for (List<Image> row : rows) images.addAll(row);
        return images;
    }

    /** The names of the images that show, row after row. */
    public List<String> images() {
        return names(flat(rows()));
    }

    /** The image that shows under that name (name or name#n), or null. */
    public Image image(String name) {
        List<Image> images = flat(rows());
        int index = names(images).indexOf(name);
        return index < 0 ? null : images.get(index);
    }

    /** Types into the text field that has the focus, or the only one shown, in place of its text (none for ""), then presses Enter. */
    public void type(String text) {
        List<TextField> fields = actors(TextField.class);
        Actor focus = stage().getKeyboardFocus();
        TextField field = focus instanceof TextField ? (TextField) focus : fields.size() == 1 ? fields.get(0) : null;
        if (field == null) throw new IllegalStateException(fields.size() + " text fields and none has the focus");
        stage().setKeyboardFocus(field);
        field.setText("");
        for (char c : (text + "\n").toCharArray()) stage().keyTyped(c);
    }

    /** A finger from a part of one actor that no other covers (a card of a fan), once one shows, to the middle of another. */
    public void drag(Actor actor, Actor target) {
        frameUntil(() -> uncovered(actor) != null, 2000);
        Vector2 from = uncovered(actor);
        if (from == null) from = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        Vector2 to = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
        stage().stageToScreenCoordinates(to);
        stage().touchDown((int) from.x, (int) from.y, 0, 0);
        for (int i = 1; i <= 20; i++) {
            float f = Math.min(1, i / 10f);
            stage().touchDragged((int) (from.x + (to.x - from.x) * f), (int) (from.y + (to.y - from.y) * f), 0);
        }
        stage().touchUp((int) to.x, (int) to.y, 0, 0);
    }

    /** The highest whole screen point of the actor that lies in the stage's viewport and that a touch there reaches, or null. */
    private Vector2 uncovered(Actor actor) {
        Viewport viewport = stage().getViewport();
        for (float y = 0.9f; y > 0; y -= 0.2f) {
            for (float x = 0.1f; x < 1; x += 0.2f) {
                Vector2 screen = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() * x, actor.getHeight() * y)));
                screen.set((int) screen.x, (int) screen.y);
                float fromBottom = Gdx.graphics.getHeight() - 1 - screen.y;
                if (screen.x < viewport.getScreenX() || screen.x >= viewport.getScreenX() + viewport.getScreenWidth()
                        || fromBottom < viewport.getScreenY() || fromBottom >= viewport.getScreenY() + viewport.getScreenHeight()) continue;
                Vector2 point = stage().screenToStageCoordinates(screen.cpy());
                Actor hit = stage().hit(point.x, point.y, true);
                if (hit != null && hit.isDescendantOf(actor)) return screen;
            }
        }
        return null;
    }

    /** Sets the slider that shows to this value, or else chooses this item of the select box that shows. */
    @SuppressWarnings("unchecked")
    public void set(String value) {
        if (!actors(Slider.class).isEmpty()) {
            actors(Slider.class).get(0).setValue(Float.parseFloat(value));
            return;
        }
        if (actors(SelectBox.class).isEmpty()) throw new IllegalStateException("no slider or select box shows");
        SelectBox<Object> box = actors(SelectBox.class).get(0);
        for (Object item : box.getItems()) {
            if (item.toString().equals(value)) {
                box.setSelected(item);
                return;
            }
        }
        throw new IllegalStateException("no " + value + " in " + box.getItems());
    }

    public void back() {
        stage().keyDown(Input.Keys.BACK);
        stage().keyUp(Input.Keys.BACK);
    }

    /** Runs the intent services that the app started, as the system would. */
    @SuppressWarnings("unchecked")
    public void runStartedServices() {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            try {
                Class<? extends IntentService> service = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The activity that the app started last for a result, or null. */
    public ShadowActivity.IntentForResult nextStartedForResult() {
        return shadowOf(launcher).getNextStartedActivityForResult();
    }

    /** Answers an activity that the app started for a result, as that activity would. */
    public void answer(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        shadowOf(launcher).receiveResult(started.intent, resultCode, data);
    }

    /**
     * A GCM push with these payload fields, delivered as the push service does to the receivers
     * that the manifest declares for it.
     */
    public void push(Bundle payload) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.addCategory(launcher.getPackageName());
        intent.putExtras(payload);
        IntentFilter filter = new IntentFilter(intent.getAction());
        filter.addCategory(launcher.getPackageName());
        List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
        for (ResolveInfo info : launcher.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                receivers.add((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            launcher.getApplicationContext().registerReceiver(receivers.get(receivers.size() - 1), filter);
        }
        launcher.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        for (BroadcastReceiver receiver : receivers) {
            launcher.getApplicationContext().unregisterReceiver(receiver);
        }
        runStartedServices();
    }
}
