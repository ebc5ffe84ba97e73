/*
 * Builds a header strip with the user's avatar, name and coin count, and optionally a plus button
 * for adding coins. The constructor places a square avatar cell sized from the panel's own
 * preferred height. Next to it sits a nested column with the name at the top, a growing spacer,
 * and the coin amount beside a coin icon. fillUserProfile later pushes a UserProfile into these
 * views, so it must be called after construction. Subclasses override onAddCoinsButtonClicked to
 * react to the plus button.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.gdx_engine.util.ImageLoader;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.dialog.ServerChooseDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.util.beans.user.UserProfile;

public class UserProfilePanel extends Table {

	private com.badlogic.gdx.scenes.scene2d.ui.Image avatarImage = new Image();

	private Label userProfileNameLabel;

	private Label userCoins;

	public UserProfilePanel(Skin skin, boolean showAddCoins) {
		super(skin);
		// getPrefHeight is overridden below and reads only SizingHelper, so calling it in the
		// constructor already yields screenHeight / 6.
		float tableHeight = getPrefHeight();
		float sidePad = SizingHelper.sw1;
		float gap = SizingHelper.sw2;
		// The avatar is square and one gap smaller than the panel height; e.g. a 120 px panel with
		// a gap of 10 gives a 110 px avatar.
		float avatarImageSz = tableHeight - gap;
		add(avatarImage).size(avatarImageSz).pad(sidePad, 0, sidePad, sidePad).center();
		userProfileNameLabel = new TextView("", skin, "default-green", Align.left, SizingHelper.fontSizeBig);
		userCoins = new TextView("", skin, "default-green", Align.right, SizingHelper.fontSizeBig);
		userCoins.setWrap(true);
		Table userInfo = new Table();
		userInfo.add(userProfileNameLabel).growX().left().pad(sidePad, sidePad, 0, 0).row();
		// An empty growing cell pushes the name to the top of the column and the coin row to the
		// bottom.
		userInfo.add().growY().row();
		userInfo.add(userCoins).growX().right().align(Align.right | Align.center).padRight(sidePad);
		userInfo.add(new Image(skin, "icon_coin")).size(SizingHelper.iconSizeSmall);

		userInfo.padBottom(sidePad);
		if (showAddCoins) {
			ImageButton addCoinsButton = new ImageButton(skin, "buttonPlusRed");
			// The coin row only ends here when the plus button is shown; otherwise the coin icon
			// is its last cell.
			userInfo.add(addCoinsButton).size(SizingHelper.iconSizeSmall).padRight(gap).row();
			addCoinsButton.addListener(new ButtonClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					onAddCoinsButtonClicked();
				}
			});
		}
		add(userInfo).grow();
		pad(sidePad);

		background("white_header");

	}

	/**
	 * Empty by default; the plus button's listener calls it on every click, so subclasses override
	 * it to act.
	 */
	public void onAddCoinsButtonClicked() {};

	public void fillUserProfile(UserProfile profile) {
		ImageLoader.display(profile.avatar, avatarImage, 0);
		userProfileNameLabel.setText(profile.name);
		// Concatenating with an empty string turns the numeric coin value into its decimal text.
		userCoins.setText("" + profile.currency1);
		// Only the profile whose id is 17 gets a tappable avatar; a non-null result from the
		// server chooser is cast to a String and handed to manualReconnect.
		if (profile.id == 17) {
			// one listener however often the profile is filled
			avatarImage.clearListeners();
			avatarImage.addListener(new ButtonClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					new ServerChooseDialog("", getSkin()) {

						@Override
						protected void result(Object object) {
							super.result(object);
							if (object != null) {
								String wsUrl = (String) object;
								UnoGame.getInstance().getProtocol().manualReconnect(wsUrl);
							}
						}

					}.show(getStage());
				}
			});
		}
	}

	@Override
	public float getPrefHeight() {
		// Fixed at one sixth of the screen height whatever the content; e.g. a 720 px screen gives
		// 120.
		return SizingHelper.screenHeight / 6f;
	}
}
