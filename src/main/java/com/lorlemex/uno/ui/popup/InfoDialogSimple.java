/*
 * Shows a cancelable message dialog whose text comes from the given string resource, with a close
 * button that plays the button sound and dismisses.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.R;

public class InfoDialogSimple extends android.support.v7.app.AlertDialog {

    public InfoDialogSimple(Context context, @StringRes int header) {
        super(context, R.style.com_lorlemex_uno_style_AlertDialogTheme_Transparent);
        // Inflates through the dialog's own layout inflater rather than the caller's, so the view
        // uses the dialog's themed context.
        View view = getLayoutInflater().inflate(R.layout.dialog_content_only, null);
        setCancelable(true);
        ((TextView)view.findViewById(R.id.animatedpopup_textView)).setText(header);

        view.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);
                dismiss();
            }
        });
        setView(view);
    }
}
