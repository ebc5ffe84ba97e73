/*
 * Shows a row of flag images for English, Russian and German on a tiled background, with no
 * buttons. Tapping a flag reports its language code through result() and then hides the dialog. A
 * tap outside the window hides it without a code.
 */
package com.lorlemex.uno.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.components.ModalDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;

public class LangChooseDialog extends ModalDialog{

    public LangChooseDialog(String title, Skin skin) {
        super(title, skin, null);
        // TiledDrawable repeats the region across the window instead of stretching it.
        background(new TiledDrawable(skin.getRegion("background_dark_raw")));

        Table contentTable = getContentTable();
        final float windowPrefWidth = getPrefWidth();
        final float paddingPercent = 0.05f;
        final float sz = SizingHelper.iconSizeBig;
        Gdx.app.log(LOG, "window width " + windowPrefWidth + " item size " + sz);

        Gdx.app.log(LOG, "item size " + sz);
        // The padding is 5% of the icon size, so an icon size of 100 gives a padding of 5.
        final float padding = sz * paddingPercent;
        contentTable.pad(padding);
        // Each code is used both as the suffix of the skin region name, such as lang_en, and as
        // the value passed to result().
        final String[] items = {"en", "ru", "de"};

        // No row() is called, so all flags share one row, and every flag, the last included, gets
        // right padding.
        for (final String item: items) {
            final Image image = new Image(skin.getRegion("lang_" + item));
            contentTable.add(image).size(sz).center().padRight(padding);
            image.addListener(new ButtonClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    result(item);
                    hide();
                }
            });
        }
        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log(LOG, "touchDown");
                if(x < 0 || x > getWidth() || y < 0 || y > getHeight()){
                    hide();
                }
                return false;
            }
        });
        Table buttonTable = getButtonTable();
        buttonTable.clear();
    }

    @Override
    public float getPrefHeight() {
        // Height scales the content plus the title by 1.35; a 110-high content row and a 40-high
        // title give 202.5.
        return (getContentTable().getPrefHeight() + getTitleLabel().getPrefHeight()) * 1.35f;
    }
}
