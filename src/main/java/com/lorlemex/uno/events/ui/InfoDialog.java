package com.lorlemex.uno.events.ui;

/**
 * Event to open an info-dialog
 */
public class InfoDialog {
    /**
     * A single int payload, read by whoever opens the dialog.
     */
    public int value;
    public InfoDialog(int value) {
        this.value = value;
    }
}
