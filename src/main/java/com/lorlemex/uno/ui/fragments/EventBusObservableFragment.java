/*
 * Base fragment that is registered with greenrobot EventBus from onStart to onStop, so
 * onEventMainThread handlers here and in subclasses are called on the main thread only while the
 * fragment is started. A posted String is shown as a toast, and a posted Integer is shown as a
 * string-resource toast. Sounds, popups and some toasts are passed on to the host activity by
 * casting it to FragmentsProActivity, so the host must be of that type. Subclasses must assign
 * rootView in onCreateView before findViewById is used.
 */
package com.lorlemex.uno.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.lorlemex.uno.ui.screen.FragmentsProActivity;
import com.lorlemex.util.Analytics;

import de.greenrobot.event.EventBus;

public class EventBusObservableFragment extends Fragment {

    /**
     * Runtime class name, so each subclass reports its own name to analytics in onResume.
     */
    protected String LOG = this.getClass().getSimpleName();
    protected View rootView;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Called by EventBus for any String event posted while the fragment is registered.
     */
    public void onEventMainThread(String s) {
        showToast(s);
    }

    public void onEventMainThread(Integer s) {
        showToast(s);
    }

    protected void showToast(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }
    /**
     * The Integer is unboxed and passed to Toast as a string resource id.
     */
    protected void showToast(Integer s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.sendScreenChangeEvent(LOG);
    }

    @Override
    public void onStop() {
        // Unregistering before hiding the popup and before super.onStop stops any more events
        // arriving while the fragment is stopping.
        EventBus.getDefault().unregister(this);
        hideInfoPopup();
        super.onStop();
    }

    /**
     * Throws ClassCastException if the host activity is not a FragmentsProActivity.
     */
    protected void soundNotification(int id) {
        ((FragmentsProActivity) getActivity()).soundNotification(id);
    }

    protected void soundNotification(Uri uri) {
        ((FragmentsProActivity) getActivity()).soundNotification(uri);
    }

    protected void switchScreen(Class c) {
        Intent i = new Intent(getActivity(), c);
        startActivity(i);
    }


    /**
     * The int overload, chosen for primitive arguments; any exception, such as no attached
     * activity or a host of another type, is swallowed and nothing is shown.
     */
    protected void showToast(int resId) {
        try {
            ((FragmentsProActivity) getActivity()).showToast(Integer.valueOf(resId));
        } catch (Exception e) {
        }
    }

    public void showToastUiThread(String s) {
        getFragmentsProActivity().showToastUiThread(s);
    }

    public void showToastUiThread(int resId) {
        getFragmentsProActivity().showToastUiThread(resId);
    }

    protected void showTopInfoPopupView(int stringRes) {
        getFragmentsProActivity().showTopInfoPopupView(stringRes);
    }

    protected void showTopInfoPopupView(String text) {
        getFragmentsProActivity().showTopInfoPopupView(text);
    }

    protected void showTopInfoPopupView(int stringRes, int duration) {
        getFragmentsProActivity().showTopInfoPopupView(stringRes, duration);
    }

    protected void showTopInfoPopupView(String text, int duration) {
        getFragmentsProActivity().showTopInfoPopupView(text, duration);
    }

    protected void hideInfoPopup() {
        getFragmentsProActivity().hideInfoPopup();
    }


    public FragmentsProActivity getFragmentsProActivity() {
        return ((FragmentsProActivity) getActivity());
    }

    /**
     * No-op by default; subclasses override it with their own back handling.
     */
    public void onBackPressed() {}

    /**
     * Searches only inside rootView, so it fails with a NullPointerException until a subclass sets
     * rootView.
     */
    protected final View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Requires an attached activity.
     */
    protected final Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
}
