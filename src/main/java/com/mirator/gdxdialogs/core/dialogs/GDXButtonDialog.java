/*
 * Builder-style contract for a dialog with a title, a message, added buttons, a cancelable flag
 * and a click listener. Each method returns the dialog, so calls can be chained before build and
 * show.
 */
package com.mirator.gdxdialogs.core.dialogs;

import com.mirator.gdxdialogs.core.listener.ButtonClickListener;

public interface GDXButtonDialog {
    GDXButtonDialog show();

    GDXButtonDialog dismiss();

    GDXButtonDialog setTitle(CharSequence text);

    GDXButtonDialog setMessage(CharSequence text);

    GDXButtonDialog setCancelable(boolean cancelable);

    GDXButtonDialog setClickListener(ButtonClickListener clickListener);

    GDXButtonDialog addButton(CharSequence text);

    GDXButtonDialog build();
}
