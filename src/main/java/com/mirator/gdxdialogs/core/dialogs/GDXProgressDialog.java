/*
 * Chainable contract for a progress dialog with a title and message that is built, shown and
 * dismissed.
 */
package com.mirator.gdxdialogs.core.dialogs;

public interface GDXProgressDialog {

    GDXProgressDialog setMessage(CharSequence text);

    GDXProgressDialog setTitle(CharSequence text);

    GDXProgressDialog show();

    GDXProgressDialog dismiss();

    GDXProgressDialog build();
}
