/*
 * Checks the main menu for a signed-in player: the name and coins shown, and a stage action taking
 * real time. It also checks the sound toggle, each menu button opening its screen and back
 * returning, and the fast access panel. Language changes to German and back are checked through
 * the flag dialog, and back pressed twice must close the app. Buttons and flags are found by
 * comparing skin drawables by identity.
 */
package com.lorlemex.uno;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.ui.dialog.LangChooseDialog;
import com.lorlemex.uno.ui.screen.ChatScreen;
import com.lorlemex.uno.ui.screen.FriendsScreen;
import com.lorlemex.uno.ui.screen.NewGameScreen;
import com.lorlemex.uno.ui.screen.RatingScreen;
import com.lorlemex.uno.ui.screen.RulesScreen;
import com.lorlemex.uno.ui.screen.SettingsScreen;
import com.lorlemex.uno.ui.screen.ShareScreen;
import com.lorlemex.uno.ui.screen.StartScreen;
import com.lorlemex.uno.util.storage.BeanStoreManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: the main menu. */
public class StartScreenTest extends AppTest {

    private Drawable drawable(String name) {
        // Returns the skin's own instance, so comparing it with == matches only actors given that
        // exact drawable.
        return UnoGame.getInstance().skin.getDrawable(name);
    }

    private ImageButton imageButton(Drawable up) {
        // Returns the first ImageButton whose style's imageUp is this exact drawable, and throws
        // if none has it.
        for (ImageButton button : host.actors(ImageButton.class)) {
            if (button.getStyle().imageUp == up) return button;
        }
        throw new AssertionError("no button with that image");
    }

    private void opensAndBack(String button, Class<?> screenClass) {
        host.tap(button);
        waitFor(button + " opens " + screenClass.getSimpleName(), () -> screenClass.isInstance(screen()));
        // Frames run before back, and back must return to StartScreen after each button.
        host.frames(700);
        host.back();
        waitForScreen(StartScreen.class);
    }

    /** Taps the shown flag, then the dialog's flag at that index, and waits for the menu to reload. */
    private void chooseLanguage(String shownFlag, int index) {
        // Saved so the wait can tell the reloaded StartScreen from the one shown before.
        Screen before = screen();
        Image flag = null;
        for (Image image : host.actors(Image.class)) {
            // Keeps the last Image that shows this flag; if none does, flag stays null when it is
            // tapped.
            if (image.getDrawable() == drawable("lang_" + shownFlag)) flag = image;
        }
        host.tap(flag);
        waitFor("language dialog", () -> !host.actors(LangChooseDialog.class).isEmpty());
        LangChooseDialog dialog = host.actors(LangChooseDialog.class).get(0);
        host.frames(500);
        // The index is the flag's position among the dialog's content children, in the order given
        // where this is called.
        host.tap(dialog.getContentTable().getChildren().get(index));
        waitFor("menu reloaded", () -> screen() != before && screen() instanceof StartScreen);
    }

    @Test
    public void menu() throws Exception {
        launchSignedIn();
        String name = UnoGame.getInstance().getUserProfile().name;
        waitForText(name);
        waitForText("" + UnoGame.getInstance().getUserProfile().currency1);

        // the screen runs its actions at the speed of time: one of a second lasts a second
        host.frame();
        // A one-second delay on the stage; its actor is cleared once the action completes and is
        // removed. The check allows 100 ms of slack: at least 900 ms must pass.
        Action second = Actions.delay(1f);
        host.stage().addAction(second);
        long start = System.currentTimeMillis();
        waitFor("action done", () -> second.getActor() == null);
        long took = System.currentTimeMillis() - start;
        assertTrue("done after " + took + " ms", took >= 900);

        // sound toggle: the button shows and sets whether sounds play
        ImageButton sound = imageButton(UnoGame.getInstance().skin.get("soundButton", ImageButton.ImageButtonStyle.class).imageUp);
        boolean enabled = SoundManager.isSoundsEnabled();
        host.tap(sound);
        assertEquals(!enabled, SoundManager.isSoundsEnabled());
        assertEquals(enabled, BeanStoreManager.isSoundDisabled());

        opensAndBack("Friends", FriendsScreen.class);
        // its search field keeps the other text fields' background
        assertTrue("text fields keep their background", UnoGame.getInstance().skin.get(TextField.TextFieldStyle.class).background != drawable("transparent"));
        opensAndBack("Leaderboard", RatingScreen.class);
        opensAndBack("Settings", SettingsScreen.class);
        opensAndBack("Share", ShareScreen.class);
        opensAndBack("Rules", RulesScreen.class);

        // fast access panel
        host.tap(imageButton(drawable("icon_chat")));
        waitForScreen(ChatScreen.class);
        host.frames(700);
        host.back();
        waitForScreen(StartScreen.class);
        host.tap(imageButton(drawable("icon_play")));
        waitForScreen(NewGameScreen.class);
        host.tap(imageButton(drawable("icon_menu")));
        waitForScreen(StartScreen.class);

        // language: the flag opens the dialog, a flag there reloads the menu in that language
        chooseLanguage(BeanStoreManager.getLanguage().equals("ru") ? "ru" : "en", 2); // en, ru, de
        assertEquals("de", BeanStoreManager.getLanguage());
        waitForText("Freunde");
        opensAndBack("Einstellungen", SettingsScreen.class);
        // Index 0 is expected to return the menu to English.
        chooseLanguage("de", 0);
        waitForText("Friends");

        // back twice leaves the app
        host.back();
        host.frame();
        // The first back only shows the toast; the activity must not be finishing yet.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(host.launcher.isFinishing());
        host.back();
        host.frames(100);
        // The second back, after 100 frames, must finish the activity.
        assertTrue(host.launcher.isFinishing());
    }
}
