/*
 * Callback for button dialogs; click receives an int named which from the dialog.
 */
package com.mirator.gdxdialogs.core.listener;

public interface ButtonClickListener {

    void click(int which);

}
