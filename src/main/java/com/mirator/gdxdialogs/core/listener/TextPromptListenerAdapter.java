/*
 * Gives both callbacks empty bodies, so a subclass overrides only the one it needs.
 */
package com.mirator.gdxdialogs.core.listener;

public class TextPromptListenerAdapter implements TextPromptListener {
    @Override
    public void cancel() {
    }

    @Override
    public void confirm(String text) {
    }
}
