/*
 * Callback for text prompts: confirm receives a String, and cancel takes no arguments.
 */
package com.mirator.gdxdialogs.core.listener;

public interface TextPromptListener {

    void confirm(String text);

    void cancel();

}
