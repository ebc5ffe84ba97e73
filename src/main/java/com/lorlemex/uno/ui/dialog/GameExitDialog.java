/*
 * Asks the player to confirm leaving the game with yes and no buttons. Yes hides the dialog and
 * calls onExit. No, or a touch outside, hides it and calls onCancel. Both hooks are empty here, so
 * callers override them to act. Button sizes derive from the preferred width.
 */
package com.lorlemex.uno.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.GdxTextButton;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.mirator.utils.I18n;

public class GameExitDialog extends ModalDialog {

	public GameExitDialog(Skin skin) {
		super(I18n.getStringById(R.string.exit_game), skin, "white");

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log(LOG, "touchDown");
				// An outside touch is judged against the preferred width and height and is
				// consumed by returning true; touches inside return false and pass on.
				if (x < 0 || x > getPrefWidth() || y < 0 || y > getPrefHeight()) {
					hide();
					onCancel();
					return true;
				}
				return false;
			}

		});

		GdxTextButton buttonExit = new GdxTextButton(I18n.getStringById(R.string.yes), getSkin(), "default-green", SizingHelper.fontSizeSmall);
		GdxTextButton buttonCancel = new GdxTextButton(I18n.getStringById(R.string.no), getSkin(), "default-green", SizingHelper.fontSizeSmall);
		buttonCancel.addListener(new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Gdx.app.log(LOG, "buttonCancel");
				hide();
				onCancel();
			}
		});

		buttonExit.addListener(new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Gdx.app.log(LOG, "buttonExit");
				hide();
				onExit();
			}
		});

		Table buttonTable = getButtonTable();
		final float windowPrefWidth = getPrefWidth();
		final float padding = windowPrefWidth / 30;
		// Each button takes half the width less a thirtieth of it; e.g. 700 px gives padding of
		// about 23.3 and buttons of about 326.7 by 114.3.
		final float buttonWidth = windowPrefWidth / 2 - padding;
		final float buttonHeight = buttonWidth * 0.35f;
		buttonTable.add(buttonExit).size(buttonWidth, buttonHeight).padLeft(padding);
		buttonTable.add(buttonCancel).size(buttonWidth, buttonHeight).padRight(padding);
		buttonTable.padTop(padding).padBottom(padding);
	}

	@Override
	public float getPrefWidth() {
		float width = Gdx.graphics.getWidth();
		float ret;
		if (width <= 320) {
			ret = width * 0.9f;
		} else if (width <= 480) {
			ret = width * 0.8f;
		} else {
			ret = width * 0.7f;
		}
		// Steps from 90% to 80% to 70% of the window at 320 and 480 px, but never narrower than
		// the content; e.g. 1000 px gives 700 unless the content is wider.
		return Math.max(ret, getContentTable().getPrefWidth());
	}

	/**
	 * Called after the dialog hides on yes; empty by default.
	 */
	public void onExit() {

	}

	/**
	 * Called after hiding on no or on an outside touch; empty by default.
	 */
	public void onCancel() {

	}

}
