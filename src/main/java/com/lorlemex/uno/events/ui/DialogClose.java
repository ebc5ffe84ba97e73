/*
 * Field-less event object whose type alone carries the dialog-close signal.
 */
package com.lorlemex.uno.events.ui;

public class DialogClose {
    public DialogClose() {
    }
}
