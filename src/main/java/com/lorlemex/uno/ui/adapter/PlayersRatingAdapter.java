/*
 * Adapts a list of player entries to rows that show a name and a count. Recycled row views are
 * reused through a holder stored in each view's tag.
 */
package com.lorlemex.uno.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorlemex.uno.R;
import com.lorlemex.uno.util.beans.PlayerGamesCount;

import java.util.ArrayList;

public class PlayersRatingAdapter extends ArrayAdapter<PlayerGamesCount> {

    private final Context context;
    private final ArrayList<PlayerGamesCount> values;

    public PlayersRatingAdapter(Context context, ArrayList<PlayerGamesCount> values) {
        super(context, R.layout.rating_playername_gamescount, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        ViewHolder viewHolder;

        // Inflates and looks up children only for a new row; recycled rows take their holder from
        // the tag set below, which skips repeated findViewById calls.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.rating_playername_gamescount, null, true);

            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView) rowView.findViewById(R.id.playername);
            viewHolder.countTextView = (TextView) rowView.findViewById(R.id.count);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // fill data
        PlayerGamesCount playerInfo = values.get(position);
        // Names longer than 20 characters are cut to their first 19 plus three dots, so a
        // 25-character name shows as 22 characters, while a name of exactly 20 stays whole.
        viewHolder.nameTextView.setText(playerInfo.name.length() > 20 ? (playerInfo.name.substring(0, 19) + "...") : playerInfo.name);
        viewHolder.countTextView.setText("" + playerInfo.cnt);

        return rowView;
    }

    /**
     * Caches a row's two TextViews so that each reuse skips the lookups.
     */
    static class ViewHolder {
        public TextView nameTextView;
        public TextView countTextView;
    }
}
