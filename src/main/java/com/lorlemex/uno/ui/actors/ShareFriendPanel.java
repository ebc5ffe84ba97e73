/*
 * Lays out a share prompt: a large share icon on the left and a wrapping, left-aligned translated
 * title on the right, over a white header background.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.SizingHelper;
import com.mirator.utils.I18n;

public class ShareFriendPanel extends Table {
    public ShareFriendPanel(Skin skin) {
        super(skin);
        background("white_header");
        float offHor = SizingHelper.sw1, offVerticalSmall = SizingHelper.sw2, offVertical = SizingHelper.sw5;
        Image icon = new Image(skin.getDrawable("icon_share_big"));
        add(icon).growY().pad(offVerticalSmall).size(SizingHelper.iconSizeBiggest).left();
        TextView title = new TextView(I18n.__(R.string.share_with_friends), skin, "screen_caption", Align.left, SizingHelper.fontSizeBig);
        Table tRight = new Table();
        title.setWrap(true);
        tRight.add(title).growX().left().pad(offVerticalSmall, offVerticalSmall, 0, 0).row();
        // This empty growing cell takes the spare height below the title, so the title stays
        // pinned to the top.
        tRight.add().growY().row();
        add(tRight).grow().padTop(offVerticalSmall).padBottom(offVerticalSmall);

    }
}
