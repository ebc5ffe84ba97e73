/*
 * Bob signs up and connects his own socket, loads the English chat and posts a message before the
 * player's app starts. The player opens the chat from its icon and must see Bob's message under
 * his name, with English selected among at least three languages. A padded message sent from the
 * text area must reach Bob trimmed and with the player's id, and the input must be cleared. A
 * later message from Bob must show up live.
 */
package com.lorlemex.uno;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.lorlemex.uno.ui.screen.ChatScreen;
import com.lorlemex.uno.util.beans.user.UserProfile;

import org.json.simple.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: the shared chat: languages, earlier messages, sending and receiving. */
public class ChatTest extends AppTest {

    @Test
    public void chat() throws Exception {
        UserProfile bob = signUp("4001");
        Peer bobsApp = new Peer(server.getWsUrl(), bob.token);
        // Bob's app opens the English chat with chat_load before posting to it.
        bobsApp.request("cmd", "chat_load", "lang", "en");
        bobsApp.push("cmd", "chat_msg", "content", "Hello from Bob", "lang", "en");

        UserProfile me = launchSignedIn();
        // The chat button is recognised by its drawable being the same object as the skin's
        // icon_chat.
        for (ImageButton button : host.actors(ImageButton.class)) {
            if (button.getStyle().imageUp == UnoGame.getInstance().skin.getDrawable("icon_chat")) host.tap(button);
        }
        waitForScreen(ChatScreen.class);
        waitForText("Hello from Bob");
        // The sender's name is shown followed by a colon.
        waitForText(bob.name + ":");
        SelectBox<?> languages = host.actors(SelectBox.class).get(0);
        assertEquals("en", languages.getSelected());
        assertTrue(languages.getItems().size >= 3);

        host.actors(TextArea.class).get(0).setText("  Hi Bob  ");
        for (ImageButton button : host.actors(ImageButton.class)) {
            if (button.getStyle() == UnoGame.getInstance().skin.get("chatSendButton", ImageButton.ImageButtonStyle.class)) host.tap(button);
        }
        waitForText("Hi Bob");
        // next waits for the first socket message that matches, which is a chat_msg with the
        // trimmed text.
        JSONObject atBob = (JSONObject) bobsApp.next(message -> "chat_msg".equals(message.get("cmd"))
                && "Hi Bob".equals(((JSONObject) message.get("data")).get("content"))).get("data");
        assertEquals(me.id, atBob.get("id"));
        // Sending must clear the text area.
        assertEquals("", host.actors(TextArea.class).get(0).getText());

        bobsApp.push("cmd", "chat_msg", "content", "See you", "lang", "en");
        waitForText("See you");
        bobsApp.close();
    }
}
