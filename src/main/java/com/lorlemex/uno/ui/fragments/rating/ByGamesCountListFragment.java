/*
 * Shows a grid of players fetched over HTTP and opens a profile popup when a row is tapped.
 * onCreateView binds the grid to the shared players list. Each onResume sends a TopByGamesCount
 * request. On success, the callback parses the JSON array into that list and refreshes the
 * adapter. On failure, it hands the code to onStatsRequestFailed, which picks a toast and reports
 * an analytics event. A tap fetches the tapped player's public profile and shows it in the single
 * popup the fragment keeps, filled on the main thread.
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
import com.lorlemex.uno.net.http.TopByGamesCount;
import com.lorlemex.uno.ui.adapter.PlayersRatingAdapter;
import com.lorlemex.uno.ui.fragments.EventBusObservableFragment;
import com.lorlemex.uno.ui.popup.ProfilePopupWindow;
import com.lorlemex.uno.ui.screen.MainScreen;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.UserRelationsManager;
import com.lorlemex.uno.util.beans.PlayerGamesCount;
import com.lorlemex.uno.util.beans.UserProfilePublic;
import com.lorlemex.uno.util.beans.UserRelation;
import com.lorlemex.util.Analytics;
import com.lorlemex.util.JSONReflection;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ByGamesCountListFragment extends EventBusObservableFragment {

    /**
     * Tag for the Log call in onStatsRequestFailed, taken from the runtime class name, so a
     * subclass would log under its own name.
     */
    private String LOG = getClass().getSimpleName();
    /**
     * Built in onCreateView over the players list, so it is null until the view exists.
     */
    PlayersRatingAdapter adapter;
    /**
     * Created on the first authorised tap and reused for every later tap, so one fragment holds at
     * most one popup.
     */
    ProfilePopupWindow profilePopupWindow;

    /**
     * The adapter holds this same list, so grid positions index it directly. It is only refilled,
     * in processFinish, and the adapter must be notified after each change.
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
                // The grid position indexes the players list directly, because the adapter was
                // given that same list.
                final PlayerGamesCount item = players.get(position);

                // With an auth id of 0, a tap does nothing: no popup is built and no profile
                // request is sent.
                if (BeanStoreManager.getAuthId() != 0) {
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
                    // The profile arrives asynchronously, so the popup is filled and shown only
                    // once this callback fires.
                    ApplicationWrapper.getInstance().getProtocol().askPublicUserProfile(item.id, new UIObjectCallback<UserProfilePublic>() {
                        @Override
                        public boolean handleMessage(final UserProfilePublic msg) {
                            try {
                                // View changes are posted to the main thread. If the fragment is
                                // detached by then, getActivity() is null, and the resulting
                                // NullPointerException is caught below and reported to Analytics.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        profilePopupWindow.setProfile(msg);
                                        // The relation mode is looked up by the returned profile's
                                        // id, so the friend button reflects the current relation
                                        // with that user.
                                        UserRelationsManager.Mode mode = UserRelationsManager.getUserRelationMode(msg.id);
                                        profilePopupWindow.addFriendButton(mode);
                                        // Shown centred with zero offset over the activity's
                                        // content root.
                                        profilePopupWindow.showAtLocation(getFragmentsProActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                                    }
                                });
                            } catch (Exception e) {
                                Analytics.sendException(e);
                            }
                            return false;
                        }
                    });
                }
            }

        });

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each resume shows the progress view and sends a new request. Results replace
        // whatever the list already holds.
        rootView.findViewById(R.id.progress_view).setVisibility(View.VISIBLE);

        // If sending throws before any callback, this is handled like rc -1: the progress view is
        // hidden and the no-internet toast is shown.
        try {
            sendStatsRequest();
        } catch (Exception e) {
            onStatsRequestFailed(-1);
            e.printStackTrace();
        }
    }

    private void sendStatsRequest() {
        new TopByGamesCount(new HttpBaseCommand.AsyncResponse<JSONArray>() {
            @Override
            public void processFinish(JSONArray output) {
                // Progress is hidden before parsing, so it goes away even if converting a row
                // throws.
                rootView.findViewById(R.id.progress_view).setVisibility(View.GONE);

                // Clearing first makes each successful response replace all rows; an empty array
                // leaves the grid empty.
                players.clear();
                for (int i = 0; i < output.size(); i++) {
                    // Each element is cast to JSONObject, and JSONReflection maps its fields onto
                    // a new PlayerGamesCount.
                    players.add((PlayerGamesCount) JSONReflection.objectFromJson(PlayerGamesCount.class, (JSONObject) output.get(i)));
                }
                // Without this call the grid keeps drawing the old rows, even though the shared
                // list changed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void processError(int rc) {
                onStatsRequestFailed(rc);
            }
        });
    }

    /**
     * Codes -1 (an exception thrown in onResume) and 0 both show the no-internet message; any
     * other code, for example 500, shows the generic try-again message. Every failure also hides
     * the progress view and sends an analytics event with the code appended, for example "top100
     * by games count - error 0".
     */
    private void onStatsRequestFailed(int rc) {
        Log.i(LOG, "onStatsRequestFailed " + rc);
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
        Analytics.sendGAEvent("global", "top100 by games count - error " + rc);
    }

    @Override
    public void onBackPressed() {
        // Back always switches the activity to MainScreen.
        getFragmentsProActivity().switchScreen(MainScreen.class);
    }
}
