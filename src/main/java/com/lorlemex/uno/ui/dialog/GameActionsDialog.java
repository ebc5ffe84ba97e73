/*
 * Presents twelve smiley images in a grid of three per row. Tapping one reports its number from 1
 * to 12 through result and hides the dialog. A touch outside only hides it and reports nothing. No
 * caption is built, the button row is cleared, and the height comes from the content.
 */
package com.lorlemex.uno.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;

public class GameActionsDialog extends ModalDialog {

	public GameActionsDialog(Skin skin) {
		super(null, skin, "dialog_white_round");
		Table table = getContentTable();

		final float sz = SizingHelper.iconSizeBig;
		final float paddingPercent = 0.05f;
		// Padding is 5% of the big icon size; e.g. 100 px icons are spaced 5 px apart.
		final float padding = sz * paddingPercent;
		// 12 smiles, three per row
		for (int i = 1; i <= 12; i++) {
			Image image = new Image(skin.getRegion("smile" + i));
			final int finalI = i;
			image.addListener(new ButtonClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameActionsDialog.this.result(finalI);
					GameActionsDialog.this.hide();
				}
			});
			// Each image gets left padding and only the third in a row also gets right padding, so
			// both ends of a row are padded equally.
			Cell cell = table.add(image).size(sz).padLeft(padding);
			if (i % 3 == 0) {
				cell.padRight(padding).row();
			}
		}

		final float windowPrefWidth = getPrefWidth();
		Gdx.app.log(LOG, "window width " + windowPrefWidth + " item size " + sz);

		Gdx.app.log(LOG, "item size " + sz);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log(LOG, "touchDown");
				if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
					hide();
				}
				return false;
			}
		});
		getButtonTable().clear();
	}

	@Override
	public float getPrefHeight() {
		// Content height plus title label height, enlarged by 35% for margins; e.g. 300 and 20
		// give 432.
		return (getContentTable().getPrefHeight() + getTitleLabel().getPrefHeight()) * 1.35f;
	}
}
