/*
 * Share screen: a header, a ShareFriendPanel and five link buttons, each calling one share method
 * on the game, with the fast access panel at the bottom. The button height is computed from
 * whatever screen height is left after the other parts, so the five buttons fill the remaining
 * space. BACK returns to the start screen.
 */
package com.lorlemex.uno.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.OwnStage;
import com.lorlemex.uno.ui.actors.FastAccessPanel;
import com.lorlemex.uno.ui.actors.LinkButton;
import com.lorlemex.uno.ui.actors.ScreenHeader;
import com.lorlemex.uno.ui.actors.ShareFriendPanel;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.mirator.utils.I18n;

public class ShareScreen extends BaseCommandExecutableScreen {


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

        ScreenHeader header = new ScreenHeader(I18n.getStringById(R.string.share), skin, "white", false);
        header.background("white");
        layout.add(header).width(width).padBottom(1).growX().row();

        // height is an int, so a height of 1280 gives a panel 256 high. The same value is
        // subtracted again when the button height is computed.
        float sharePanelHeight = height / 5;
        ShareFriendPanel sharePanel = new ShareFriendPanel(skin);
        layout.add(sharePanel).height(sharePanelHeight).width(width).row();

        LinkButton facebook = new LinkButton(I18n.getStringById(R.string.share_facebook), skin, "icon_facebook");
        facebook.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.shareFacebook();
            }
        });
        LinkButton vk = new LinkButton(I18n.getStringById(R.string.share_vk), skin, "icon_vkontakte");
        vk.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.shareVk();
            }
        });
        LinkButton odnoklassniki = new LinkButton(I18n.getStringById(R.string.share_odnoklassniki), skin, "icon_odnoklassniki");
        odnoklassniki.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.shareOdnoklassniki();
            }
        });
        LinkButton whatsapp = new LinkButton(I18n.getStringById(R.string.share_whatsapp), skin, "icon_whatsapp");
        whatsapp.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.shareWhatsapp();
            }
        });
        LinkButton review = new LinkButton(I18n.getStringById(R.string.share_playmarket), skin, "icon_review");
        review.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.shareMarket();
            }
        });

        Table bottomButtons = new Table();

        FastAccessPanel accessPanel = new FastAccessPanel(skin, null);
        // The panel's preferred height is read before it is added to the layout, so the space left
        // for the buttons can be computed up front.
        Gdx.app.log(LOG, "accessPanel " + accessPanel.getPrefHeight());
        // Integer division comes first: a height of 1280 gives 12 × 6 = 72. The same offset is
        // used as the top padding of the button table.
        float bottomButtonsOffset = (height / 100) * 6f;
        // Each button takes an equal share of what remains. With height 1280, panel 150, header
        // 100, share panel 256 and offset 72, that is 702 / 5.1 ≈ 137.6. The extra 0.1 over five
        // leaves room for the 2% gaps between buttons.
        float buttonsHeight = (height - accessPanel.getPrefHeight() - header.getPrefHeight() - sharePanelHeight - bottomButtonsOffset) / 5.1f;
        Gdx.app.log(LOG, "buttonsHeight " + buttonsHeight);
        // When the other parts already use up the whole height, each button falls back to 50 high.
        if (buttonsHeight <= 0) {
            buttonsHeight = 50;
        }

        bottomButtons.add(facebook).fillX().width(width).height(buttonsHeight).spaceBottom(buttonsHeight * 0.02f).row();
        bottomButtons.add(vk).fill().width(width).height(buttonsHeight).spaceBottom(buttonsHeight * 0.02f).row();
        bottomButtons.add(odnoklassniki).fill().width(width).height(buttonsHeight).spaceBottom(buttonsHeight * 0.02f).row();
        bottomButtons.add(whatsapp).fill().width(width).height(buttonsHeight).spaceBottom(buttonsHeight * 0.02f).row();
        // Only the last button gets bottom padding, keeping it off the access panel below.
        bottomButtons.add(review).fill().width(width).height(buttonsHeight).spaceBottom(buttonsHeight * 0.02f).padBottom(buttonsHeight * 0.02f).row();

        // Aligned to the bottom, with the same offset that was subtracted in the height
        // calculation.
        layout.add(bottomButtons).align(Align.bottom).padTop(bottomButtonsOffset).row();
        layout.add(accessPanel);


    }


}
