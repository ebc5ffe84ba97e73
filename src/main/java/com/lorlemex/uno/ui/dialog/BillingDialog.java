/*
 * Offers two ways to get coins: a daily gift of 1000 and watching an ad for 100. Each is a row of
 * amount, coin icon and tappable text. Tapping a row shows a wait message, drops that row's
 * listeners and reports DAYLY_GIFT or WATCHING_AD_100_COINS through result. A touch outside the
 * dialog hides it and reports RESULT_CLOSED. Callers receive these codes by overriding result.
 */
package com.lorlemex.uno.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.mirator.utils.I18n;

public class BillingDialog extends ModalDialog {

	public final static int DAYLY_GIFT = 0;
	public final static int WATCHING_AD_100_COINS = 1;

	public BillingDialog(String title, Skin skin) {
		super(title, skin, "white");

		final Drawable linkGray = skin.getDrawable("link_gray");
		getTitleTable().background(linkGray);

		Table contentTable = getContentTable();
		contentTable.add(new TextView("1000", skin, "strong-black", SizingHelper.fontSizeMedium)).padLeft(SizingHelper.sw2).center();
		contentTable.add(new Image(skin, "icon_coin")).size(SizingHelper.iconSizeBig);
		final TextView freeCoins = new TextView(I18n.getStringById(R.string.coins_free), skin, "strong-black-link", SizingHelper.fontSizeMedium);
		freeCoins.setWrap(true);
		// Calling row() after the third cell makes each offer a single line of amount, icon and
		// link.
		contentTable.add(freeCoins).center().padRight(SizingHelper.sw2).growX().row();

		freeCoins.addListener(new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				freeCoins.setText(I18n.getStringById(R.string.please_wait));
				// Dropping the listeners after the first tap means repeated taps cannot report the
				// gift more than once.
				freeCoins.clearListeners();
				BillingDialog.this.result(DAYLY_GIFT);
			}
		});

		contentTable.add(new TextView("100", skin, "strong-black", SizingHelper.fontSizeMedium)).padLeft(SizingHelper.sw2).center();
		contentTable.add(new Image(skin, "icon_coin")).size(SizingHelper.iconSizeBig);
		final TextView watchAd100Coins = new TextView(I18n.getStringById(R.string.watch_ad), skin, "strong-black-link", SizingHelper.fontSizeMedium);
		watchAd100Coins.setWrap(true);
		contentTable.add(watchAd100Coins).center().padRight(SizingHelper.sw2).growX().row();

		watchAd100Coins.addListener(new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				watchAd100Coins.setText(I18n.getStringById(R.string.please_wait));
				// Same one-shot pattern as the gift row, so the ad request is reported at most
				// once.
				watchAd100Coins.clearListeners();
				BillingDialog.this.result(WATCHING_AD_100_COINS);
			}
		});

		final float windowPrefWidth = getPrefWidth();
		final float paddingPercent = 0.05f;
		final float sz = SizingHelper.iconSizeBig;
		Gdx.app.log(LOG, "window width " + windowPrefWidth + " item size " + sz);

		Gdx.app.log(LOG, "item size " + sz);
		// Padding is 5% of the big icon size; e.g. a 100 px icon gives 5 px around the content.
		final float padding = sz * paddingPercent;
		contentTable.pad(padding);

		// a touch outside the dialog closes it
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log(LOG, "touchDown");
				// Coordinates are local to the dialog, so a negative value or one beyond its width
				// or height means the touch landed outside it.
				if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
					hide();
					BillingDialog.this.result(RESULT_CLOSED);
				}
				// Returning false leaves the touch unhandled, so other listeners still see it.
				return false;
			}
		});

		// Clears the button row so the two link rows are the only controls.
		getButtonTable().clear();
	}

	@Override
	public float getPrefWidth() {
		// Uses SizingHelper.screenWidth instead of the window width that ModalDialog uses.
		return SizingHelper.screenWidth * 0.8f;
	}
}
