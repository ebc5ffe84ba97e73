/*
 * Settings screen: a header, the user's profile panel, a field for changing the name, check boxes
 * for push notifications and sound, version labels and the fast access panel. The name change goes
 * to the server protocol when Enter is pressed, and the outcome is reported by toast. Each check
 * box writes its new state straight to BeanStoreManager or SoundManager whenever it changes, so
 * there is no separate save step. BACK returns to the start screen.
 */
package com.lorlemex.uno.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.OwnStage;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.FastAccessPanel;
import com.lorlemex.uno.ui.actors.GdxTextButton;
import com.lorlemex.uno.ui.actors.ScreenHeader;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.actors.UserProfilePanel;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.ui.listener.CheckBoxCheckListener;
import com.lorlemex.uno.util.Version;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.I18n;
import com.mirator.utils.handler.UIObjectErrCallback;

public class SettingsScreen extends BaseCommandExecutableScreen {

    @Override
    protected OwnStage initStage() {
        stage = new OwnStage(new ScreenViewport()) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    Gdx.app.log(LOG, "backPressed");
                    game.setStartScreen();
                }
                return super.keyDown(keyCode);
            }
        };
        return stage;
    }

    @Override
    public void show() {

        final float sw1 = SizingHelper.sw1;
         final float px2 = SizingHelper.sw2;
        final float px5 = SizingHelper.sw5;

        final ScreenHeader header = new ScreenHeader(I18n.getStringById(R.string.button_settings), skin, "white", false);
        header.background("white");
        layout.add(header).width(width).padBottom(1).growX().row();

        final UserProfilePanel profile = new UserProfilePanel(skin, false);
        Gdx.app.log(LOG, "profile size " + profile.getWidth() + " " + profile.getHeight());
        // Filled from the game's current profile here, and filled again after a successful name
        // change.
        profile.fillUserProfile(game.getUserProfile());
        layout.add(profile).width(width).height(height / 6).growX().row();

        Table innerTable = new Table(skin);
        layout.add(innerTable).growY().growX().pad(px2).row();

        GdxTextButton buttonChangeAvatar = new GdxTextButton(I18n.getStringById(R.string.change_avatar), skin, "round");
        buttonChangeAvatar.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });


        innerTable.add(new TextView(I18n.getStringById(R.string.change_name), skin, "strong-white", SizingHelper.fontSizeSmall)).padTop(sw1).left().padLeft(px5).row();
        // Captured once when the screen is shown; an empty entry resets the text field to this
        // object's name.
        final UserProfile userProfile = game.getUserProfile();
        final TextField userNameTextField = new TextField(userProfile.name, skin);
        innerTable.add(userNameTextField).growX().height(SizingHelper.iconSizeSmall).padTop(px2).row();
        userNameTextField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Only Enter submits; other keys just edit the field.
                if (key == '\n' ) {
                    String text = textField.getText();
                    // Only length is checked, so a name of spaces is still sent. An empty one
                    // sends nothing and the old text comes back.
                    if (text.length() > 0) {
                        game.getProtocol().sendNameChangeCommand(text, new UIObjectErrCallback<Void, Void>() {
                            @Override
                            public boolean onSuccess(Void result) {
                                toast(I18n.getStringById(R.string.name_updated));
                                // Reads game.getUserProfile() again so the panel reflects the
                                // updated profile rather than the one captured at show time.
                                profile.fillUserProfile(game.getUserProfile());
                                return false;
                            }

                            @Override
                            public boolean onError(Void error) {
                                toast(I18n.getStringById(R.string.error_during_name_update));
                                return false;
                            }
                        });
                    } else {
                        toast(I18n.getStringById(R.string.name_cannot_be_empty));
                        textField.setText(userProfile.name);
                    }
                    // Moves keyboard focus off the text field to the layout after every Enter,
                    // whether or not a command was sent.
                    stage.setKeyboardFocus(layout);
                    }
            }
        });


        CheckBox notificationsCheckbox = new com.lorlemex.uno.ui.actors.CheckBox(skin, I18n.getStringById(R.string.settingsscreen_notifications),"default",SizingHelper.iconSizeSmall);
        notificationsCheckbox.getLabel().setFontScale(SizingHelper.fontSizeSmall);
        // The stored flag means "disabled", so the box shows its inverse: disabled true gives an
        // unchecked box.
        notificationsCheckbox.setChecked(!BeanStoreManager.arePushNotificationsDisabled());
        notificationsCheckbox.addListener(new CheckBoxCheckListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                super.changed(event, actor);
                // Inverts again on every change, so checking the box stores disabled = false.
                BeanStoreManager.setPushNotificationsDisabled(!((com.lorlemex.uno.ui.actors.CheckBox)actor).isChecked());
            }
        });


        // height is an int, so these are integer divisions: at 1140 the first box gets 57 top
        // padding, and both boxes get 30 left padding, which is also the second box's top padding.
        float checkBoxPaddingTop = height / 38;
        innerTable.add(notificationsCheckbox).padTop(height / 20).padLeft(checkBoxPaddingTop).left().row();


        CheckBox soundsCheckbox = new com.lorlemex.uno.ui.actors.CheckBox(skin, I18n.getStringById(R.string.settingsscreen_sound),"default",SizingHelper.iconSizeSmall);
        soundsCheckbox.getLabel().setFontScale(SizingHelper.fontSizeSmall);
        soundsCheckbox.setChecked(SoundManager.isSoundsEnabled());
        soundsCheckbox.addListener(new CheckBoxCheckListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                super.changed(event, actor);
                // Applied immediately, with no confirmation or save step.
                SoundManager.soundEnabled(((com.lorlemex.uno.ui.actors.CheckBox)actor).isChecked());
            }
        });

        innerTable.add(soundsCheckbox).padTop(checkBoxPaddingTop).padLeft(checkBoxPaddingTop).left().row();
        // An empty growing row pushes the two version labels to the bottom of innerTable.
        innerTable.add().growY().row();
        TextView version = new TextView(I18n.getStringById(R.string.version).replace("%s",Version.get()), skin, "strong-white", SizingHelper.fontSizeSmall);
        innerTable.add(version).left().padLeft(px5).padBottom(px5).row();
        TextView gdxVersion = new TextView(I18n.getStringById(R.string.gdx_version).replace("%s","1.9.1"),skin,"strong-white",SizingHelper.fontSizeSmall);
        innerTable.add(gdxVersion).left().padLeft(px5).padBottom(px5).row();

        final FastAccessPanel accessPanel = new FastAccessPanel(skin, null);
        // The fast access panel sits in the last row of the layout, below innerTable.
        layout.add(accessPanel);

    }
}
