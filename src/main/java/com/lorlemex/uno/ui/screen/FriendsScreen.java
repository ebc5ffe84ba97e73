/*
 * Shows the user's friend relations and a user search, both in the same scrolling table. show
 * renders any cached relations at once, then asks UserRelationsManager to refresh them and redraws
 * with the reply. A completed search replaces the rows with matching users, and clearing the
 * search restores the cached relations. Each row opens a public profile dialog from which a
 * complaint or a friend request can be sent. Protocol replies are moved to the UI thread before
 * any actor is changed.
 */
package com.lorlemex.uno.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorlemex.gdx_engine.util.ImageLoader;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.OwnStage;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.actors.FastAccessPanel;
import com.lorlemex.uno.ui.actors.ScreenHeader;
import com.lorlemex.uno.ui.actors.SearchView;
import com.lorlemex.uno.ui.actors.TextView;
import com.lorlemex.uno.ui.dialog.PublicProfileDialog;
import com.lorlemex.uno.ui.listener.ButtonClickListener;
import com.lorlemex.uno.util.UserRelationsManager;
import com.lorlemex.uno.util.beans.user.UserProfilePublic;
import com.lorlemex.uno.util.beans.user.UserRelation;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.I18n;
import com.mirator.utils.beans.BaseUserProfile;
import com.mirator.utils.handler.UIObjectCallback;
import com.mirator.utils.handler.UIObjectErrCallback;

import java.util.ArrayList;

public class FriendsScreen extends BaseCommandExecutableScreen {

    ScreenHeader header;

    TextView emptyListLabel;
    Table searchResults;

    SearchView searchPanel;
    private Actor progressView;
    /**
     * Id of the user's own profile, set at the start of show; getRelationStatus compares it with
     * each relation's initiator, so it must be set before any relation row is built.
     */
    protected long userId;

    @Override
    protected OwnStage initStage() {
        // Back leaves for the start screen even while a profile dialog is open, and the key is
        // still passed on to the stage.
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
        userId = game.getUserProfile().id;

        // Integer division truncates: a 1080 px wide screen gives 10, so px2 = 20 and px5 = 50.
        float screenWidthPercent = Gdx.graphics.getWidth() / 100;
        float px2 = screenWidthPercent * 2;
        float px5 = screenWidthPercent * 5;

        header = new ScreenHeader(I18n.__(R.string.friends), skin, "white_header", false);

        layout.add(header).width(width).padBottom(1).growX().row();

        // Made visible while no cached relations exist and hidden once a list is drawn or loading
        // fails.
        progressView = new Image(skin, "icon_coin");

        searchPanel = new SearchView(skin, "icon_search", "icon_search_clear") {
            @Override
            public void onInputCompleted(String text) {
                super.onInputCompleted(text);
                // An empty query sends no search and leaves the current rows in place; focus moves
                // from the field to layout in either case.
                if (text.length() > 0) {
                    protocol.performUsersSearch(text, new UIObjectCallback<ArrayList<BaseUserProfile>>() {
                        @Override
                        public boolean handleMessage(final ArrayList<BaseUserProfile> msg) {
                            Gdx.app.log(LOG, "performUsersSearch " + msg.size());
                            // Results are drawn through runOnUiThread; an exception while building
                            // rows is printed rather than thrown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showSearchResults(msg);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            return false;
                        }
                    });
                }
                stage.setKeyboardFocus(layout);
            }

            @Override
            public void onSearchClear() {
                super.onSearchClear();
                stage.setKeyboardFocus(layout);
                showCachedUserRelationsList();
            }
        };

        layout.add(searchPanel).width(width).height(SizingHelper.iconSizeSmall).growX().row();

        emptyListLabel = new TextView(I18n.__(R.string.listview_empty_label), skin, "default", SizingHelper.fontSizeMedium);
        // Centred on the whole screen and added to the stage rather than to layout, so it overlays
        // the list; the two list methods toggle its visibility.
        emptyListLabel.setPosition(
                (width - emptyListLabel.getWidth()) / 2,
                (height - emptyListLabel.getHeight()) / 2
        );

        stage.addActor(emptyListLabel);

        // Shared by relations and search results; showUserRelations and showSearchResults each
        // clear it before adding rows.
        searchResults = new Table(skin);
        ScrollPane scrollPane = new ScrollPane(searchResults, skin);
        scrollPane.setupFadeScrollBars(0.1f, 0.1f);
        scrollPane.setFadeScrollBars(true);
        layout.add(scrollPane).width(width - px2 * 2).padBottom(px5).padTop(SizingHelper.sw2).growX().growY().row();

        // Cached rows appear at once; the refresh below replaces them when it succeeds.
        showCachedUserRelationsList();

        UserRelationsManager.refreshUserRelationsList(new UIObjectErrCallback<String, ArrayList<UserRelation>>() {
            @Override
            public boolean onSuccess(final ArrayList<UserRelation> msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUserRelations(msg);
                    }
                });
                return false;
            }

            // On failure any cached rows stay on screen, a message is shown and the progress view
            // is hidden.
            @Override
            public boolean onError(String error) {
                toast(R.string.error_while_loading_friends_list);
                progressView.setVisible(false);
                return false;
            }
        });

        TextView content = new TextView(I18n.__(R.string.text_rules), skin, "strong-white", SizingHelper.fontSizeSmall);
        content.setWrap(true);

        FastAccessPanel accessPanel = new FastAccessPanel(skin, null);
        layout.add(accessPanel);
    }

    /**
     * UserRelationsManager returns null while no list is cached; an empty list still renders and
     * shows the empty label.
     */
    private void showCachedUserRelationsList() {
        ArrayList<UserRelation> userRelations = UserRelationsManager.getUserRelationsList();
        if (userRelations == null) {
            progressView.setVisible(true);
        } else {
            showUserRelations(userRelations);
        }
    }

    /**
     * Replaces the table with one row per found user, avatar and name only; with no results the
     * empty label appears over the empty table.
     */
    private void showSearchResults(ArrayList<BaseUserProfile> array) {
        progressView.setVisible(false);
        emptyListLabel.setVisible(array.size() == 0);
        searchResults.clear();
        for (final BaseUserProfile bean : array) {
            final long uid = bean.id;
            Table item = new Table(skin);
            Image avatarImage = new Image();
            avatarImage.setSize(SizingHelper.iconSizeSmall, SizingHelper.iconSizeSmall);
            ImageLoader.display(bean.avatar, avatarImage, 0.0f);
            item.add(avatarImage)
                    .size(SizingHelper.iconSizeSmall)
                    .padRight(SizingHelper.sw2)
                    .padBottom(SizingHelper.sw1);
            TextView username = new TextView(bean.name, skin, "strong-white", SizingHelper.fontSizeMedium);
            username.setWrap(true);
            item.add(username).growX().row();

            // Each listener captures its own uid and bean, so the dialog, the complaint and the
            // request all concern the tapped user.
            item.addListener(new ButtonClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    activeDialog = new PublicProfileDialog(skin) {
                        @Override
                        protected void result(Object object) {
                            super.result(object);
                            int result = (Integer) object;
                            activeDialog = null;
                            switch (result) {
                                case PublicProfileDialog.RESULT_COMPLAIN:
                                    // Nothing is sent when the found user's id equals the stored
                                    // auth id.
                                    if (uid != BeanStoreManager.getAuthId()) {
                                        protocol.sendComplaint(uid, 1);
                                    }
                                    break;
                                case PublicProfileDialog.RESULT_FRIEND_REQUEST:
                                    if (uid != BeanStoreManager.getAuthId()) {
                                        // No callback is passed, so this row stays unchanged after
                                        // the request.
                                        sendFriendRequest(bean, null);
                                    }
                                    break;
                            }
                        }
                    };
                    // Shown first, then filled with the public profile when it arrives, also
                    // when it was closed or another one opened since.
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
            searchResults.add(item).growX().row();
        }
    }

    /**
     * Like showSearchResults, but each row also shows a relation status under the name, and the
     * dialog receives the relation together with the profile.
     */
    private void showUserRelations(ArrayList<UserRelation> array) {
        progressView.setVisible(false);
        emptyListLabel.setVisible(array.size() == 0);
        searchResults.clear();
        for (final UserRelation userRelation : array) {
            final long uid = userRelation.id;
            Table item = new Table(skin);
            Image avatarImage = new Image();
            avatarImage.setSize(SizingHelper.iconSizeSmall, SizingHelper.iconSizeSmall);
            ImageLoader.display(userRelation.avatar, avatarImage, 0.0f);
            item.add(avatarImage)
                    .size(SizingHelper.iconSizeSmall)
                    .padRight(SizingHelper.sw2)
                    .padBottom(SizingHelper.sw1);
            Table data = new Table(skin);
            TextView username = new TextView(userRelation.name, skin, "strong-white", SizingHelper.fontSizeMedium);
            username.setWrap(true);
            data.add(username).growX().row();

            // Captured by the friend-request callback below, so this row's status can be updated
            // in place.
            TextView status = new TextView(getRelationStatus(userRelation), skin, "strong-white", SizingHelper.fontSizeSmallest);
            data.add(status).left();

            item.add(data).growX().row();

            item.addListener(new ButtonClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    activeDialog = new PublicProfileDialog(skin) {
                        @Override
                        protected void result(Object object) {
                            super.result(object);
                            int result = (Integer) object;
                            activeDialog = null;
                            switch (result) {
                                case PublicProfileDialog.RESULT_COMPLAIN:
                                    if (uid != BeanStoreManager.getAuthId()) {
                                        protocol.sendComplaint(uid, 1);
                                    }
                                    break;
                                case PublicProfileDialog.RESULT_FRIEND_REQUEST:
                                    if (uid != BeanStoreManager.getAuthId()) {
                                        // On any reply the status line switches to the
                                        // already-friends text; the reply's content is not read.
                                        sendFriendRequest(userRelation, new UIObjectCallback() {
                                            @Override
                                            public boolean handleMessage(Object msg) {
                                                status.setText(I18n.__(R.string.popup_profile_friends_already));
                                                return false;
                                            }
                                        });
                                    }
                                    break;
                            }
                        }
                    };
                    activeDialog.show(stage);
                    final PublicProfileDialog ppd = (PublicProfileDialog) activeDialog;
                    game.getProtocol().askPublicUserProfile(uid, new UIObjectCallback<UserProfilePublic>() {
                        @Override
                        public boolean handleMessage(final UserProfilePublic msg) {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // setupProfile also gets the relation here, unlike in the
                                    // search rows' dialog.
                                    ppd.setupProfile(msg, userRelation);
                                }
                            });
                            return false;
                        }
                    });
                }
            });
            searchResults.add(item).growX().row();
        }
    }

    /**
     * Three outcomes: state true means friends; otherwise a pending request, the user's own when
     * they are the initiator. With userId 7 and state false, initiator 12 reads as a request from
     * the other user and initiator 7 as the user's own request.
     */
    private String getRelationStatus(UserRelation userRelation) {
        return userRelation.state ? game.getString(R.string.state_friends)
                : userRelation.initiator != userId ? game.getString(R.string.state_friend_request_from_other) : game.getString(R.string.state_friend_request_my);
    }
}
