/*
 * Shows a cancelable yes/no dialog for leaving a game, with buttonNo routed to onCancel and
 * buttonYes to onOk. Both handlers by default only play the button sound and dismiss. Subclasses
 * override onOk to carry out the exit.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.R;

public class GameExitDialog extends android.support.v7.app.AlertDialog {

    public GameExitDialog(Context context) {
        super(context, R.style.com_lorlemex_uno_style_AlertDialogTheme_Transparent);
        setCancelable(true);

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = vi.inflate(R.layout.dialog_exitgame, null);
        view.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        view.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        setView(view);
    }

    public void onCancel() {
        SoundManager.getInstance().play(R.raw.sound_button);
        dismiss();
    }

    /**
     * An override should call super or dismiss itself, or the dialog stays open.
     */
    public void onOk() {
        SoundManager.getInstance().play(R.raw.sound_button);
        dismiss();
    }
}
