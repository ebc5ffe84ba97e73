/*
 * Base for the game's dialogs that makes each one modal, fixed in place and non-resizable, with
 * Enter and Escape mapped to result false. It swaps the stock title for a centred caption and
 * applies an optional background drawable.
 */
package com.lorlemex.uno.ui.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.TextView;

public class ModalDialog extends Dialog {

	public final static int RESULT_CLOSED = -1;

	protected String LOG = getClass().getSimpleName();

	public ModalDialog(String title, Skin skin, String background) {
		// A null title reaches Dialog as an empty string, while initialize still sees null and
		// builds no caption.
		super(title == null ? "" : title, skin, "dialog");
		initialize(title, skin, background);
	}

	private void initialize(String title, Skin skin, String background) {
		padTop(60);
		setModal(true);
		setMovable(false);
		setResizable(false);
		key(Keys.ENTER, false).key(Keys.ESCAPE, false);

		Table titleTable = getTitleTable();
		titleTable.clear();
		if (title != null) {
			TextView titlePanel = new TextView(title, skin, "dialog_caption", SizingHelper.fontSizeBig);
			titleTable.add(titlePanel).center().pad(10).row();
			titleTable.padTop(10);
		}
		if (background != null) {
			background(background);
		}
		// Laying out now gives subclass constructors, which run after this, valid sizes to measure
		// against.
		invalidateHierarchy();
		layout();
	}

	@Override
	public float getPrefWidth() {
		// Eighty percent of the window width; e.g. 1080 px gives 864.
		return Gdx.graphics.getWidth() * 0.8f;
	}

}
