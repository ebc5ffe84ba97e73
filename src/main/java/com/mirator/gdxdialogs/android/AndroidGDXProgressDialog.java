/*
 * Implements GDXProgressDialog with Android's ProgressDialog. The setters only store the title and
 * message. build, show and dismiss each post a task to the activity's UI thread, where the dialog
 * is created and changed. Tasks are posted in the order of the calls, so build followed by show
 * from the game thread builds the dialog first and then shows it.
 */
package com.mirator.gdxdialogs.android;

import android.app.Activity;
import android.app.ProgressDialog;

import com.badlogic.gdx.Gdx;
import com.mirator.gdxdialogs.core.dialogs.GDXProgressDialog;

/**
 * GDXProgressDialog shown as Android's ProgressDialog over the game's activity. Calls may come
 * from any thread; the dialog is built and changed on the UI thread.
 */
public class AndroidGDXProgressDialog implements GDXProgressDialog {

    private final Activity activity;
    /**
     * Stays null until the task posted by build has run, so show or dismiss before that do
     * nothing.
     */
    private ProgressDialog progressDialog;
    /**
     * Empty defaults let build run without the setters being called.
     */
    private CharSequence title = "";
    private CharSequence message = "";

    public AndroidGDXProgressDialog() {
        // Works only when the libGDX application is itself an Activity, as the Android backend's
        // is; otherwise the cast throws ClassCastException.
        activity = (Activity) Gdx.app;
    }

    @Override
    public GDXProgressDialog setMessage(CharSequence message) {
        // Takes effect on the next build; a dialog that already exists keeps its old message.
        this.message = message;
        return this;
    }

    @Override
    public GDXProgressDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public GDXProgressDialog show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guards against show being called before build.
                if (progressDialog != null) progressDialog.show();
            }
        });
        return this;
    }

    @Override
    public GDXProgressDialog dismiss() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) progressDialog.dismiss();
            }
        });
        return this;
    }

    @Override
    public GDXProgressDialog build() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle(title);
                progressDialog.setMessage(message);
                // Not cancelable, so neither Back nor a touch outside closes it; only dismiss
                // does.
                progressDialog.setCancelable(false);
            }
        });
        return this;
    }
}
