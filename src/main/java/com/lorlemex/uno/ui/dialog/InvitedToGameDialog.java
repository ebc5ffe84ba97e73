/*
 * Builds a modal card for a game invitation: the inviter's name and avatar, the stake next to a
 * coin icon, and a three-line summary of the game options, above Decline and Accept buttons. The
 * constructor lays out empty views and setBean fills them, so setBean must run before any data
 * shows. Each button hides the dialog through the base class and reports its own code through
 * result(). A touch outside the card goes through the overridden hide() instead.
 */
package com.lorlemex.uno.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.gdx_engine.util.ImageLoader;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.util.beans.game.GameOptions;
import com.lorlemex.uno.util.beans.game.IamInvited;
import com.mirator.utils.I18n;

public class InvitedToGameDialog extends ModalDialog {
    /**
     * Codes passed to result() by the Accept and Decline buttons; closing any other way reports
     * the inherited RESULT_CLOSED.
     */
    public static final int RESULT_ACCEPT = 0;
    public static final int RESULT_DECLINE = 1;

    private TextView nameTextView;
    Image avatarImage;
    private TextView coinsTextView;
    private TextView gameOptionsTextView;

    public InvitedToGameDialog(Skin skin) {
        super(I18n.getStringById(R.string.invitation_to_game), skin, "dialog_white_round");

        // Sizes come from the screen-based preferred width at construction time; on a 1080-wide
        // screen tableSz is 864 and paddingMin is 28.8.
        final float tableSz = getPrefWidth();
        final float paddingMin = tableSz / 30;

        final Table contentTable = getContentTable();
        contentTable.setSkin(skin);
        contentTable.background("link_gray");
        contentTable.padTop(paddingMin * 2);

        nameTextView = new TextView("", skin, "default-gray", Align.center, SizingHelper.fontSizeMedium);
        nameTextView.setWrap(true);
        contentTable.add(nameTextView).growX().row();

        final Table wrapTable = new Table(skin);

        final float avatarImageSz = getPrefWidth() / 3;
        final float avatarPadding = avatarImageSz / 10;
        avatarImage = new Image();
        wrapTable.add(avatarImage).size(avatarImageSz).left().row();

        final Table gameOptionsTable = new Table(skin);

        final float dataItemsPadding = SizingHelper.iconSizeSmallest / 2;
        gameOptionsTable.add(new Image(skin.getDrawable("icon_coin"))).size(SizingHelper.iconSizeSmallest);
        coinsTextView = new TextView("", skin, "default-gray", SizingHelper.fontSizeSmall);
        gameOptionsTable.add(coinsTextView).left().growX().padLeft(dataItemsPadding).row();

        gameOptionsTable.add(new Image(skin.getDrawable("icon_options_gold"))).size(SizingHelper.iconSizeSmallest);
        gameOptionsTextView = new TextView("", skin, "strong-black", SizingHelper.fontSizeSmall);
        gameOptionsTable.add(gameOptionsTextView).left().growX().padLeft(dataItemsPadding).row();

        gameOptionsTable.padLeft(dataItemsPadding);
        gameOptionsTable.padTop(dataItemsPadding);
        wrapTable.add(gameOptionsTable).growX().row();

        contentTable.add(wrapTable).growX().row();

        // An empty cell that grows vertically takes any spare height, so the rows above stay
        // together at the top.
        contentTable.add().growY().row();

        // decline button
        final TextView decline = new TextView(I18n.getStringById(R.string.dialog_invited_decline), skin, "default-gray", Align.center, SizingHelper.fontSizeMedium);
        decline.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // This calls the base hide directly, skipping this class's override, so only
                // RESULT_DECLINE is reported and not RESULT_CLOSED as well.
                InvitedToGameDialog.super.hide();
                result(RESULT_DECLINE);
            }
        });

        // accept button
        final TextView accept = new TextView(I18n.getStringById(R.string.dialog_invited_accept), skin, "default-green", Align.center, SizingHelper.fontSizeMedium);
        accept.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                InvitedToGameDialog.super.hide();
                result(RESULT_ACCEPT);
            }
        });

        // The two buttons share the width less one padding; with tableSz 864, each is 417.6 wide
        // and 146.16 tall.
        final float buttonWidth = (tableSz - paddingMin) / 2;
        final float buttonHeight = buttonWidth * 0.35f;

        final Table buttonTable = getButtonTable();
        // Cleared so the button table holds only the two buttons added below.
        buttonTable.clear();
        buttonTable.add(decline).size(buttonWidth, buttonHeight);
        buttonTable.add(accept).size(buttonWidth, buttonHeight).row();

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Coordinates are local to the dialog, so a point below zero or past the width or
                // height is a tap outside the card. It closes through the overridden hide, which
                // reports RESULT_CLOSED. Returning false leaves the touch unclaimed.
                if(x < 0 || x > getWidth() || y < 0 || y > getHeight()){
                    hide();
                }
                return false;
            }
        });
    }

    /**
     * This reports -1 on every hide, the outside tap among them; the buttons hide without it and
     * report their own result.
     */
    @Override
    public void hide() {
        super.hide();
        result(RESULT_CLOSED);
    }

    @Override
    public float getPrefWidth() {
        // Takes a share of the screen width by tier: 320 gives 288, 480 is still the middle tier
        // and gives 408, and 1080 gives 864.
        final float width = Gdx.graphics.getWidth();
        if (width <= 320f) {
            return width * 0.9f;
        } else if (width <= 480f) {
            return width * 0.85f;
        } else {
            return width * 0.8f;
        }
    }

    /**
     * Fills the views from an invitation. Both inviter and options are dereferenced, so they must
     * be non-null. Each call replaces the previous text, so one instance can be refilled.
     */
    public void setBean(IamInvited iamInvited){
        ImageLoader.display(iamInvited.inviter.avatar, avatarImage, 0);
        nameTextView.setText(iamInvited.inviter.name);

        GameOptions options = iamInvited.options;
        // options
        coinsTextView.setText(options.bet + "");
        // Every "%s" in the players template is replaced by the count. The intervention and
        // penalties flags each pick an enabled or disabled string, giving three lines joined by
        // newlines.
        gameOptionsTextView.setText(I18n.getStringById(R.string.gameoption_players_count).replace("%s", options.players + "") + "\n"
         + (options.intervention ? I18n.getStringById(R.string.gameoption_intervention_enabled) : I18n.getStringById(R.string.gameoption_intervention_disabled) ) +"\n"
        + (options.penalties ? I18n.getStringById(R.string.gameoption_penalties_enabled) : I18n.getStringById(R.string.gameoption_penalties_disabled) ));

    }
}
