/*
 * Base activity for the game screens. It ties each screen to the greenrobot EventBus between
 * onStart and onStop and turns posted events into toasts, screen switches, interstitial
 * preparation, game invites and a top info popup that follows the server connection state. It also
 * provides helpers for the Play services check, sound effects, toasts from any thread, leaving to
 * the home screen and clearing view animations. onResume reports the screen to analytics and
 * replays the current protocol state, so the popup matches the connection whenever a screen comes
 * back.
 */
package com.lorlemex.uno.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorlemex.events.ProtocolState;
import com.lorlemex.events.ads.PrepareInterstitial;
import com.lorlemex.events.ui.ScreenSwitch;
import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.ApplicationWrapper;
import com.lorlemex.uno.R;
import com.lorlemex.uno.events.IamInvited;
import com.lorlemex.uno.ui.popup.GameInviteDialog;
import com.lorlemex.uno.ui.popup.TopInfoPopupWindow;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.CurrentGameBean;
import com.lorlemex.util.Analytics;
import com.lorlemex.util.ads.AdManager;

import de.greenrobot.event.EventBus;

public class ProActivity extends Activity {
    protected static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Holds the runtime class name, so each subclass logs and reports its analytics screen under
     * its own name.
     */
    protected String LOG = this.getClass().getSimpleName();
    /**
     * One popup per activity, created on first use and shared by all showTopInfoPopupView variants
     * and hideInfoPopup.
     */
    TopInfoPopupWindow networkInfoPopup;
    MediaPlayer mp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(LOG, "onStart");
        // Events are delivered only while the activity is started, which is why onResume replays
        // the protocol state instead of relying on missed events.
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing when asked for the current activity's own class, so repeated switch requests do
     * not stack copies of the same screen.
     */
    public void switchScreen(Class screenClass) {
        if (!getClass().equals(screenClass)) {
            Intent i = new Intent(this, screenClass);
            startActivity(i);
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-fixable error shows the system
     * dialog once, guarded by a stored flag; any other error finishes the activity; both cases
     * return false.
     */
    protected boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                if (!BeanStoreManager.isGooglePlayServicesErrorDialogShown()) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                    BeanStoreManager.putGooglePlayServicesErrorDialogShown(true);
                }
            } else {
                Log.i(LOG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    public void onEventMainThread(PrepareInterstitial event) {
        AdManager.getInstance().prepareInterstitial(event.pubId);
    }

    public void onEventMainThread(String message) {
        showToast(message);
    }

    public void onEventMainThread(Integer messageId) {
        showToast(messageId);
    }

    /**
     * With EventBus, onEvent is called on the posting thread, unlike the onEventMainThread
     * handlers, which run on the main thread.
     */
    public void onEvent(ScreenSwitch event) {
        switchScreen(event.screenClass);
    }

    protected void showTopInfoPopupView(int networkInfoId) {
        if (networkInfoPopup == null) {
            networkInfoPopup = new TopInfoPopupWindow(this);
        }
        networkInfoPopup.show(findViewById(android.R.id.content), networkInfoId, Gravity.TOP);
    }

    protected void showTopInfoPopupView(String message) {
        if (networkInfoPopup == null) {
            networkInfoPopup = new TopInfoPopupWindow(this);
        }
        networkInfoPopup.show(findViewById(android.R.id.content), message, Gravity.TOP);
    }

    /**
     * The duration argument is an integer resource id resolved with getInteger, not a time value
     * itself.
     */
    protected void showTopInfoPopupView(int networkInfoId, int duration) {
        if (networkInfoPopup == null) {
            networkInfoPopup = new TopInfoPopupWindow(this);
        }
        networkInfoPopup.showAutoHide(findViewById(android.R.id.content), networkInfoId, Gravity.TOP, getResources().getInteger(duration));
    }

    protected void showTopInfoPopupView(String message, int duration) {
        if (networkInfoPopup == null) {
            networkInfoPopup = new TopInfoPopupWindow(this);
        }
        networkInfoPopup.showAutoHide(findViewById(android.R.id.content), message, Gravity.TOP, getResources().getInteger(duration));
    }

    /**
     * Maps connection states to popup text: READY hides it, CONNECTED shows an auto-hiding
     * message, and the other listed states stay until replaced or hidden; an unlisted state leaves
     * the popup as it is.
     */
    public void onEventMainThread(ProtocolState event) {
        switch (event) {
            case READY:
                hideInfoPopup();
                break;
            case NO_INET:
                showTopInfoPopupView(R.string.no_connection_to_internet);
                break;
            case DISCONNECTED:
                showTopInfoPopupView(R.string.gameserver_connection_lost);
                break;
            case CONNECTED:
                showTopInfoPopupView(R.string.processing_auth, R.integer.info_popup_hide_delay);
                break;
            case NO_SERVERSLIST:
                showTopInfoPopupView(R.string.getting_servers_list);
                break;
        }
    }

    protected void hideInfoPopup() {
        if (networkInfoPopup != null && networkInfoPopup.isShowing()) {
            networkInfoPopup.dismiss();
        }
    }

    protected void showAd() {
        AdManager.getInstance().showAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.sendScreenChangeEvent(LOG);
        // This call is virtual, so a subclass override such as MainScreen's handler runs here.
        onEventMainThread(ApplicationWrapper.getInstance().getProtocol().state);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(LOG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideInfoPopup();
        releaseMP();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.i(LOG, "onStop");
        EventBus.getDefault().unregister(this);
    }

    public void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Safe to call from a background thread, since the toast is built inside runOnUiThread.
     */
    public void showToastUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public void showToastUiThread(final int message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public void showToast(Integer messageId) {
        Toast toast = Toast.makeText(getApplicationContext(), messageId.intValue(), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Starts the home launcher in a new task without finishing this activity, so the app moves to
     * the background rather than closing.
     */
    public void exitApp() {
        showToast(Integer.valueOf(R.string.exiting_app));
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * The reference is cleared after release so a second call does nothing.
     */
    private void releaseMP() {
        if (mp != null) {
            try {
                mp.release();
                mp = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void soundNotification(int soundResource) {
        SoundManager.getInstance().play(soundResource);
    }

    /**
     * Cancels a running animation and then detaches it, so the view neither keeps animating nor
     * holds an animation.
     */
    protected void cancelAnimation(View view) {
        Animation anim = view.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        view.clearAnimation();
    }

    /**
     * An invite opens the dialog only when no game is current (id 0 or below); during a game it is
     * shown as a toast with the event's message.
     */
    public void onEventMainThread(IamInvited event) {
        if(CurrentGameBean.getInstance().getCurrentGameId()<=0) {
            soundNotification(R.raw.sound_got_it);
            GameInviteDialog gameInviteDialog = new GameInviteDialog(this, event);
            gameInviteDialog.show();
        }else{
            showToast(event.message);
        }
    }
}
