/*
 * A single row on a link background: an icon at the left, a big left-aligned caption that takes
 * the spare width, and a smaller chevron at the right.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.uno.ui.SizingHelper;

public class LinkButton extends Table {
    public LinkButton(CharSequence label, Skin skin, String icon) {
        super(skin);
        background("link");


        Image iconImage = new Image(skin.getDrawable(icon));


        // Paddings are percentages of the screen width: 7% before the icon, and 5% before the
        // caption and after the chevron; 1080 gives 75.6 and 54.
        add(iconImage).size(SizingHelper.iconSizeSmall).left().padLeft(SizingHelper.screenWidth / 100 * 7);


        Label caption = new Label(label, skin, "default");
        caption.setFontScale(SizingHelper.fontSizeBig);
        caption.setAlignment(Align.left);

        add(caption).padLeft(SizingHelper.screenWidth / 100 * 5).left().growX();

        Image chevron = new Image(skin.getDrawable("icon_chevron"));

        // The chevron is three quarters of the icon size.
        add(chevron).size(SizingHelper.iconSizeSmall * 0.75f).right().padRight(SizingHelper.screenWidth / 100 * 5).row();
    }
}
