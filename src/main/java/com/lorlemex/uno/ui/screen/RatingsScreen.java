/*
 * Leaderboard screen with two lists, one ranked by games played and one by reward, shown one at a
 * time in a fragment holder. The two buttons act as tabs: the button of the visible list is
 * disabled and the other enabled, and the header's count column label follows the chosen list. The
 * games list is shown when the screen opens.
 */
package com.lorlemex.uno.ui.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.fragments.rating.ByGamesCountListFragment;
import com.lorlemex.uno.ui.fragments.rating.ByRewardListFragment;

public class RatingsScreen extends FragmentsProActivity {
    private String LOG = this.getClass().getSimpleName();
    TextView playerName;
    TextView count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_fragmentholder);
        View ratingHeader = findViewById(R.id.ratingHeader);
        playerName = (TextView) ratingHeader.findViewById(R.id.playername);
        count = (TextView) ratingHeader.findViewById(R.id.count);
        playerName.setText(getString(R.string.ratingscreen_playername));
        // Both buttons must be assigned before the first show call, since that call sets their
        // enabled state.
        ratingGames = (Button)findViewById(R.id.ratingByGamesButton);
        ratingGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundNotification(R.raw.sound_button);
                showRatingByGamesFragment();
            }
        });
        ratingCoins = (Button)findViewById(R.id.ratingByCoinsButton);
        ratingCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundNotification(R.raw.sound_button);
                showRatingByRewardFragment();
            }
        });

        showRatingByGamesFragment();
    }
    Button ratingCoins;
    Button ratingGames;
    /**
     * Each call builds a new fragment instance and hands it to setupFragment, then disables its
     * own button so the visible list cannot be chosen again.
     */
    public void showRatingByGamesFragment(){
        setupFragment(new ByGamesCountListFragment());
        ratingCoins.setEnabled(true);
        ratingGames.setEnabled(false);
        count.setText(getString(R.string.ratingscreen_gamescount));
    }

    public void showRatingByRewardFragment(){
        setupFragment(new ByRewardListFragment());
        ratingCoins.setEnabled(false);
        ratingGames.setEnabled(true);
        count.setText(getString(R.string.ratingscreen_coinscount));
    }

    @Override
    public void onBackPressed() {
        // The button sound plays after the default back handling has run.
        super.onBackPressed();
        soundNotification(R.raw.sound_button);
    }

}
