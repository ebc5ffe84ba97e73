package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.uno.ui.SizingHelper;

public class IconButton extends Table {
    /**
     * Icon above a centered caption; each row() keeps them stacked vertically.
     */
    public IconButton(CharSequence label, Skin skin, String icon) {
        super(skin);
        background("white");


        Image wrench = new Image(skin.getDrawable(icon));


        add(wrench).size(SizingHelper.iconSizeSmall).center().row();


        Label leftRegion = new Label(label, skin, "default");
        leftRegion.setFontScale(SizingHelper.fontSizeSmall);
        leftRegion.setAlignment(Align.center);

        add(leftRegion).center().growX().row();
    }


}
