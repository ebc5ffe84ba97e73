/*
 * Modal dialog that asks the player to pick one of four colours or cancel. Each button closes the
 * dialog, then calls onPicked with "red", "green", "blue" or "yellow", or calls onCancel. Both
 * hooks are public, so a subclass can override them to act on the choice; the base versions play
 * the button sound.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.R;
import com.lorlemex.util.Qw;

public class ColorPickerDialog extends AlertDialog {

    public ColorPickerDialog(final Context context) {
        super(context, R.style.com_lorlemex_uno_style_AlertDialogTheme);

        // Back presses and outside touches do not close it, so one of its buttons has to be used.
        setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_colorpicker, null);

        popupView.findViewById(R.id.pickerRed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onPicked runs, so the hook is called with the
                // dialog already closed.
                dismiss();
                onPicked("red");
            }
        });

        popupView.findViewById(R.id.pickerGreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPicked("green");
            }
        });
        popupView.findViewById(R.id.pickerBlue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPicked("blue");
            }
        });
        popupView.findViewById(R.id.pickerYellow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPicked("yellow");
            }
        });

        popupView.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });

        // The content view is set only after every button listener is attached.
        setView(popupView);
    }

    public void onCancel() {
        SoundManager.getInstance().play(R.raw.sound_button);
    }

    /**
     * Receives one of the four colour names wired above; the base version plays the click sound
     * before logging the pick.
     */
    public void onPicked(String color) {
        SoundManager.getInstance().play(R.raw.sound_button);
        Qw.log("picked", color);
    }
}
