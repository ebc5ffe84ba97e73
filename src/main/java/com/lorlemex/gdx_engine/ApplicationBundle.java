package com.lorlemex.gdx_engine;

/**
 * What the Android side hands to the game: the view that reports the visible size.
 */
public class ApplicationBundle {
    private final View view;

    public ApplicationBundle(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
