/*
 * Shows a message in a scrollable dialog with no title and one localized confirm button. Tapping
 * the button or touching outside the dialog's preferred box both hide it and call result with
 * RESULT_CLOSED, so an owner sees the same result either way. Its size is fixed by screen
 * fractions: 80% of the width and 30% of the height.
 */
package com.lorlemex.uno.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.GdxTextButton;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.mirator.utils.I18n;

public class SimpleTextDialog extends ModalDialog {
    private TextView contentTextView;

    public SimpleTextDialog(String msg, Skin skin) {
        // With a null title, and the title table cleared below, no title row takes space.
        super(null, skin, "dialog_white_round");
        final float tableSz = getPrefWidth();

        getTitleTable().clear();
        Table contentTable = getContentTable();
        contentTable.setSkin(skin);

        contentTextView = new TextView(msg, skin, "strong-black", SizingHelper.fontSizeMedium);
        contentTextView.setWrap(true);

        // Wrapped text inside a ScrollPane lets a long message be scrolled.
        ScrollPane scrollPane = new ScrollPane(contentTextView, getSkin());
        scrollPane.setupFadeScrollBars(.1f, .1f);
        scrollPane.setFadeScrollBars(true);
        contentTable.add(scrollPane).padBottom(SizingHelper.sw1).growX().row();

        contentTable.background("link_gray");

        GdxTextButton buttonOk = new GdxTextButton(I18n.getStringById(R.string.next), skin, "default-green", SizingHelper.fontSizeMedium);
        buttonOk.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
                result(RESULT_CLOSED);
            }
        });
        // Half of the preferred width left after two sw2 margins, times 0.35; with width 800 and
        // sw2 = 20, (800 - 40) / 2 * 0.35 = 133 pixels.
        float buttonHeight = (((tableSz - SizingHelper.sw2 * 2) / 2) * .35f);
        getButtonTable().add(buttonOk).height(buttonHeight).padLeft(SizingHelper.sw2).padRight(SizingHelper.sw2).row();

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The bounds test uses the preferred size, not getWidth and getHeight, so x and y
                // are compared against 80% of screen width and 30% of screen height.
                if(x < 0 || x > getPrefWidth() || y < 0 || y > getPrefHeight()) {
                    hide();
                    result(RESULT_CLOSED);
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    public float getPrefWidth() {
        return SizingHelper.screenWidth * .8f;
    }

    @Override
    public float getPrefHeight() {
        return SizingHelper.screenHeight * .3f;
    }
}
