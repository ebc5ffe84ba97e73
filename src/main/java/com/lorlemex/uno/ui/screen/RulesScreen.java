/*
 * Builds the rules screen when it is shown: a header, the wrapped rules text inside a ScrollPane
 * and the fast-access panel, each added as a row of the inherited layout table. The stage made in
 * initStage sends the Back key to the start screen.
 */
package com.lorlemex.uno.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.OwnStage;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.FastAccessPanel;
import com.lorlemex.uno.ui.actors.ScreenHeader;
import com.lorlemex.uno.ui.actors.TextView;
import com.mirator.utils.I18n;

/**
 * Rules screen: a header, the rules text in a scroll pane and the fast-access panel. Back returns
 * to the start screen.
 */
public class RulesScreen extends BaseCommandExecutableScreen {

    @Override
    protected OwnStage initStage() {
        // The anonymous OwnStage subclass overrides keyDown; it is stored in the inherited stage
        // field and also returned.
        stage = new OwnStage(new ScreenViewport()) {
            @Override
            public boolean keyDown(int keyCode) {
                // Only Back is handled here; every other key goes straight to the stage's default
                // handling.
                if (keyCode == Input.Keys.BACK) {
                    Gdx.app.log(LOG, "backPressed");
                    game.setStartScreen();
                }
                // Back is still passed on to the stage after the screen switch, so its actors see
                // the key too.
                return super.keyDown(keyCode);
            }
        };
        return stage;
    }

    @Override
    public void show() {
        ScreenHeader header = new ScreenHeader(I18n.getStringById(R.string.uno_rules), skin, "white", false);
        layout.add(header).width(width).padBottom(1).growX().row();

        TextView content = new TextView(I18n.getStringById(R.string.text_rules), skin, "strong-white", SizingHelper.fontSizeSmall);
        // Wrapping makes the label break lines to the pane's width, so the text scrolls vertically
        // instead of running off to the side.
        content.setWrap(true);
        ScrollPane scrollPane = new ScrollPane(content, skin);
        // The width less sw2 on each side matches pad(sw2) on both sides, so the row keeps the
        // full width; growY gives the pane the height left between the header and the panel.
        layout.add(scrollPane).width(width - SizingHelper.sw2 * 2).pad(SizingHelper.sw2).growY().row();

        layout.add(new FastAccessPanel(skin, null));
    }
}
