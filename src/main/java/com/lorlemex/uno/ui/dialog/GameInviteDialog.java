/*
 * Shows an incoming game invitation with the inviter's name and avatar, the bet, and a text
 * summary of the game options. Decline and accept controls sit below. The constructor builds empty
 * views and setBean fills them from an IamInvited, so setBean must follow construction. Accept and
 * decline report RESULT_ACCEPT or RESULT_DECLINE. The close image and outside touches go through
 * the overridden hide, which reports RESULT_CLOSED.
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

public class GameInviteDialog extends ModalDialog {

	public final static int RESULT_ACCEPT = 0;
	public final static int RESULT_DECLINE = 1;

	private TextView nameTextView;
	Image avatarImage;
	private TextView coinsTextView;
	private TextView gameOptionsTextView;

	public GameInviteDialog(Skin skin) {
		super(I18n.getStringById(R.string.invitation_to_game), skin, "dialog_white_round");
		Image buttonClose = new Image(skin.getDrawable("button_close"));
		buttonClose.addListener(new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
			}
		});

		final float tableSz = getPrefWidth();
		// A thirtieth of the width sets the top padding and the gap between buttons; e.g. 600 px
		// gives 20.
		final float paddingMin = tableSz / 30;

		Table contentTable = getContentTable();
		contentTable.setSkin(skin);
		contentTable.background("link_gray");
		contentTable.padTop(2 * paddingMin);

		nameTextView = new TextView("", skin, "default-gray", Align.center, SizingHelper.fontSizeMedium);
		nameTextView.setWrap(true);
		contentTable.add(nameTextView).row();

		Table wrapTable = new Table(skin);

		// The avatar is a third of the dialog width; e.g. 600 px gives 200.
		float avatarImageSz = getPrefWidth() / 3;
		final float avatarPad = avatarImageSz / 10;
		avatarImage = new Image();
		wrapTable.add(avatarImage).size(avatarImageSz).left().row();

		Table gameOptionsTable = new Table(skin);

		// Half the smallest icon size spaces each icon from its text and insets the options block.
		float dataItemsPadding = SizingHelper.iconSizeSmallest / 2f;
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
		// A growing empty row pushes the buttons to the bottom of the fixed-height dialog.
		contentTable.add().growY().row();

		TextView decline = new TextView(I18n.getStringById(R.string.dialog_invited_decline), skin, "default-gray", Align.center, SizingHelper.fontSizeMedium);
		decline.addListener(new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// GameInviteDialog.super.hide() goes straight to Dialog.hide and skips the
				// override below, so RESULT_DECLINE is the only code reported here.
				GameInviteDialog.super.hide();
				result(RESULT_DECLINE);
			}
		});
		TextView accept = new TextView(I18n.getStringById(R.string.dialog_invited_accept), skin, "default-green", Align.center, SizingHelper.fontSizeMedium);
		accept.addListener(new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Same bypass as decline, so only RESULT_ACCEPT is reported.
				GameInviteDialog.super.hide();
				result(RESULT_ACCEPT);
			}
		});

		// Two buttons share the width minus one padding; e.g. 600 px gives buttons of 290 by
		// 101.5.
		final float buttonWidth = (tableSz - paddingMin) / 2;
		final float buttonHeight = buttonWidth * 0.35f;

		Table buttonTable = getButtonTable();
		buttonTable.clear();
		buttonTable.add(decline).size(buttonWidth, buttonHeight);
		buttonTable.add(accept).size(buttonWidth, buttonHeight).row();

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
					// This calls the overridden hide, so an outside touch reports RESULT_CLOSED.
					hide();
				}
				return false;
			}
		});
	}

	@Override
	public void hide() {
		// Every call that reaches this override reports RESULT_CLOSED after hiding, including the
		// close image and outside touches.
		super.hide();
		result(RESULT_CLOSED);
	}

	@Override
	public float getPrefWidth() {
		float width = Gdx.graphics.getWidth();
		// Breakpoints at 320 and 480 px: e.g. 300 gives 270, 400 gives 340, and 1000 gives 800.
		return width <= 320 ? width * 0.9f : (width <= 480 ? width * 0.85f : width * 0.8f);
	}

	@Override
	public float getPrefHeight() {
		float value = SizingHelper.screenHeight;
		// Steps by screen height: e.g. 480 gives 336, 800 gives 480, and 1200 gives 600.
		return value <= 480 ? value * 0.7f : (value <= 800 ? value * 0.6f : value * 0.5f);
	}

	public void setBean(final IamInvited iamInvited) {
		// The bean, its inviter and its options must be non-null, or these field reads throw.
		ImageLoader.display(iamInvited.inviter.avatar, avatarImage, 0);
		nameTextView.setText(iamInvited.inviter.name);
		GameOptions options = iamInvited.options;
		coinsTextView.setText("" + options.bet);
		// The player count replaces %s in its template, and intervention and penalties each pick
		// an enabled or disabled string; the three lines are joined with newlines.
		gameOptionsTextView.setText(I18n.getStringById(R.string.gameoption_players_count).replace("%s", "" + options.players) + "\n"
				+ I18n.getStringById(options.intervention ? R.string.gameoption_intervention_enabled : R.string.gameoption_intervention_disabled) + "\n"
				+ I18n.getStringById(options.penalties ? R.string.gameoption_penalties_enabled : R.string.gameoption_penalties_disabled));
	}
}
