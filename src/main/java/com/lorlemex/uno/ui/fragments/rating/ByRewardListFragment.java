/*
 * Lists players from a top-by-reward request and opens a profile popup for a tapped row.
 * onCreateView binds the grid to the players list, and every onResume sends a TopByReward request.
 * Success replaces the list from the JSON array and refreshes the adapter. Failure goes to
 * onStatsRequestFailed for a toast and an analytics event. Rows are parsed into PlayerGamesCount.
 * A tap fetches that player's public profile and shows it in one reused popup.
 */
package com.lorlemex.uno.ui.fragments.rating;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorlemex.ui.UIObjectCallback;
import com.lorlemex.uno.ApplicationWrapper;
import com.lorlemex.uno.R;
import com.lorlemex.uno.net.http.HttpBaseCommand;
import com.lorlemex.uno.net.http.TopByReward;
import com.lorlemex.uno.ui.adapter.PlayersRatingAdapter;
import com.lorlemex.uno.ui.fragments.EventBusObservableFragment;
import com.lorlemex.uno.ui.popup.ProfilePopupWindow;
import com.lorlemex.uno.ui.screen.MainScreen;
import com.lorlemex.uno.util.UserRelationsManager;
import com.lorlemex.uno.util.beans.PlayerGamesCount;
import com.lorlemex.uno.util.beans.UserProfilePublic;
import com.lorlemex.uno.util.beans.UserRelation;
import com.lorlemex.util.Analytics;
import com.lorlemex.util.JSONReflection;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ByRewardListFragment extends EventBusObservableFragment {

    private String LOG = getClass().getSimpleName();

    /**
     * Adapter and grid share the players list, so a grid position is an index into it; null until
     * onCreateView runs.
     */
    PlayersRatingAdapter adapter;
    /**
     * Created lazily on the first tap, then reused for all later taps.
     */
    ProfilePopupWindow profilePopupWindow;

    /**
     * Refilled only in processFinish, which clears it before adding the parsed rows.
     */
    private ArrayList<PlayerGamesCount> players = new ArrayList<PlayerGamesCount>();

    GridView lv = null;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ratingscreen, container, false);

        lv = (GridView) rootView.findViewById(R.id.gridview1);
        adapter = new PlayersRatingAdapter(getActivity(), players);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final PlayerGamesCount item = players.get(position);

                // No auth-id check guards this path, so every tap builds the popup if needed and
                // sends a profile request.
                if (profilePopupWindow == null) {
                    profilePopupWindow = new ProfilePopupWindow(getActivity()) {
                        @Override
                        public void onFriendRequestSendt(UserRelation userRelation, UserRelationsManager.Mode mode) {
                            super.onFriendRequestSendt(userRelation, mode);
                            String message;
                            if (mode.equals(UserRelationsManager.Mode.FRIENDS)) {
                                message = ApplicationWrapper.getInstance().getString(R.string.you_accepted_user_as_friend).replace("%s", userRelation.name);
                            } else {
                                message = ApplicationWrapper.getInstance().getString(R.string.friend_req_sendt).replace("%s", userRelation.name);
                            }
                            showToastUiThread(message);
                        }

                    };
                }
                ApplicationWrapper.getInstance().getProtocol().askPublicUserProfile(item.id, new UIObjectCallback<UserProfilePublic>() {
                    @Override
                    public boolean handleMessage(final UserProfilePublic msg) {
                        try {
                            // Popup changes are posted to the main thread. A null activity after
                            // detaching throws inside the try and is logged and reported to
                            // Analytics.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    profilePopupWindow.setProfile(msg);
                                    // The mode comes from the returned profile's id, so the friend
                                    // button matches the current relation.
                                    UserRelationsManager.Mode mode = UserRelationsManager.getUserRelationMode(msg.id);
                                    profilePopupWindow.addFriendButton(mode);
                                    profilePopupWindow.showAtLocation(getFragmentsProActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Analytics.sendException(e);
                        }
                        return false;
                    }
                });
            }

        });

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Every resume shows the progress view and sends a new request. Parsed rows replace
        // the existing list.
        rootView.findViewById(R.id.progress_view).setVisibility(View.VISIBLE);

        // A throw while sending is treated as rc -1: progress is hidden and the no-internet toast
        // is shown.
        try {
            sendStatsRequest();
        } catch (Exception e) {
            onStatsRequestFailed(-1);
            e.printStackTrace();
        }
    }

    private void sendStatsRequest() {
        new TopByReward(new HttpBaseCommand.AsyncResponse<JSONArray>() {
            @Override
            public void processFinish(JSONArray output) {
                // Hidden before parsing, so it clears even when a row fails to convert.
                rootView.findViewById(R.id.progress_view).setVisibility(View.GONE);

                // Clearing first means an empty array empties the grid rather than keeping old
                // rows.
                players.clear();
                for (int i = 0; i < output.size(); i++) {
                    players.add((PlayerGamesCount) JSONReflection.objectFromJson(PlayerGamesCount.class, (JSONObject) output.get(i)));
                    // Each raw element is logged at info level after it is parsed.
                    Log.i(LOG, "" + output.get(i));
                }
                // The adapter holds the same list, so it must be notified after the refill to
                // redraw.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void processError(int rc) {
                onStatsRequestFailed(rc);
            }
        });
    }

    /**
     * Codes -1 and 0 show the no-internet message; any other code, for example 404, shows the
     * try-again message. Every failure sends an analytics event such as "top100 by reward - error
     * 404".
     */
    private void onStatsRequestFailed(int rc) {
        rootView.findViewById(R.id.progress_view).setVisibility(View.GONE);
        switch (rc) {
            case -1:
                showToast(R.string.error_no_internet);
                break;
            case 0:
                showToast(R.string.error_no_internet);
                break;
            default:
                showToast(R.string.an_error_occured_try_again);
                break;
        }
        Analytics.sendGAEvent("global", "top100 by reward - error " + rc);
    }

    @Override
    public void onBackPressed() {
        getFragmentsProActivity().switchScreen(MainScreen.class);
    }
}
