/*
 * Shows a full-screen list of friends, lets the user tick or untick each one, and hands the ticked
 * ids to onDone when Done is pressed. showAtLocation builds the rows through one of the two
 * transform overloads, which seed the shared usersInvitedIds set with friends already invited. The
 * row-click listener and the Done listener then read and change that same set. The
 * countOfInvitations limit is checked on every toggle, where it only warns, and on Done, where it
 * blocks the hand-off. When the friend list is empty, a label replaces the list and Done passes
 * null.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.adapter.PlayersInviteAdapter;
import com.lorlemex.uno.util.beans.UserInvite;
import com.lorlemex.util.beans.BaseUserProfile;

import java.util.ArrayList;
import java.util.HashSet;

public class PlayersToInvitePopupWindow extends PopupWindow {
    /**
     * Holds the ids of the ticked friends and is shared by transform, the row-click listener and
     * the Done listener. Because it is a set, ticking an id adds one copy and unticking removes
     * it.
     */
    HashSet<Long> usersInvitedIds = new HashSet<Long>();

    ListView friendsListView;
    View emptyListLabel;
    private PlayersInviteAdapter friendsAdapter;

    public PlayersToInvitePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_invitations_list, null);
        setContentView(popupView);

        // A touch outside the popup dismisses it. The transparent background gives the window a
        // background without drawing anything over the layout.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupView.findViewById(R.id.buttonPopupClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance().play(R.raw.sound_button);
                dismiss();
            }
        });
        friendsListView = (ListView) popupView.findViewById(R.id.listViewFriends);
        emptyListLabel = popupView.findViewById(R.id.listEmptyLabel);

    }

    /**
     * Used when no earlier invitations are known: every friend becomes an unticked row and the
     * shared set is left as it is.
     */
    private ArrayList<UserInvite> transform(ArrayList<BaseUserProfile> friends) {
        ArrayList<UserInvite> list = new ArrayList<UserInvite>();
        for (BaseUserProfile baseUserProfile : friends) {
            list.add(new UserInvite(baseUserProfile, false));
        }
        return list;
    }

    /**
     * Marks rows whose id appears in usersInvited and selects them. It scans the whole array once
     * per friend, so it costs friends × invited comparisons.
     */
    private ArrayList<UserInvite> transform(ArrayList<BaseUserProfile> friends, long[] usersInvited) {
        ArrayList<UserInvite> list = new ArrayList<UserInvite>();
        for (BaseUserProfile baseUserProfile : friends) {
            // For example, usersInvited {5, 9} with friends 9 and 7 gives a ticked row 9, whose id
            // also goes into usersInvitedIds, and an unticked row 7.
            boolean invited = contains(usersInvited, baseUserProfile.id);
            if (invited) {
                usersInvitedIds.add(baseUserProfile.id);
            }
            list.add(new UserInvite(baseUserProfile, invited));
        }
        return list;
    }

    /**
     * A linear scan that stops at the first match; an empty array yields false.
     */
    private boolean contains(long[] array, long value) {
        boolean found = false;
        for (long e : array) {
            if (e == value) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * usersInvited may be null, which means nothing is pre-ticked. friends must not be null,
     * because its size is read first.
     */
    public void showAtLocation(View parent, long[] usersInvited, final int countOfInvitations, ArrayList<BaseUserProfile> friends, ArrayList<BaseUserProfile> recentUsers) {
        setAnimationStyle(R.style.WindowAnimation);
        View popupView = getContentView();
        final Context context = popupView.getContext();

        if (friends.size() > 0) {
            emptyListLabel.setVisibility(View.INVISIBLE);
            friendsListView.setVisibility(View.VISIBLE);

            // A new adapter and new listeners are built on each call, so the rows reflect the
            // friends list passed this time.
            friendsAdapter = new PlayersInviteAdapter(
                    popupView.getContext(),
                    usersInvited == null ? transform(friends) : transform(friends, usersInvited)
            );

            friendsListView.setAdapter(friendsAdapter);
            friendsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    SoundManager.getInstance().play(R.raw.sound_button);
                    PlayersInviteAdapter adapter = (PlayersInviteAdapter) adapterView.getAdapter();
                    UserInvite userInvite = adapter.getItem(position);
                    // The row's flag and the set are flipped together, so the tick shown in the
                    // list matches the ids that Done will send.
                    userInvite.invited = !userInvite.invited;
                    if (userInvite.invited) {
                        usersInvitedIds.add(userInvite.id);
                    } else {
                        usersInvitedIds.remove(userInvite.id);
                    }
                    // Going over the limit only warns, and the tick is kept. With
                    // countOfInvitations 3, a fourth tick shows the toast and stays selected until
                    // the user removes one.
                    if (usersInvitedIds.size() > countOfInvitations) {
                        // The string resource carries a literal %s, which is swapped for the count
                        // by text replacement rather than by format arguments.
                        Toast.makeText(context, context.getString(R.string.you_can_invite_only_cnt_users_max).replace("%s", "" + countOfInvitations), Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            popupView.findViewById(R.id.buttonDone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Done is refused while over the limit, so this branch never gives onDone more
                    // than countOfInvitations ids.
                    if (usersInvitedIds.size() > countOfInvitations) {
                        Toast.makeText(context, context.getString(R.string.you_can_invite_only_cnt_users_max).replace("%s", "" + countOfInvitations), Toast.LENGTH_SHORT).show();
                    } else {
                        // Copies the set into a primitive array. The order follows HashSet
                        // iteration, not the order of the list.
                        long[] usersInvited = new long[usersInvitedIds.size()];
                        int index = 0;
                        for (Long usersInvitedId : usersInvitedIds) {
                            usersInvited[index] = usersInvitedId;
                            index++;
                        }
                        onDone(usersInvited);
                    }
                }
            });
        } else {
            emptyListLabel.setVisibility(View.VISIBLE);
            friendsListView.setVisibility(View.INVISIBLE);

            popupView.findViewById(R.id.buttonDone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no friends there is nothing to pick, so null is handed on rather than
                    // an empty array.
                    onDone(null);
                }
            });
        }

        // The popup is always centred on the parent with no offset.
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Receives the chosen ids, or null when the list was empty. This version only plays the click
     * sound and closes the popup, so any use of the ids has to come from an override.
     */
    public void onDone(long[] userIds) {
        SoundManager.getInstance().play(R.raw.sound_button);
        dismiss();
    }
}
