/*
 * A drawable area's size with one replaceable size-change listener, implemented by AndroidView.
 */
package com.lorlemex.gdx_engine;

public interface View {
    public void addListener(final SizeChangeListener sizeChangeListener);

    public void removeListener();

    public void onSizeChange(final float w, final float h);

    public float getWidth();

    public float getHeight();
}
