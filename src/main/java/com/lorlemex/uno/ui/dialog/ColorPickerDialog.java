/*
 * Shows four colour swatches in a two-by-two grid above a cancel button. Tapping a swatch reports
 * its colour name through result and hides the dialog. Cancel or a touch outside hides it and
 * reports null. Swatch and button sizes derive from the preferred width, which takes a smaller
 * share of the screen as the screen gets wider.
 */
package com.lorlemex.uno.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.GdxTextButton;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.mirator.utils.I18n;

public class ColorPickerDialog extends ModalDialog {

	public ColorPickerDialog(String title, Skin skin) {
		super(title, skin, "dialog_white_round");

		Table table = getContentTable();
		table.clear();
		final float tableSz = getPrefWidth();
		final float paddingPercent = 0.1f;
		final float padding = tableSz * paddingPercent;
		// Two swatches per row fill the width minus 10% padding on each side; e.g. a 400 px width
		// gives padding 40 and swatches of 160.
		final float sz = (tableSz - 2 * padding) / 2;
		final float paddingMin = tableSz / 30;
		String[] colors = { "red", "blue", "yellow", "green" };

		int i = 1;
		for (final String color : colors) {
			// Region names are built by prefixing the colour, e.g. color_picker_red.
			Image image = new Image(skin.getRegion("color_picker_" + color));
			image.addListener(new ButtonClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					ColorPickerDialog.this.result(color);
					ColorPickerDialog.this.hide();
				}
			});
			Cell cell = table.add(image).size(sz);
			// Since i counts from 1, rows end after the second and fourth swatch, giving red and
			// blue above yellow and green.
			if ((i % 2) != 1) {
				cell.row();
			}
			i++;
		}
		GdxTextButton buttonCancel = new GdxTextButton(I18n.getStringById(R.string.cancel), getSkin(), "default-gray", SizingHelper.fontSizeMedium);
		buttonCancel.addListener(new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Gdx.app.log(LOG, "buttonCancel");
				ColorPickerDialog.this.hide();
				ColorPickerDialog.this.result(null);
			}
		});
		final float buttonWidth = tableSz / 2;
		// The cancel button is half the dialog width and 35% as tall as it is wide; e.g. 400 px
		// gives 200 by 70.
		final float buttonHeight = buttonWidth * 0.35f;
		Table buttonTable = getButtonTable();
		buttonTable.add(buttonCancel).size(buttonWidth, buttonHeight).center().row();
		buttonTable.padTop(paddingMin);
		Gdx.app.log(LOG, "window width " + tableSz + " item size " + sz);
		Gdx.app.log(LOG, "item size " + sz);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log(LOG, "touchDown");
				if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
					hide();
					result(null);
				}
				return false;
			}
		});
	}

	@Override
	public float getPrefWidth() {
		float width = Gdx.graphics.getWidth();
		// Breakpoints at 320 and 480 px: e.g. 300 gives 270, 400 gives 340, and 1000 gives 800.
		return width <= 320 ? width * 0.9f : (width <= 480 ? width * 0.85f : width * 0.8f);
	}

}
