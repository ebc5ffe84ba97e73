/*
 * Renders each ChatMessage as a single TextView row: the sender's name in italics, a colon, then
 * the content, with messages whose id equals the own auth id getting a highlight background. It
 * reads from the same list object passed to the constructor, which ChatFragment fills and clears,
 * and it relies on the row layout's root being a TextView.
 */
package com.lorlemex.uno.ui.fragments.game;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorlemex.uno.R;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.ChatMessage;

import java.util.ArrayList;

class ChatMessagesListViewAdapter extends ArrayAdapter<ChatMessage> {
    private final Context context;
    private final ArrayList<ChatMessage> values;
    /**
     * Read once when the adapter is created.
     */
    private long myId = BeanStoreManager.getAuthId();

    public ChatMessagesListViewAdapter(Context context, ArrayList<ChatMessage> values) {
        super(context, R.layout.listview_chatmessage_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        ChatMessage item = values.get(position);

        // A new row is inflated only when no recycled view is given; the layout root is cast
        // directly to TextView and kept in a ViewHolder tag.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.listview_chatmessage_item, parent, false);

            TextView textView = (TextView) rowView;

            ViewHolder holder = new ViewHolder(textView);
            rowView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();

        if (myId == item.id) {
            holder.textView.setBackgroundResource(R.drawable.chat_message_item_my);
        } else {
            // Recycled rows may still carry the own-message background, so it is cleared for
            // everyone else.
            holder.textView.setBackgroundResource(0);
        }

        // Name and content come from other users, so they are escaped before being rendered as HTML
        holder.textView.setText(Html.fromHtml("<i>" + escape(item.name) + "</i>" + ": " + escape(item.content)));

        return rowView;
    }

    /**
     * Returns null for null input; otherwise characters such as < and & become entities, so "a<b"
     * becomes "a&lt;b".
     */
    private static String escape(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Caches the row's TextView; here the row view and the TextView are the same object.
     */
    static class ViewHolder {
        public TextView textView;

        public ViewHolder(TextView textView) {
            this.textView = textView;
        }
    }
}
