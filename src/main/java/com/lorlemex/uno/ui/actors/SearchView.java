/*
 * Shows a text field next to an icon that toggles between a search and a clear drawable. A tap on
 * the search icon focuses the field, raises the on-screen keyboard and searches with the current
 * text; a tap on the clear icon empties the field, hides the keyboard and reports the clear.
 * Subclasses get these events by overriding the two empty hooks.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorlemex.uno.ui.SizingHelper;

public class SearchView extends Table {
    TextField searchView;
    Image icon;
    Drawable search;
    Drawable clear;

    public SearchView(Skin skin, String searchIconName, String searchClearName) {
        super(skin);
        // a copy of the skin's style, so the transparent background is this field's alone
        searchView = new TextField("", new TextField.TextFieldStyle(skin.get(TextField.TextFieldStyle.class)));
        searchView.getStyle().background = skin.getDrawable("transparent");

        background("button_round_transparent");

        add(searchView).growX();

        icon = new Image();
        search = skin.getDrawable(searchIconName);
        clear = skin.getDrawable(searchClearName);
        icon.setDrawable(search);
        add(icon).size(SizingHelper.iconSizeSmall * 0.7f, SizingHelper.iconSizeSmall * 0.7f).row();
        icon.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The drawable itself is the state: while the clear icon shows, a search is under
                // way.
                if (icon.getDrawable().equals(clear)) {
                    icon.setDrawable(search);
                    searchView.getOnscreenKeyboard().show(false);
                    searchView.setText("");
                    onSearchClear();
                } else {
                    icon.setDrawable(clear);
                    getStage().setKeyboardFocus(searchView);
                    searchView.getOnscreenKeyboard().show(true);
                    // automatically search by what typed when clicked
                    onInputCompleted(searchView.getText());
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        searchView.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                // Enter runs the search, while any keystroke switches the icon to clear, so the
                // next tap resets the field instead of searching.
                if (key == '\n') {
                    onInputCompleted(textField.getText());
                }
                icon.setDrawable(clear);
            }
        });
    }

    /**
     * Empty hook called with the field text on Enter or a search-icon tap; the text may be empty.
     */
    public void onInputCompleted(String text) {

    }

    public void onSearchClear() {

    }
}
