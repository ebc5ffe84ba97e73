package com.lorlemex.uno;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorlemex.uno.ui.actors.PlayerPlace;
import com.lorlemex.uno.ui.actors.UnoCard;
import com.lorlemex.uno.ui.dialog.ColorPickerDialog;
import com.lorlemex.uno.ui.screen.GameScreen;
import com.lorlemex.uno.ui.screen.NewGameScreen;
import com.lorlemex.uno.util.beans.game.Card;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.JSONReflection;

import org.junit.After;
import org.junit.Before;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.GameServer;
import standin.Host;

import static org.junit.Assert.assertTrue;

/**
 * Runs the program as it starts on a device: the stand-in game server on 127.0.0.1, the lobby
 * setting pointed at it, then AndroidLauncher with Host as the device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected GameServer server;
    protected Host host;
    /** Prints every thread's stack and ends the JVM when a test hangs, so the run fails in minutes and shows where. */
    private final Thread watchdog = new Thread(() -> {
        try {
            Thread.sleep(300_000);
        } catch (InterruptedException e) {
            return;
        }
        StringBuilder dump = new StringBuilder(getClass().getSimpleName() + " hangs:\n");
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            dump.append(thread).append(' ').append(thread.getState()).append('\n');
            for (StackTraceElement element : stack) dump.append("    at ").append(element).append('\n');
        });
        new PrintStream(new FileOutputStream(FileDescriptor.err), true).println(dump);
        Runtime.getRuntime().halt(1);
    });

    protected int wsPort() {
        return 0;
    }

    @Before
    public void startServer() throws Exception {
        server = new GameServer(wsPort());
        server.start();
        watchdog.setDaemon(true);
        watchdog.start();
        System.setProperty("lobby.url", server.getLobbyUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        watchdog.interrupt();
    }

    /** An HTTP call to the server, as another player's app makes it. */
    protected JSONObject post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getHttpUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return (JSONObject) JSONValue.parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
    }

    /** Signs a VK user in at the server, as the app does, and returns the profile it answers. */
    protected UserProfile signUp(String vkUserId) throws Exception {
        JSONObject answer = post("auth/vk/signin", "access_token=vk-token-" + vkUserId + "&userId=" + vkUserId);
        return JSONReflection.objectFromJson(UserProfile.class, answer.get("profile"));
    }

    /** A profile kept from an earlier sign-in, as the app stores it. */
    protected UserProfile storeProfile(String vkUserId) throws Exception {
        UserProfile profile = signUp(vkUserId);
        BeanStoreManager.init(RuntimeEnvironment.getApplication());
        BeanStoreManager.putUserProfile(profile);
        return profile;
    }

    protected void launch() {
        host = new Host();
    }

    /** Launches with a stored profile and waits until the start screen shows and auth is done. */
    protected UserProfile launchSignedIn() throws Exception {
        UserProfile profile = storeProfile("1001");
        launchStored();
        return profile;
    }

    /** Launches with the stored profile and waits until the start screen shows and auth is done. */
    protected void launchStored() {
        launch();
        waitFor("signed in on the start screen", () -> screen() instanceof com.lorlemex.uno.ui.screen.StartScreen
                && UnoGame.getInstance().getProtocol().isAuth());
    }

    protected Screen screen() {
        return UnoGame.getInstance().getScreen();
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        assertTrue(what + "; shows " + screen().getClass().getSimpleName() + " " + host.texts(),
                host.frameUntil(condition, 20000));
    }

    protected void waitForText(String text) {
        waitFor("\"" + text + "\" shows", () -> host.find(text) != null);
    }

    protected void waitForScreen(Class<? extends Screen> screenClass) {
        waitFor(screenClass.getSimpleName() + " shows", () -> screenClass.isInstance(screen()));
    }

    /** Reads a field of the program's objects that no accessor shows. */
    protected static Object field(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException(name);
    }

    protected PlayerPlace place(int index) {
        return ((PlayerPlace[]) field(screen(), "playerPlaces"))[index];
    }

    @SuppressWarnings("unchecked")
    protected List<UnoCard> cards(Object holder) {
        return (List<UnoCard>) field(holder, "cards");
    }

    protected boolean myTurn() {
        return (Boolean) field(field(place(0), "timeUnitActor"), "active");
    }

    /** The player's move: a card that fits onto the pile, red for a wild one, or else one from the deck. */
    protected void playOrTake() {
        String top = top();
        UnoCard play = null;
        for (UnoCard card : cards(place(0))) {
            if (fits(card.card, top)) play = card;
        }
        if (play != null) {
            host.drag(play, (Actor) field(screen(), "dropTarget"));
            if (play.isWildCard() && host.frameUntil(() -> !host.actors(ColorPickerDialog.class).isEmpty(), 2000)) {
                host.frames(500);
                host.tap(host.actors(ColorPickerDialog.class).get(0).getContentTable().getChildren().get(0));
            }
        } else {
            host.tap((Actor) field(screen(), "deck"));
        }
    }

    /** The name of the pile's top card once it has landed and a wild one shows its chosen colour. */
    protected String top() {
        List<UnoCard> pile = cards(field(screen(), "dropTarget"));
        host.frameUntil(() -> pile.get(pile.size() - 1).getActions().isEmpty(), 3000);
        return Host.name(pile.get(pile.size() - 1));
    }

    protected static boolean fits(Card card, String top) {
        String[] colorAndValue = top.split("-");
        return card.val >= 13 || card.color.equals(colorAndValue[0]) || card.val == Long.parseLong(colorAndValue[1]);
    }

    /** The new game screen from the fast access panel. */
    protected void openNewGameScreen() {
        for (ImageButton button : host.actors(ImageButton.class)) {
            if (button.getStyle().imageUp == UnoGame.getInstance().skin.getDrawable("icon_play")) host.tap(button);
        }
        waitForScreen(NewGameScreen.class);
        host.frames(300);
    }

    /** A new two-player game against a bot from the menu, up to the dealt cards. */
    protected void startTwoPlayerGame() throws Exception {
        launchSignedIn();
        openNewGameScreen();
        Skin skin = UnoGame.getInstance().skin;
        for (CheckBox box : host.actors(CheckBox.class)) {
            if (box.getStyle() == skin.get("players2", CheckBox.CheckBoxStyle.class)) host.tap(box);
        }
        host.tap("Play");
        waitForScreen(GameScreen.class);
        waitForText("Ready");
        host.frames(500);
        host.tap("Ready");
        waitFor("cards dealt", () -> cards(place(0)).size() == 7 && cards(place(1)).size() == 7);
    }
}
