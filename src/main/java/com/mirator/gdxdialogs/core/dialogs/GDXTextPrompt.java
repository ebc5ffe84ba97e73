/*
 * Chainable contract for a text input dialog. Title, message, initial value and both button labels
 * are set before build, and a TextPromptListener receives the result.
 */
package com.mirator.gdxdialogs.core.dialogs;

import com.mirator.gdxdialogs.core.listener.TextPromptListener;

public interface GDXTextPrompt {

    GDXTextPrompt setTextPromptListener(TextPromptListener textPromptListener);

    GDXTextPrompt setTitle(CharSequence text);

    GDXTextPrompt setMessage(CharSequence text);

    GDXTextPrompt setValue(CharSequence text);

    GDXTextPrompt setCancelButtonLabel(CharSequence text);

    GDXTextPrompt setConfirmButtonLabel(CharSequence text);

    GDXTextPrompt show();

    GDXTextPrompt dismiss();

    GDXTextPrompt build();

}
