/*
 * Shows a one-line message in a non-focusable popup, either until it is dismissed or for a set
 * delay. The text goes into the popup's TextView, and the window is shown by posting to the parent
 * view. The auto-hide path also schedules a dismiss after the delay and posts it back through the
 * same parent.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlemex.uno.R;
import com.lorlemex.util.Analytics;

public class TopInfoPopupWindow extends PopupWindow {
    TextView text;

    public TopInfoPopupWindow(Context context) {
        super(context);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is not focusable, so it never takes focus away from the screen beneath it.
        setFocusable(false);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_network_info, null);

        text = (TextView) popupView.findViewById(R.id.textView);

        setContentView(popupView);

        // Touches outside the popup do not close it, so only dismiss removes it.
        setOutsideTouchable(false);
        // The popup never asks for the soft keyboard.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    public void show(final View parent, @StringRes final int stringRes, final int gravity) {
        setAnimationStyle(R.style.WindowAnimation);
        text.setText(message);
        parent.post(new Runnable() {
            public void run() {
                TopInfoPopupWindow.this.showAtLocation(parent, gravity, 0, 0);
            }
        });
    }

    /**
     * The text changes immediately, so the caller must be on the UI thread; only the showing is
     * deferred through the parent's queue.
     */
    public void show(final View parent, final String message, final int gravity) {
        setAnimationStyle(R.style.WindowAnimation);
        text.setText(message);
        parent.post(new Runnable() {
            public void run() {
                TopInfoPopupWindow.this.showAtLocation(parent, gravity, 0, 0);
            }
        });
    }

    /**
     * Does nothing when parent is null. The Handler is created inside the posted runnable, so it
     * belongs to the UI thread's looper. With a delay of 3000, the popup closes about three
     * seconds after it appears, and the dismiss is again posted through parent.
     */
    private void autoHideRunnable(final View parent, final int gravity, final int delay) {
        if (parent != null)
            parent.post(new Runnable() { // popup windows must be opened and closed on the same thread
                public void run() {
                    TopInfoPopupWindow.this.showAtLocation(parent, gravity, 0, 0);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            parent.post(new Runnable() {
                                public void run() {
                                    try {
                                        // Any exception thrown by dismiss is reported to analytics
                                        // instead of ending the app.
                                        TopInfoPopupWindow.this.dismiss();
                                    } catch (Exception ex) {
                                        Analytics.sendException(ex);
                                    }
                                }
                            });
                        }
                    }, delay);
                }
            });
    }

    public void showAutoHide(final View parent, final @StringRes int stringRes, final int gravity, final int delay) {
        setAnimationStyle(R.style.WindowAnimation);
        text.post(new Runnable() { // you must change UI only from the UI thread
            public void run() {
                TopInfoPopupWindow.this.text.setText(message);
            }
        });

        autoHideRunnable(parent, gravity, delay);
    }

    /**
     * Works like the String show, but hides the popup after delay milliseconds. The text is set
     * directly, so this must be called on the UI thread.
     */
    public void showAutoHide(final View parent, final String text, final int gravity, final int delay) {
        setAnimationStyle(R.style.WindowAnimation);

        this.text.setText(text);

        autoHideRunnable(parent, gravity, delay);
    }
}
