/*
 * Builds a contact panel with a question icon on the left. Beside it sits a caption above a
 * wrapped link label, with a growing empty row between them. Tapping the link asks the game to
 * open an email dialog with the stored auth id. Padding scales from the real pixel width of the
 * display.
 */
package com.lorlemex.uno.ui.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorlemex.uno.R;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.I18n;

public class FeedbackPanel extends Table {

    public FeedbackPanel(Skin skin) {
        super(skin);

        background("white_header");



        // One percent of the pixel width, truncated by integer division: 1080 px gives 10, so pad
        // 20 and verticalPad 50.
        int onePercentWidth = Gdx.graphics.getWidth() / 100;

        float pad = onePercentWidth * 2.0f;
        float verticalPad = onePercentWidth * 5.0f;

        Image feedbackImage = new Image(skin.getDrawable("icon_question"));
        // The icon cell is a fixed iconSizeBiggest square, left-aligned, with pad on every side.
        add(feedbackImage).growY().pad(pad).size(SizingHelper.iconSizeBiggest).left();

        TextView labelWriteUs = new TextView(I18n.__(R.string.contact_us),skin,"default-gray",SizingHelper.fontSizeBig);


        TextView labelWriteUsLink = new TextView(I18n.__(R.string.reports_email),skin,"default-red-link",SizingHelper.fontSizeBig);



        Table leftLabelWrapper = new Table();

        labelWriteUs.setAlignment(Align.left);


        labelWriteUsLink.setAlignment(Align.left);
        labelWriteUsLink.setWrap(true);


        leftLabelWrapper.add(labelWriteUs).growX().left().pad(pad,pad,0,0).row();
        // This empty growY cell pushes the link to the bottom of the wrapper, away from the
        // caption.
        leftLabelWrapper.add().growY().row();
        // Right padding is one percent of the width, for example 10 at 1080 px.
        leftLabelWrapper.add(labelWriteUsLink).growX().left().padRight(onePercentWidth);


        // The wrapper takes all remaining width and height, with verticalPad above and below, for
        // example 50 each at 1080 px.
        add(leftLabelWrapper).growX().growY().padTop(verticalPad).padBottom(verticalPad);

        // Only the link label has a click listener; the caption does not react to taps.
        labelWriteUsLink.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                UnoGame.getInstance().openEmailDialog(BeanStoreManager.getAuthId());
            }
        });
    }
}
