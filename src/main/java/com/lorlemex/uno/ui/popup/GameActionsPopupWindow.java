/*
 * Shows a full-width drop-down grid of twelve game actions. Tapping one plays a sound, sends that
 * action's code through the application's protocol and closes the popup. The constructor inflates
 * the layout, wires the close button and fills a fixed list of GameAction objects with codes 1 to
 * 12. It hands that list to an inner ArrayAdapter, which draws each action as an ImageView
 * background taken from its res. showAsDropDown sets the window animation and then shows the popup
 * under the anchor.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.ApplicationWrapper;
import com.lorlemex.uno.R;
import com.lorlemex.uno.events.game.GameAction;

import java.util.ArrayList;

public class GameActionsPopupWindow extends PopupWindow {
    private String LOG = getClass().getSimpleName();
    /**
     * ItemsAdapter's values field holds this same list reference, so the adapter and the popup
     * read the same twelve entries.
     */
    private ArrayList<GameAction> actions = new ArrayList<>();
    /**
     * Kept as a field so the item click listener can look up the tapped GameAction with
     * getItem(position).
     */
    ItemsAdapter adapter;

    public GameActionsPopupWindow(final Context context) {
        super(context);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a background drawable together let a touch outside or
        // Back dismiss the popup. The ColorDrawable is transparent, so it adds no visible
        // background.
        setFocusable(true);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout params of the layout's root element are not applied. The
        // popup's own width and height, set above, decide its size.
        View root = inflater.inflate(R.layout.popup_game_actions, null);
        setContentView(root);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        root.findViewById(R.id.buttonPopupClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);
                dismiss();
            }
        });

        // Codes 1 to 12 are added in order, so a grid position equals the action's code minus one.
        // That code is the value sent when the item is tapped.
        actions.add(new GameAction(1));
        actions.add(new GameAction(2));
        actions.add(new GameAction(3));
        actions.add(new GameAction(4));
        actions.add(new GameAction(5));
        actions.add(new GameAction(6));
        actions.add(new GameAction(7));
        actions.add(new GameAction(8));
        actions.add(new GameAction(9));
        actions.add(new GameAction(10));
        actions.add(new GameAction(11));
        actions.add(new GameAction(12));

        GridView grid = (GridView) root.findViewById(R.id.actionsGridView);
        adapter = new ItemsAdapter(context, actions);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoundManager.getInstance().play(R.raw.sound_check);
                // getItem(position) returns the GameAction at that grid position from the shared
                // list. Its code is sent, then the popup closes.
                ApplicationWrapper.getInstance().getProtocol().sendGameAction(adapter.getItem(position).code);
                dismiss();
            }
        });
    }

    public void showAsDropDown(View anchor) {
        // Setting the style before calling super.showAsDropDown makes it apply to this showing.
        setAnimationStyle(R.style.WindowAnimation);
        super.showAsDropDown(anchor);
    }

    class ItemsAdapter extends ArrayAdapter<GameAction> {
        private final Context context;
        private final ArrayList<GameAction> values;

        public ItemsAdapter(Context context, ArrayList<GameAction> values) {
            super(context, R.layout.item_game_action, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameAction action = values.get(position);
            // Reuses convertView when the grid offers one and only inflates when it is null. The
            // result is cast to ImageView below, so the item layout's root must be an ImageView.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_game_action, parent, false);
            }

            ((ImageView)convertView).setBackgroundResource(action.res);
            return convertView;
        }
    }
}
