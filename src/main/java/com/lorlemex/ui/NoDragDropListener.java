/*
 * Makes the dragged view, carried as the drag's local state, visible again when it is dropped
 * here.
 */
package com.lorlemex.ui;

import android.view.DragEvent;
import android.view.View;

public class NoDragDropListener implements View.OnDragListener {
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP: {
                try {
                    View droppedView = (View) event.getLocalState();
                    droppedView.setVisibility(View.VISIBLE);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps this view receiving
        // the rest of the drag.
        return true;
    }
}
