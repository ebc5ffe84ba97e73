/*
 * Makes the player and Bob friends on the server, then walks the new game screen. It checks how a
 * saved bet is shown against a balance that is too small, sets the bet slider and the option
 * checkboxes, invites Bob and presses Play. After that it checks the room options held in
 * CurrentGameBean. A Peer signed in as Bob then joins that room by id, and the test waits until
 * the app's game lists Bob's profile.
 */
package com.lorlemex.uno;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.lorlemex.uno.ui.dialog.PlayersInvitePopup;
import com.lorlemex.uno.ui.screen.GameScreen;
import com.lorlemex.uno.ui.screen.StartScreen;
import com.lorlemex.uno.util.beans.game.CurrentGameBean;
import com.lorlemex.uno.util.beans.game.GameOptions;
import com.lorlemex.uno.util.beans.internal.UserSettings;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.storage.BeanStoreManager;

import org.json.simple.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: a new game with a bet, players, interventions, penalties and an invited friend. */
public class NewGameTest extends AppTest {

    @Test
    public void newGameWithInvitedFriend() throws Exception {
        UserProfile bob = signUp("7001");
        UserProfile me = storeProfile("7002");
        // The add request is posted from both accounts, each with its own token and the other's
        // id.
        post("api/friends/add", "id=" + bob.id + "&token=" + me.token + "&");
        post("api/friends/add", "id=" + me.id + "&token=" + bob.token + "&");
        // a saved bet above what the player has, with fewer coins than the lowest bet
        UserSettings settings = BeanStoreManager.getUserSettings();
        // With a saved bet of 5 and only 50 coins, the screen is expected to show "Bet: 100". The
        // screen is then left and the coins raised to 1000 before it is reopened.
        settings.bet = 5;
        BeanStoreManager.putUserSettings(settings);
        launchStored();
        UserProfile stored = BeanStoreManager.getUserProfile();
        stored.currency1 = 50;
        BeanStoreManager.putUserProfile(stored);
        openNewGameScreen();
        waitForText("Bet: 100");
        host.back();
        waitForScreen(StartScreen.class);
        stored.currency1 = 1000;
        BeanStoreManager.putUserProfile(stored);
        openNewGameScreen();
        Skin skin = UnoGame.getInstance().skin;

        // Slider position 1 is expected to show a bet of 200, which the room options must carry.
        host.actors(Slider.class).get(0).setValue(1);
        waitForText("Bet: 200");
        // Taps every checkbox styled players3 or default; the asserts after Play expect three
        // players with intervention and penalties on.
        for (CheckBox box : host.actors(CheckBox.class)) {
            CheckBox.CheckBoxStyle style = box.getStyle();
            if (style == skin.get("players3", CheckBox.CheckBoxStyle.class) || style == skin.get("default", CheckBox.CheckBoxStyle.class)) {
                host.tap(box);
            }
        }

        host.tap("Invite");
        // Bob's name is waited for as well as the popup, because the friend list fills in after
        // the popup appears.
        waitFor("friends to invite", () -> !host.actors(PlayersInvitePopup.class).isEmpty() && host.find(bob.name) != null);
        host.frames(500);
        host.tap(bob.name);
        host.tap("Done");
        waitFor("invite list closed", () -> host.actors(PlayersInvitePopup.class).isEmpty());

        host.tap("Play");
        waitForScreen(GameScreen.class);
        // options stays null until the room is joined, so both conditions are waited for before
        // options is read.
        waitFor("room joined", () -> CurrentGameBean.getInstance().options != null && CurrentGameBean.getInstance().isInGame());
        GameOptions options = CurrentGameBean.getInstance().options;
        assertEquals(3, options.players);
        assertEquals(200, options.bet);
        assertTrue(options.intervention && options.penalties);

        // Bob's app accepts the invitation and takes the seat kept for him
        Peer bobsApp = new Peer(server.getWsUrl(), bob.token);
        bobsApp.push("cmd", "room_join", "id", CurrentGameBean.getInstance().getCurrentGameId());
        // Other messages, such as replies about the sign-in, are skipped until a room_join_ok of
        // type game arrives.
        JSONObject joined = bobsApp.next(message -> "room_join_ok".equals(message.get("cmd")) && "game".equals(message.get("type")));
        assertEquals(CurrentGameBean.getInstance().getCurrentGameId(), joined.get("id"));
        waitFor("Bob seated", () -> CurrentGameBean.getInstance().profiles.containsKey(bob.id));
        bobsApp.close();
    }
}
