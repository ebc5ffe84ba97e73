/*
 * Binds UserRelation entries to grid cells that show the other player's name, avatar and relation
 * status. Recycled cells are reused through a ViewHolder kept in each cell's tag.
 */
package com.lorlemex.uno.ui.screen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlemex.uno.R;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.UserRelation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class UserRelationsGridViewAdapter extends ArrayAdapter<UserRelation> {

    private final ArrayList<UserRelation> values;
    LayoutInflater inflater;
    /**
     * Read once when the adapter is built and used to tell which side started a pending request.
     */
    long currentUid = BeanStoreManager.getAuthId();

    public UserRelationsGridViewAdapter(ProActivity context, ArrayList<UserRelation> values) {
        super(context, R.layout.listitem_userrelation, values);
        this.values = values;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserRelation playerInfo = values.get(position);

        // View lookups happen only when a cell is first inflated; recycled cells reuse the holder
        // stored in their tag.
        if(convertView==null){
            // ViewHolder pattern
            convertView = inflater.inflate(R.layout.listitem_userrelation, null, true);
            ViewHolder holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.nameView.setText(playerInfo.name);
        // Three cases: an accepted friend (yellow), a pending request started by the other player
        // (yellow, waiting for approval), and a pending request this user started (white). Text
        // and colour are set in every branch because a recycled cell still carries the last row's
        // values.
        if(!playerInfo.state){
            if(playerInfo.initiator!=currentUid){
                holder.statusView.setText(R.string.waiting_for_approve);
                holder.statusView.setTextColor(Color.YELLOW);
            }else{
                holder.statusView.setText(R.string.my_request);
                holder.statusView.setTextColor(Color.WHITE);
            }
        }else{
            holder.statusView.setTextColor(Color.YELLOW);
            holder.statusView.setText(R.string.userrelations_list_status_friend);
        }
        ImageLoader.getInstance().displayImage(playerInfo.avatar, holder.avatarView);
        return convertView;
    }

    static class ViewHolder{
        public TextView nameView;
        public TextView statusView;
        public ImageView avatarView;
    }
}
