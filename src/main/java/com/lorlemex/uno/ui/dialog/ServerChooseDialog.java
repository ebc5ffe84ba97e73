/*
 * Shows a modal list of fixed WebSocket server addresses and hands the tapped one to result. Each
 * address becomes a wrapped TextView row in a ScrollPane with fading scrollbars. Clicking a row
 * passes its text to result and hides the dialog, while a touch outside the dialog's bounds hides
 * it without calling result. The button table is emptied, so the dialog shows no buttons.
 */
package com.lorlemex.uno.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;

public class ServerChooseDialog extends ModalDialog {
    private String LOG = getClass().getSimpleName();

    @Override
    public float getPrefWidth() {
        return SizingHelper.screenWidth * 0.9f;
    }

    @Override
    public float getPrefHeight() {
        return SizingHelper.screenHeight * 0.8f;
    }

    public ServerChooseDialog(String title, Skin skin) {
        super(title, skin, "white");

        Table contentTable = getContentTable();
        // Padding is 5% of the preferred width, which is itself 90% of the screen; on a 1000-pixel
        // screen that is 900 * 0.05 = 45 pixels around each row.
        float paddingPercent = .05f, padding = getPrefWidth() * paddingPercent;
        String [] servers = {
                "ws://server1.example:8000/",
                "ws://server2.example:8000/",
                "ws://server3.example:8000/",
                "ws://server4.example:8000/",
                "ws://server5.example:8000/",
                "ws://server6.example:8000/",
                "ws://203.0.113.10:7001",
                "ws://203.0.113.11:7001",
                "ws://192.168.1.159:3000",
        };

        Table dataTable = new Table(skin);
        for (String s : servers) {
            TextView item = new TextView(s, skin, "strong-black", SizingHelper.fontSizeMedium);
            item.setWrap(true);
            item.addListener(new ButtonClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The listener actor is the row itself, so its text is the exact address
                    // string added in the loop.
                    result(((TextView)event.getListenerActor()).getText().toString());
                    hide();
                }
            });

            dataTable.add(item).pad(padding).growX().row();
        }

        ScrollPane scrollPane = new ScrollPane(dataTable, getSkin());
        scrollPane.setupFadeScrollBars(.1f, .1f);
        scrollPane.setFadeScrollBars(true);

        contentTable.add(scrollPane).padBottom(SizingHelper.sw1).growX().row();

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log(LOG, "touchDown");
                // Coordinates are local to the dialog, so x = -10, or y past getHeight, means the
                // touch landed outside it.
                if(x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                    hide();
                }
                // Returning false leaves the event unhandled, so touches inside the dialog still
                // reach the rows.
                return false;
            }
        });

        getButtonTable().clear();
    }
}
