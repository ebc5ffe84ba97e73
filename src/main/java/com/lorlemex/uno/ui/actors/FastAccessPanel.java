/*
 * Bottom navigation bar with three icon buttons and captions, for the start, chat and new game
 * screens. The mode passed in marks which button starts checked. Each click switches the game to a
 * fresh screen of that kind, unless it is already the current mode. The click then updates the
 * checked states through the activate methods, which also record the new mode. Width and preferred
 * height come from the shared sizing values, so those must be set before the panel is built.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.lorlemex.uno.R;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.ui.screen.ChatScreen;
import com.lorlemex.uno.ui.screen.NewGameScreen;
import com.lorlemex.uno.ui.screen.StartScreen;
import com.mirator.utils.I18n;

public class FastAccessPanel extends Table {

    public enum Mode {
        STARTSCREEN, CHAT, NEWGAMESCREEN
    }

    /**
     * May be null, in which case no button starts checked; the click checks call equals on the
     * constant, so a null mode does not throw there.
     */
    private Mode currentMode;

    ImageButton startScreenItem;
    ImageButton sharedChatItem;
    ImageButton newGameScreenItem;

    public FastAccessPanel(Skin skin, Mode mode) {
        super(skin);

        currentMode = mode;

        background(new TiledDrawable(skin.getRegion("white")));
        // getPrefHeight is overridden below to return the shared panel height, so h has that value
        // even before layout.
        float h = getPrefHeight();
        float w = SizingHelper.screenWidth;
        float p = 0.9f;


        float ho =  h * p;

        // Each of the three buttons takes a third of the screen width, for example 360 of 1080.
        float columnWidth = w/3;


        // Elements
        startScreenItem = new ImageButton(skin.getDrawable("icon_menu"));
        sharedChatItem = new ImageButton(skin.getDrawable("icon_chat"));
        newGameScreenItem = new ImageButton(skin.getDrawable("icon_play"));

        // The null guard is needed because a switch on a null enum throws NullPointerException.
        if ( currentMode != null ) {
            switch (currentMode) {
                case STARTSCREEN:
                    activateMain();
                    break;
                case CHAT:
                    activateChat();
                    break;
                case NEWGAMESCREEN:
                    activateNewGame();
                    break;
            }
        }


        // Clicks
        startScreenItem.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Clicking the button of the current mode creates no new screen.
                if (!Mode.STARTSCREEN.equals(currentMode)) {
                    UnoGame.getInstance().setScreen(new StartScreen());
                    activateMain();
                }
            }
        });

        sharedChatItem.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (!Mode.CHAT.equals(currentMode)) {
                    UnoGame.getInstance().setScreen(new ChatScreen());
                    activateChat();
                }
            }
        });

        newGameScreenItem.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (!Mode.NEWGAMESCREEN.equals(currentMode)) {
                    UnoGame.getInstance().setScreen(new NewGameScreen());
                    activateNewGame();
                }
            }
        });

        // sw1 above and below the two rows.
        padTop(SizingHelper.sw1).padBottom(SizingHelper.sw1);

        TextView menuCaption = new TextView(I18n.__(R.string.fast_access_panel_menu), skin, "strong-black", SizingHelper.fontSizeSmall);
        TextView chatCaption = new TextView(I18n.__(R.string.fast_access_panel_chat), skin, "strong-black", SizingHelper.fontSizeSmall);
        TextView newGameCaption = new TextView(I18n.__(R.string.fast_access_panel_newgame), skin, "strong-black", SizingHelper.fontSizeSmall);


        float verticalPadding = SizingHelper.sw2;
        // Icon height is the panel height minus sw2 and the caption height, leaving room for the
        // caption row; for example, panel 200, sw2 20 and caption 40 give 140.
        float iconHeight = getPrefHeight() - verticalPadding - menuCaption.getHeight();


        // All three cells share columnWidth and iconHeight, so the bar splits evenly; row() after
        // the third ends the icon row.
        add(startScreenItem.center()).width(columnWidth).height(iconHeight);
        add(sharedChatItem.center()).width(columnWidth).height(iconHeight);
        add(newGameScreenItem.center()).width(columnWidth).height(iconHeight).row();

        // One caption per column on the second row, under its button.
        add(menuCaption);
        add(chatCaption);
        add(newGameCaption);

    }

    /**
     * Fixed to the screen width whatever the content, so parent layouts size the panel across the
     * whole screen.
     */
    @Override
    public float getPrefWidth() {
        return SizingHelper.screenWidth;
    }

    @Override
    public float getPrefHeight() {
        return SizingHelper.accessPanelHeight;
    }


    /**
     * Each activate method checks exactly one button and sets currentMode to match, so callers
     * outside the panel can also move the highlight.
     */
    public void activateMain() {
        startScreenItem.setChecked(true);
        sharedChatItem.setChecked(false);
        newGameScreenItem.setChecked(false);
        currentMode = Mode.STARTSCREEN;
    }


    public void activateChat() {
        startScreenItem.setChecked(false);
        sharedChatItem.setChecked(true);
        newGameScreenItem.setChecked(false);
        currentMode = Mode.CHAT;
    }

    public void activateNewGame() {
        startScreenItem.setChecked(false);
        sharedChatItem.setChecked(false);
        newGameScreenItem.setChecked(true);
        currentMode = Mode.NEWGAMESCREEN;
    }
}
