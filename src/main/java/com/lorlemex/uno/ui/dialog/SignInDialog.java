/*
 * Shows a spinning progress image while sign-in runs, then swaps it for a greeting that closes
 * itself. The constructor adds the rotating image. showWelcome clears the content, shows a
 * localized welcome with the user's name and schedules hide with result null after 1.8 seconds. A
 * touch outside the dialog hides it with RESULT_CLOSED at any point, which lets callers tell a
 * dismissal from the timed close.
 */
package com.lorlemex.uno.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.mirator.utils.I18n;

public class SignInDialog extends ModalDialog {
	private String LOG = getClass().getSimpleName();
	Image sprite;

	@Override
	public float getPrefWidth() {
		return SizingHelper.screenWidth * .8f;
	}
	
	public SignInDialog(String title, Skin skin) {
		super(title, skin, "dialog_white_round");

		Table table = getContentTable();

		sprite = new Image(skin, "progress_round");
		final float procSize = SizingHelper.iconSizeBiggest;
		sprite.setSize(procSize, procSize);
		// A centered origin makes the image spin in place rather than around its corner.
		sprite.setOrigin(Align.center);
		table.add(sprite).size(procSize, procSize).center().row();

		table.setTransform(true);

		// Turns 90 degrees each second, forever, until showWelcome clears the actions.
		sprite.addAction(Actions.forever(Actions.rotateBy(90f, 1)));

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log(LOG, "touchDown");
                if(x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                    hide();
                    result(RESULT_CLOSED);
                    return true;
                }
                return false;
            }
        });
	}

    public void showWelcome(UserProfile profile) {
        Table table = getContentTable();

        sprite.clearActions();
        table.clear();

        // Every %s in the localized template is replaced by the profile name, using plain string
        // replacement rather than formatting.
        TextView welcomeTextView = new TextView(I18n.getStringById(R.string.welcome_string).replace("%s", profile.name), getSkin(),
                "default-gray", Align.center, SizingHelper.fontSizeMedium);
        welcomeTextView.setWrap(true);
        table.add(welcomeTextView).growX().row();

        // Fires once, 1.8 seconds after showWelcome; calling showWelcome again schedules another
        // task.
        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                // not when a touch outside has closed it already
                if (!hasParent()) return;
                hide();
                result(null);
            }
        }, 1.8f);
    }
}
