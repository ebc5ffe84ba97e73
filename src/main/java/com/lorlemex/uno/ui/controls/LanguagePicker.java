/*
 * Spinner that lets the user pick one of three language codes, each shown only as a drawable
 * image, both when closed and in the dropdown. The codes live in languages in a fixed order, and
 * the adapter reads that same list by position, so spinner positions and list indices match;
 * setLocale and getLocale rely on this.
 */
package com.lorlemex.uno.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.lorlemex.uno.R;

import java.util.ArrayList;

public class LanguagePicker extends Spinner {
    private class Item {
        public String lang;
        public int res;

        public Item(String lang, int res)
        {
            this.lang = lang;
            this.res = res;
        }

    }

    private String LOG = this.getClass().getSimpleName();

    /**
     * Order matters: an index here equals a spinner position, and position 0 ("en") stays selected
     * until setLocale picks another.
     */
    ArrayList<Item> languages = new ArrayList<>();

    public LanguagePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        languages.add(new Item("en", R.drawable.lang_en));
        languages.add(new Item("ru", R.drawable.lang_ru));
        languages.add(new Item("de", R.drawable.lang_de));

        ItemsAdapter adapter = new ItemsAdapter(context, languages);
        setAdapter(adapter);
    }

    public void setLocale(String locale) {
        Log.i("LanguagePicker", "locale " + locale);
        // Linear search by exact code; the first match is selected, and a code not in the list,
        // e.g. "fr", leaves the current selection unchanged.
        for(int i = 0; i < languages.size(); i++) {
            Item item = languages.get(i);
            if( item.lang.equals(locale) ) {
                setSelection(i);
                break;
            }
        }
    }

    public String getLocale() {
        Item selected = (Item)getSelectedItem();
        return selected.lang;
    }

    private class ItemsAdapter extends ArrayAdapter<Item> {
        private final Context context;
        private final ArrayList<Item> values;

        public ItemsAdapter(Context context, ArrayList<Item> values) {
            // The built-in row layout passed to the superclass is never used for display, because
            // getView and getDropDownView both return the image view.
            super(context, android.R.layout.simple_list_item_1, values);
            this.context = context;
            this.values = values;
        }

        public View getImageView(int position, View convertView, ViewGroup parent) {
            // ----- Getting the selected item
            Item item = values.get(position);

            // ----- Making the image
            View rowView = convertView;
            // A recycled view is reused as it is; only its background is replaced, so the image
            // always matches the item at this position.
            if(rowView == null)
                rowView = new ImageView(context);
            rowView.setBackgroundResource(item.res);

            // ----- Returning the row view
            return rowView;
        }

        // ----- Overriding the dropdown view so we can show the custom image
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getImageView(position, convertView, parent);
        }

        // ----- Overriding the normal view so we can show the custom image
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getImageView(position, convertView, parent);
        }
    }
}
