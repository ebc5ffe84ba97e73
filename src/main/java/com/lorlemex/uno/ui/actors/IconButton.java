/*
 * A white tile that stacks an icon above a small caption; the caption grows across the full width,
 * so its centring spans the whole tile.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.uno.ui.SizingHelper;

public class IconButton extends Table {
    public IconButton(CharSequence label, Skin skin, String icon) {
        super(skin);
        background("white");


        Image iconImage = new Image(skin.getDrawable(icon));


        // The icon is a square of iconSizeSmall; row() moves the caption to the next row.
        add(iconImage).size(SizingHelper.iconSizeSmall).center().row();


        Label caption = new Label(label, skin, "default");
        caption.setFontScale(SizingHelper.fontSizeSmall);
        caption.setAlignment(Align.center);

        add(caption).center().growX().row();
    }


}
