/*
 * Lays out one chat message as a bubble. Messages whose id matches the stored user profile id get
 * the own-message background and right-aligned text. Others get the sender name on a line above
 * left-aligned text.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.util.beans.ChatMessage;
import com.lorlemex.uno.util.storage.BeanStoreManager;

public class ChatMessageActor extends Table {

    public ChatMessageActor(Skin skin, ChatMessage msg) {
        super(skin);
        Label content = new Label(msg.content, skin, "strong-black");
        // Wrapping needs a width to wrap at, which growX on the cell below provides.
        content.setWrap(true);
        content.setFontScale(SizingHelper.fontSizeSmall);

        if (msg.id == BeanStoreManager.getUserProfile().id) {
            background("chat_message_my");
            content.setAlignment(Align.right);
            add(content).padLeft(SizingHelper.sw1).padRight(SizingHelper.sw1).growX();
        } else {
            Label name = new Label(msg.name + ":", skin, "strong-red");
            name.setWrap(true);
            background("chat_message_other");
            content.setAlignment(Align.left);
            // The name takes its own row, so the content lands on the row below.
            add(name).left().growX().padLeft(SizingHelper.sw2).row();
            add(content).padRight(SizingHelper.sw1).growX();
        }
    }

}
