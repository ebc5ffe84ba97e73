/*
 * Offers two choices, view a profile or send an invite, under a header given either as a string
 * resource or as plain text. Both constructors go through setupView, which inflates the layout and
 * wires each button to close the dialog and then run the caller's listener. It also makes the
 * dialog cancelable.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lorlemex.uno.R;

public class ViewProfileOrInviteDialog extends AlertDialog {
    public ViewProfileOrInviteDialog(final Context context, final View.OnClickListener onProfileButtonClickListener, final View.OnClickListener onInviteButtonClickListener, @StringRes int messageRes) {
        super(context, R.style.com_lorlemex_uno_style_AlertDialogTheme_Transparent);
        final View popupView = setupView(onProfileButtonClickListener, onInviteButtonClickListener);
        TextView header = (TextView) popupView.findViewById(R.id.headerTextView);
        header.setText(messageRes);
    }

    public ViewProfileOrInviteDialog(final Context context, final View.OnClickListener onProfileButtonClickListener, final View.OnClickListener onInviteButtonClickListener, String headerText) {
        super(context, R.style.com_lorlemex_uno_style_AlertDialogTheme_Transparent);
        final View popupView = setupView(onProfileButtonClickListener, onInviteButtonClickListener);
        TextView header = (TextView) popupView.findViewById(R.id.headerTextView);
        header.setText(headerText);
    }

    /**
     * Each button dismisses the dialog before calling the caller's listener, so anything that
     * listener opens is not covered by this dialog. Both listeners must be non-null, since they
     * are called without a check on click.
     */
    private View setupView(final View.OnClickListener onProfileButtonClickListener, final View.OnClickListener onInviteButtonClickListener) {
        // Inflated with the dialog's own inflater and a null parent, so the root's layout params
        // from the XML are not applied.
        final View popupView = getLayoutInflater().inflate(R.layout.dialog_profile_or_invite, null);
        setView(popupView);

        popupView.findViewById(R.id.buttonProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onProfileButtonClickListener.onClick(v);
            }
        });

        popupView.findViewById(R.id.buttonInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onInviteButtonClickListener.onClick(v);
            }
        });
        setCancelable(true);
        return popupView;
    }

}
