/*
 * Runs the shared chat screen: a header with a language picker, a scrolling list of messages and a
 * panel for writing new ones. show builds the layout, asks the protocol for the languages and
 * registers handlers. Choosing a language stores it and replaces the list with that language's
 * messages, while messages delivered by the protocol are appended and scrolled into view. Tapping
 * a message opens the author's public profile. Protocol callbacks hand their work to the render
 * thread through Gdx.app.postRunnable before touching actors, and dispose removes the handlers
 * show registered.
 */
package com.lorlemex.uno.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorlemex.gdx_engine.SizeChangeListener;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.OwnStage;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.ChatMessageActor;
import com.lorlemex.uno.ui.actors.ScreenHeader;
import com.lorlemex.uno.ui.dialog.PublicProfileDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.util.beans.ChatMessage;
import com.lorlemex.uno.util.beans.user.UserProfilePublic;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.I18n;
import com.mirator.utils.beans.BaseUserProfile;
import com.mirator.utils.handler.UIObjectCallback;
import com.mirator.utils.handler.UIObjectErrCallback;

import java.util.ArrayList;

public class ChatScreen extends BaseCommandExecutableScreen {

    /**
     * The first row is an empty cell that grows vertically, so message rows sit at the bottom of
     * the pane while they are too few to fill it; every later row holds one message.
     */
    private Table contentTable;
    ScrollPane scrollPane;
    SelectBox<String> selectBox;

    @Override
    protected OwnStage initStage() {
        // Back first closes an open profile dialog and leaves for the start screen only when none
        // is open; the key is still passed on to the stage afterwards.
        stage = new OwnStage(new ScreenViewport()) {
            @Override
            public boolean keyDown(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    Gdx.app.log(LOG, "backPressed");
                    if (activeDialog != null) {
                        activeDialog.hide();
                        activeDialog = null;
                    } else {
                        game.setStartScreen();
                    }
                }
                return super.keyDown(keyCode);
            }
        };
        return stage;
    }

    /**
     * Fills the picker and selects the stored language; if that value is not among the items,
     * libGDX's SelectBox falls back to the first item.
     */
    private void UI_setupLanguagesSpinner(String[] languages) {
        selectBox.setItems(languages);
        // By default in libGDX a programmatic selection change fires change events, so the
        // listener registered in show can request this language's messages from here.
        selectBox.setSelected(BeanStoreManager.getSharedChatLanguage());
    }

    private void loadLanguages() {
        protocol.askSharedChatLanguages(new UIObjectCallback<String[]>() {
            @Override
            public boolean handleMessage(final String[] msg) {
                Gdx.app.log(LOG, "askSharedChatLanguages " + msg.length);
                // The callback may run off the render thread, so the picker is filled inside
                // postRunnable.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        UI_setupLanguagesSpinner(msg);
                    }
                });
                return false;
            }
        });
    }

    /**
     * Appends one message row that opens the author's profile when tapped; scrollBottom is false
     * while a whole history is added, so the pane scrolls once afterwards.
     */
    private void UI_onIncomingMessage(ChatMessage message, boolean scrollBottom) {
        ChatMessageActor item = new ChatMessageActor(skin, message);
        contentTable.add(item).padTop(height / 100).growX().row();
        // The message id serves as the user id for the profile request, the complaint and the
        // friend request.
        final long uid = message.id;
        item.addListener(new ButtonClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                activeDialog = new PublicProfileDialog(skin) {

                    @Override
                    protected void result(Object object) {
                        super.result(object);
                        int result = (Integer) object;
                        // activeDialog is cleared on any result, so a later Back press goes to the
                        // start screen instead of hiding this dialog.
                        activeDialog = null;
                        switch (result) {
                            case PublicProfileDialog.RESULT_COMPLAIN:
                                // Nothing is sent when the author id equals the stored auth id.
                                if (uid != BeanStoreManager.getAuthId()) {
                                    protocol.sendComplaint(uid, 1);
                                }
                                break;
                            case PublicProfileDialog.RESULT_FRIEND_REQUEST:
                                if (uid != BeanStoreManager.getAuthId()) {
                                    sendFriendRequest(new BaseUserProfile(uid, message.name, null), null);
                                }
                                break;
                        }
                    }
                };

                // The dialog opens before the profile is fetched and is filled by setupProfile
                // when the reply arrives; ppd keeps the reference because activeDialog may be
                // cleared or replaced by then.
                activeDialog.show(stage);
                final PublicProfileDialog ppd = (PublicProfileDialog) activeDialog;
                game.getProtocol().askPublicUserProfile(uid, new UIObjectCallback<UserProfilePublic>() {
                    @Override
                    public boolean handleMessage(final UserProfilePublic msg) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                ppd.setupProfile(msg);
                            }
                        });
                        return false;
                    }
                });
            }
        });
        if (scrollBottom)
            scroll();
    }

    /**
     * Scene2d's y axis points up, so the zero rectangle at 0,0 is the bottom edge of the content.
     * The libGDX Timer runs the task on the render thread 0.07 s later rather than at once.
     */
    private void scroll() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                scrollPane.scrollTo(0, 0, 0, 0);
            }
        }, .07f);
    }

    @Override
    public void show() {
        // getWidth returns an int, so the division truncates: a width of 1080 gives 10, px2 = 20
        // and px5 = 50, and 1099 gives the same.
        float screenWidthPercent = Gdx.graphics.getWidth() / 100;
        float px2 = screenWidthPercent * 2;
        float px5 = screenWidthPercent * 5;

        layout.setSize(width, height);

        ScreenHeader header = new ScreenHeader(I18n.__(R.string.chat), skin, "white_header", true);
        selectBox = new SelectBox<String>(skin, "strong-black");
        header.add(selectBox).right().padRight(px2);
        layout.add(header).width(width).padBottom(1).top().growX().row();

        contentTable = new Table(skin);
        contentTable.add().growY().row();
        scrollPane = new ScrollPane(contentTable, skin);
        scrollPane.setupFadeScrollBars(0.1f, 0.1f);
        scrollPane.setFadeScrollBars(true);
        layout.add(scrollPane).width(width - px2 * 2).padBottom(px5).growX().growY().row();

        Table chatWritingPanel = new Table(skin);
        chatWritingPanel.background("white");
        final TextArea messageField = new TextArea("", skin, "chatTextArea");
        messageField.setFocusTraversal(false);
        messageField.getStyle().font.getData().setScale(SizingHelper.fontSizeSmall);
        // The writing panel is an eighth of the screen height, its padding 1% of that, and the
        // button fills the rest: a height of 800 gives a 100 px panel, 1 px padding and a 98 px
        // button.
        float chatWritingPanelHeight = height / 8;
        chatWritingPanel.add(messageField).pad(chatWritingPanelHeight / 100f).grow();
        float buttonSz = chatWritingPanelHeight - chatWritingPanelHeight / 100f * 2;
        ImageButton buttonSend = new ImageButton(skin, "chatSendButton");
        chatWritingPanel.add(buttonSend).right().size(buttonSz).row();
        layout.add(chatWritingPanel).height(chatWritingPanelHeight).bottom().growX();

        // Stores each new selection and asks for its messages; the reply rebuilds the list on the
        // render thread, while an error leaves the previous messages on screen.
        selectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                final String selectedLang = selectBox.getSelected();
                BeanStoreManager.setSharedChatLanguage(selectedLang);
                protocol.askChatMessages(selectedLang, new UIObjectErrCallback<String, ArrayList<ChatMessage>>() {
                    @Override
                    public boolean onSuccess(final ArrayList<ChatMessage> chatMessages) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing replaces the previous language's messages; the growing
                                // cell goes back on top. Rows are added without scrolling and the
                                // pane scrolls once at the end.
                                contentTable.clear();
                                contentTable.add().growY().row();
                                for (ChatMessage chatMessage : chatMessages) {
                                    UI_onIncomingMessage(chatMessage, false);
                                }
                                scroll();
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onError(String error) {
                        return false;
                    }
                });
            }
        });

        buttonSend.addListener(new ButtonClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Whitespace-only input is not sent; a message goes out under the selected
                // language and the field is cleared without adding a row here.
                String messageContent = messageField.getText().trim();
                if (messageContent.length() > 0) {
                    protocol.sendChatMessage(messageContent, selectBox.getSelected());
                    messageField.setText("");
                }
            }
        });

        // Called after the picker exists, because the reply fills it.
        loadLanguages();

        // On a change of the visible area the layout is resized to it and moved up by the keyboard
        // height over 0.27 s, then the list scrolls to the bottom again.
        game.getView().addListener(new SizeChangeListener() {
            @Override
            public void onSizeChange(float newWidth, float newHeight) {
                Gdx.app.log("INFO", "Visible area: " + newWidth + "   " + newHeight);

                Gdx.app.log("INFO", "Stage area: " + stage.getWidth() + "   " + stage.getHeight());

                float keyboardHeight = game.getKeyboardHeight();
                float newY = newHeight - chatWritingPanelHeight;
                Gdx.app.log("INFO", "newY: " + newY + " " + chatWritingPanelHeight);

                layout.addAction(Actions.sizeTo(newWidth, newHeight, 0.27f));
                layout.addAction(Actions.moveTo(0, keyboardHeight, 0.27f));

                scroll();
            }
        });

        game.getProtocol().setIncomingMessageHandler(new UIObjectCallback<ChatMessage>() {
            @Override
            public boolean handleMessage(final ChatMessage msg) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        UI_onIncomingMessage(msg, true);
                    }
                });
                return false;
            }
        });
    }

    @Override
    public void dispose() {
        // Removes the message handler and the size listener set in show, so neither reaches this
        // screen's actors after disposal.
        protocol.removeIncomingMessageHandler();
        game.getView().removeListener();
        super.dispose();
    }
}
