/*
 * Shows another player's public profile in a popup and lets the user send a friend request from
 * it. setProfile fills the views and stores the profile; setProfileNotUIThread does the same from
 * a background thread. The add-friend button later passes that stored profile to
 * UserRelationsManager.addFriend. On success, the relation's state picks a mode, which goes to the
 * onFriendRequestSendt hook before the popup closes; on error, a message is shown and the popup
 * stays open. addFriendButton lets the caller set the button's look for a given relation mode.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlemex.ui.SoundManager;
import com.lorlemex.ui.UIObjectErrCallback;
import com.lorlemex.uno.ApplicationWrapper;
import com.lorlemex.uno.R;
import com.lorlemex.uno.util.UserRelationsManager;
import com.lorlemex.uno.util.beans.UserProfilePublic;
import com.lorlemex.uno.util.beans.UserRelation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProfilePopupWindow extends PopupWindow {
    TextView nameTextView, games_allTextView, games_last2WeekTextView, currency1TextView;
    ImageView avatarImageView;

    /**
     * Localized labels, read once in the constructor, that setProfile puts in front of the game
     * counts.
     */
    String games_all, games_last2week;

    long targetUserId;
    String targetUserName;
    private UserProfilePublic currentProfile;

    Button addFriend;

    public ProfilePopupWindow(final Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_profile_public, null);
        setContentView(popupView);

        // A touch outside the popup dismisses it. The transparent background gives the window a
        // background without covering the layout.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // init views
        nameTextView = (TextView) popupView.findViewById(R.id.usernameTextView);
        games_allTextView = (TextView) popupView.findViewById(R.id.games_allTextView);
        games_last2WeekTextView = (TextView) popupView.findViewById(R.id.games_last2WeekTextView);
        currency1TextView = (TextView) popupView.findViewById(R.id.currency1TextView);
        avatarImageView = (ImageView) popupView.findViewById(R.id.userAvatarImageView);
        games_all = context.getString(R.string.games_overall);
        games_last2week = context.getString(R.string.games_lastweek);

        popupView.findViewById(R.id.buttonPopupClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        addFriend = (Button) popupView.findViewById(R.id.buttonAddFriend);
        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance().play(R.raw.sound_button);
                // The request uses whatever profile setProfile stored last, so setProfile has to
                // run before the button is used.
                UserRelationsManager.addFriend(currentProfile, new UIObjectErrCallback<String, UserRelation>() {
                    @Override
                    public boolean onSuccess(UserRelation msg) {
                        SoundManager.getInstance().play(R.raw.sound_got_it);
                        UserRelationsManager.Mode mode;
                        // A true state gives FRIENDS and false gives SENDING_FRIEND_REQUEST; that
                        // mode is what the hook receives.
                        if (msg.state) {
                            mode = UserRelationsManager.Mode.FRIENDS;
                        } else {
                            mode = UserRelationsManager.Mode.SENDING_FRIEND_REQUEST;
                        }
                        // The hook runs before dismiss, while the popup is still showing.
                        onFriendRequestSendt(msg, mode);
                        dismiss();
                        return false;
                    }

                    @Override
                    public boolean onError(String msg) {
                        // The error text is appended straight after the localized prefix, with no
                        // separator.
                        ApplicationWrapper.getInstance().showMessage(context.getString(R.string.request_failed) + msg);
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Has to run on the UI thread, because it sets view text directly. ImageLoader loads the
     * avatar from profile.avatar asynchronously.
     */
    public void setProfile(final UserProfilePublic profile) {
        nameTextView.setText(profile.name);
        // Concatenating with an empty string turns the number into text. Passing the int straight
        // to setText would treat it as a string resource id.
        currency1TextView.setText("" + profile.currency1);
        games_allTextView.setText(games_all + " " + profile.games_all);
        games_last2WeekTextView.setText(games_last2week + " " + profile.games_last2week);

        targetUserId = profile.id;
        targetUserName = profile.name;

        ImageLoader.getInstance().displayImage(profile.avatar, avatarImageView);
        currentProfile = profile;
    }

    public UserProfilePublic getProfile() {
        return currentProfile;
    }

    /**
     * Posts setProfile to the content view's queue so it runs on the UI thread. The fields change
     * only when that runnable runs, so getProfile can still return the old profile right after
     * this call.
     */
    public void setProfileNotUIThread(final UserProfilePublic profile) {
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                setProfile(profile);
            }
        });

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The animation style is set before every show so it applies to this appearance.
        setAnimationStyle(R.style.WindowAnimation);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * An empty hook, called after a successful request with the new relation and its mode. An
     * override can react to it.
     */
    public void onFriendRequestSendt(UserRelation userRelation, UserRelationsManager.Mode mode) {
    }

    /**
     * SENDING_FRIEND_REQUEST and CONFIRM both leave the button clickable, with different labels.
     * FRIENDS shows it disabled, and CONFIRM_OTHER hides it while keeping its space. Any other
     * mode leaves the button unchanged.
     */
    public void addFriendButton(UserRelationsManager.Mode mode) {
        switch (mode) {
            case SENDING_FRIEND_REQUEST:
                addFriend.setVisibility(View.VISIBLE);
                addFriend.setEnabled(true);
                addFriend.setActivated(true);
                addFriend.setText(R.string.popup_profile_send_friend_request);
                break;
            case FRIENDS:
                addFriend.setVisibility(View.VISIBLE);
                addFriend.setEnabled(false);
                addFriend.setActivated(false);
                addFriend.setText(R.string.popup_profile_friends_already);
                break;
            case CONFIRM:
                addFriend.setVisibility(View.VISIBLE);
                addFriend.setEnabled(true);
                addFriend.setActivated(true);
                addFriend.setText(R.string.popup_profile_confirm_friendship);
                break;
            case CONFIRM_OTHER:
                addFriend.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
