/*
 * Receives the new width and height each time a View's size changes.
 */
package com.lorlemex.gdx_engine;

public interface SizeChangeListener {
    public void onSizeChange(final float w, final float h);
}
