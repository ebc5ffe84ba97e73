/*
 * Holds the current drawable size and forwards each change to at most one listener; addListener
 * replaces any earlier listener, and onSizeChange stores the new size before notifying, so
 * getWidth and getHeight already return it inside the callback.
 */
package com.lorlemex.gdx_engine;

public class AndroidView implements View {

    private float width, height;

    public AndroidView(int w, int h) {
        width = w;
        height = h;
    }

    private SizeChangeListener listener = null;

    @Override
    public void addListener(SizeChangeListener sizeChangeListener) {
        listener = sizeChangeListener;
    }

    @Override
    public void removeListener() {
        this.listener = null;
    }

    @Override
    public void onSizeChange(float width, float height) {
        this.width = width;
        this.height = height;
        if (listener != null) {
            listener.onSizeChange(width, height);
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
