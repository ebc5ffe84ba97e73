/*
 * Main menu activity. It applies the stored or device language and starts push registration when
 * Play services are available. Users without an auth id are sent to registration; everyone else
 * gets the menu with navigation buttons, a sound toggle, a language picker and a header with name,
 * avatar and two currency counts. The header is filled from the stored UserProfile on resume, on
 * CONNECTED protocol events and on posted UserProfile events, and coin or ruby counts can be
 * swapped in with a fade. Picking a language rebuilds the whole view, and back presses may show a
 * rating dialog or else need two presses to leave.
 */
package com.lorlemex.uno.ui.screen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlemex.events.ProtocolState;
import com.lorlemex.ui.SoundManager;
import com.lorlemex.uno.ApplicationWrapper;
import com.lorlemex.uno.R;
import com.lorlemex.uno.events.RoomJoinError;
import com.lorlemex.uno.ui.controls.LanguagePicker;
import com.lorlemex.uno.ui.dialog.UpdateReadyDialog;
import com.lorlemex.uno.ui.popup.BillingPopupWindow;
import com.lorlemex.uno.ui.popup.RatingDialog;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.UserProfile;
import com.lorlemex.uno.util.gcm.RegistrationIntentService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class MainScreen extends ProActivity {
    private String TAG = this.getClass().getSimpleName();
    View soundButton;
    /**
     * Set by the first back press that reaches handleAppExit and cleared on every resume; while it
     * is true, the next such press leaves the app.
     */
    boolean canExit=false;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LOG, "phone lang: " + Locale.getDefault().getLanguage());

        // The stored language wins and the device language is only a fallback; it is written back
        // below so later reads from the store return a value.
        String languageToLoad = BeanStoreManager.getLanguage();
        if (languageToLoad == null) {
            languageToLoad=Locale.getDefault().getLanguage();
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        BeanStoreManager.setLanguage(languageToLoad);
        // Updating the base context's resources makes later string lookups use the chosen locale;
        // this has to happen before prepareView calls setContentView so the layout inflates with
        // translated text.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        // Push registration starts only when Play services report success; checkPlayServices may
        // instead show its error dialog or finish the activity.
        if(checkPlayServices()){
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
        // An auth id of 0 means there is no account yet, so the menu view is not built and the
        // registration screen is opened instead.
        if(BeanStoreManager.getAuthId()==0){
            switchScreen(RegisterScreen.class);
        } else {
            prepareView();
        }

    }

    /**
     * Applies one sound state to the icon, the application flag and SoundManager together so the
     * three stay in step.
     */
    private void setupSoundButton(boolean isSoundEnabled){
        soundButton.setBackgroundResource(isSoundEnabled? R.drawable.icon_sound_on :R.drawable.icon_sound_off);
        ApplicationWrapper.setSoundEnabled(isSoundEnabled);
        SoundManager.getInstance().setSoundOn(isSoundEnabled);
    }

    /**
     * Builds the menu from scratch; it runs from onCreate and again after each language change, so
     * every listener is attached anew to freshly inflated views.
     */
    protected void prepareView(){
        setContentView(R.layout.activity_main);
        final LanguagePicker picker = (LanguagePicker)findViewById(R.id.langPicker);
        picker.setLocale(BeanStoreManager.getLanguage());

        // The selection listener is attached one second later, so selection events fired while the
        // spinner applies the locale just set reach no listener and do not trigger a rebuild.
        picker.postDelayed(new Runnable() {
            @Override
            public void run() {
                picker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String newLocale = picker.getLocale();
                        Locale locale = new Locale(newLocale);
                        Locale.setDefault(locale);
                        BeanStoreManager.setLanguage(newLocale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(config,
                                getBaseContext().getResources().getDisplayMetrics());
                        // Re-inflating the layout shows the new language; the new header views
                        // hold layout defaults, so the stored profile is pushed into them again.
                        prepareView();
                        UserProfile userProfile = BeanStoreManager.getUserProfile();
                        if(userProfile!=null){
                            refreshUserProfile(userProfile);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        },1000);
        soundButton = findViewById(R.id.soundButton);
        setupSoundButton(!BeanStoreManager.isSoundDisabled());
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundNotification(R.raw.sound_button);
                // The current state is read from the store rather than from the icon, and the
                // opposite state is applied.
                boolean isSoundEnabled = !BeanStoreManager.isSoundDisabled();
                setupSoundButton(!isSoundEnabled);
            }
        });
        // Navigation goes through switchScreen, which does nothing when the target is already the
        // current activity's class.
        findViewById(R.id.buttonPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundNotification(R.raw.sound_button);
                switchScreen(GameScreen.class);
            }
        });
        findViewById(R.id.buttonRules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundNotification(R.raw.sound_button);
                switchScreen(RulesScreen.class);
            }
        });
        findViewById(R.id.linkLeaderBoard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundNotification(R.raw.sound_button);
                switchScreen(RatingsScreen.class);
            }
        });

        findViewById(R.id.linkFriends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundNotification(R.raw.sound_button);
                switchScreen(FriendsScreen.class);
            }
        });
        findViewById(R.id.addCoinsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundNotification(R.raw.sound_button);
                showBillingPopup();
            }
        });
        findViewById(R.id.avatarImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundNotification(R.raw.sound_button);
                switchScreen(AvatarSettingScreen.class);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        float dpHeight =  metrics.heightPixels / metrics.density;
        float dpWidth =   metrics.widthPixels / metrics.density;
        Log.i(LOG, "onResume:WxH " + metrics.widthPixels + "x" + metrics.heightPixels + "; dpi height: " + dpHeight + ", width: " + dpWidth
                + ", density: " + metrics.density + " , densityDPI: " + metrics.densityDpi + ", xdpi: " + metrics.xdpi + ", ydpi: " + metrics.ydpi);
        // Coming back to this screen resets the double-press exit, so a single back press after a
        // resume only shows the hint again.
        canExit=false;
        UserProfile userProfile = BeanStoreManager.getUserProfile();
        if(userProfile!=null){
            refreshUserProfile(userProfile);
            // The current protocol state is replayed so the header and info popup match it even if
            // events went undelivered while this screen was stopped.
            onEventMainThread(ApplicationWrapper.getInstance().getProtocol().state);
            Log.i(LOG, "actualBuildVersion " + ApplicationWrapper.actualVersion);
            // a newer build than this one is available
            if(18 < ApplicationWrapper.actualVersion){
                soundButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UpdateReadyDialog updateReadyDialog = new UpdateReadyDialog(MainScreen.this);
                        updateReadyDialog.show();
                    }
                },1000);
            }
        } else {
            // With no stored profile the user is sent to registration.
            switchScreen(RegisterScreen.class);
        }

    }

    /**
     * The coins label serves as the change check: the header is rewritten, with a one-second
     * fade-in, only when the shown coin count differs from currency1. For example, a shown "150"
     * with currency1 equal to 150 leaves name, rubies and avatar as they are.
     */
    private void refreshUserProfile(UserProfile userProfile){
        TextView coinsText = ((TextView)findViewById(R.id.coinsTextView));
        if(!(userProfile.currency1 + "").equals(coinsText.getText())){
            Log.i(LOG,"refreshing UserProfile");

            final View profileView = findViewById(R.id.profileRelativeLayout);
            profileView.setAlpha(0);
            profileView.animate().alpha(1f).setDuration(1000);
            ((TextView)findViewById(R.id.nameTextView)).setText(userProfile.name);
            ((TextView)findViewById(R.id.coinsTextView)).setText("" + userProfile.currency1);
            ((TextView)findViewById(R.id.rubyTextView)).setText("" + userProfile.currency2);
            ImageLoader.getInstance().displayImage(userProfile.avatar, ((ImageView) findViewById(R.id.avatarImageView)));
        }
    }

    /**
     * Plays the notification sound and fades the new coin count into the header label.
     */
    public void refreshCoins(long coins){
        soundNotification(R.raw.sound_notification);
        Log.i(LOG,"refreshCoins " + coins);
        TextView coinsText = (TextView)findViewById(R.id.coinsTextView);
        refreshTextViewWithAnimation(coinsText, "" + coins);
    }

    public void refreshRubys(long rubys){
        soundNotification(R.raw.sound_notification);
        Log.i(LOG,"refreshRubys " + rubys);
        TextView rubyText = (TextView)findViewById(R.id.rubyTextView);
        refreshTextViewWithAnimation(rubyText, "" + rubys);
    }

    /**
     * Plays three steps in sequence: a 400 ms fade-out, a 100 ms text swap and a 400 ms fade-in,
     * 900 ms in all. The custom evaluator turns the swap into a step: fractions below 0.5 return
     * the old text and the rest the new one, so the text changes halfway through the swap while
     * alpha is 0. Starting through post runs the set on the view's UI thread after pending work.
     */
    private void refreshTextViewWithAnimation(final TextView textView, String newValue){

        final AnimatorSet set = new AnimatorSet();
        ValueAnimator valueAnimator = new ValueAnimator();
        // The start value is whatever the label shows at call time, so the swap always begins from
        // the displayed text.
        valueAnimator.setObjectValues(textView.getText(), newValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText((CharSequence) animation.getAnimatedValue());
            }
        });
        valueAnimator.setEvaluator(new TypeEvaluator<CharSequence>(){
            public CharSequence evaluate(float f, CharSequence s, CharSequence e) {
                return f < 0.5 ? s : e;
            }
        });
        valueAnimator.setDuration(100);
        set.playSequentially(ObjectAnimator.ofFloat(textView, View.ALPHA, 1f, 0f).setDuration(400),
                valueAnimator,
                ObjectAnimator.ofFloat(textView, View.ALPHA, 0f, 1f).setDuration(400));
        textView.post(new Runnable() {
            @Override
            public void run() {
                set.start();
            }
        });

    }

    /**
     * The popup is shown from a post on the root view so it is placed once that view is attached;
     * on dismiss both currency labels are set straight from the stored profile, without animation.
     */
    private void showBillingPopup(){
        final BillingPopupWindow billingPopupWindow = new BillingPopupWindow(MainScreen.this);
        findViewById(R.id.main).post(new Runnable() {
            @Override
            public void run() {
                billingPopupWindow.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
            }
        });

        billingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UserProfile userProfile = BeanStoreManager.getUserProfile();
                ((TextView) findViewById(R.id.coinsTextView)).setText("" + userProfile.currency1);
                ((TextView)findViewById(R.id.rubyTextView)).setText("" + userProfile.currency2);
            }
        });
    }


    /**
     * The base popup handling runs first, then CONNECTED also refreshes the header and READY hides
     * the popup; other states get only the base handling.
     */
    @Override
    public void onEventMainThread(ProtocolState event) {
        super.onEventMainThread(event);
        if(event.equals(ProtocolState.CONNECTED)){
            UserProfile userProfile = BeanStoreManager.getUserProfile();
            if(userProfile!=null){
                refreshUserProfile(userProfile);
            }
        }else if(event.equals(ProtocolState.READY)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideInfoPopup();
                }
            });
        }
        Log.i(LOG, "onEventMainThread(ProtocolState)" + event);
    }

    /**
     * Handles a UserProfile posted on the event bus by showing the success message and updating
     * the header from that profile.
     */
    public void onEventMainThread(UserProfile userProfile){
        showTopInfoPopupView(R.string.successfull_auth, R.integer.info_popup_hide_delay);
        hideInfoPopup();
        refreshUserProfile(userProfile);
    }

    public void onEventMainThread(RoomJoinError event){
        showToast(Integer.valueOf(R.string.err_room_join));
    }


    /**
     * Two-step exit: the first call only shows a hint and arms canExit, and the next call leaves
     * to the home screen.
     */
    private void handleAppExit() {
        if(canExit){
            exitApp();
        } else {
            showToast(getString(R.string.press_again_to_exit));
            canExit=true;
        }
    }

    /**
     * Each back press plays the button sound before deciding between the rating dialog and the
     * exit handling.
     */
    @Override
    public void onBackPressed() {
        soundNotification(R.raw.sound_button);
        int gamescount = BeanStoreManager.getIntValue("common:gamescount");
        // Up to two finished games the rating dialog never appears.
        if(gamescount>2){
            boolean ratingDialogShown = BeanStoreManager.isRatingDialogShown();
            // Once the dialog has been shown it comes back only when the count is a multiple of 7:
            // with 10 games 10 % 7 is 3, so the press goes to exit handling, while with 14 games
            // 14 % 7 is 0 and the dialog appears again.
            if(ratingDialogShown && gamescount%7 != 0 ){
                handleAppExit();
            } else {
                RatingDialog ratingDialog = new RatingDialog(this);
                ratingDialog.show();
            }
        } else {
            handleAppExit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The info popup is dismissed so it is not left showing while this activity is paused.
        hideInfoPopup();
    }
}
