/*
 * Shows a game's bet as right-aligned white text followed by a small coin icon, with an empty
 * growing cell that pushes both to the right edge. setBean refreshes the texts from a GameOptions
 * bean.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.util.beans.game.GameOptions;
import com.mirator.utils.I18n;

public class GameOptionsActor extends Table {

    TextView interventions;
    TextView penalties;
    TextView bet;

    public GameOptionsActor(Skin skin) {
        super(skin);
        interventions = new TextView("", skin, "strong-black", SizingHelper.fontSizeSmall);
        penalties = new TextView("", skin, "strong-black", SizingHelper.fontSizeSmall);
        bet = new TextView("", skin, "strong-white", Align.right, SizingHelper.fontSizeOriginal);

        // The empty growX cell takes the spare width, so the bet and icon sit at the right.
        add().growX();
        add(bet).padRight(SizingHelper.sw1);
        // The coin icon is a square of iconSizeSmall; row() closes the line.
        add(new Image(skin, "icon_coin")).size(SizingHelper.iconSizeSmall).row();
        invalidate();
    }

    public void setBean(GameOptions o) {
        bet.setText("" + o.bet);
        // Each text is a localized label, a space and the value; with intervention 2 the text ends
        // in " 2".
        interventions.setText(I18n.__(R.string.interventions) + " " + o.intervention);
        penalties.setText(I18n.__(R.string.penalties) + " " + o.penalties);
    }
}
