/*
 * Popup offering a daily gift and rewarded ads for coins or rubies, opened over MainScreen. The
 * gift button calls the protocol directly and updates the coin count from the returned profile.
 * The coin and ruby buttons store the chosen Mode and ask AdManager to prepare an interstitial.
 * The outcome arrives as an AdLoadResult on onEventMainThread, which works only while the popup is
 * registered on EventBus between showAtLocation and dismissal. Unless that result means "show the
 * ad now", the handler credits the chosen currency after a short delay and starts a three-second
 * cooldown. During the cooldown, new ad requests are refused with a toast.
 */
package com.lorlemex.uno.ui.popup;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlemex.ui.SoundManager;
import com.lorlemex.ui.UIObjectErrCallback;
import com.lorlemex.uno.ApplicationWrapper;
import com.lorlemex.uno.R;
import com.lorlemex.uno.ui.screen.MainScreen;
import com.lorlemex.uno.ui.screen.ProActivity;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.uno.util.beans.UserProfile;
import com.lorlemex.util.Analytics;
import com.lorlemex.util.ads.AdManager;

import de.greenrobot.event.EventBus;

public class BillingPopupWindow extends PopupWindow {

    private String TAG = getClass().getSimpleName();

    private boolean countDownTimerStarted;
    /**
     * Kept so that dismissing the popup can cancel a running cooldown.
     */
    private CountDownTimer countDownTimer;

    /**
     * Whole seconds left in the ad cooldown; any value above 0 makes prepareInterstitial refuse.
     * It returns to 0 only in the timer's onFinish.
     */
    private int secondsLeft = 0;
    private View progressView;
    TextView contentTextView;

    /**
     * The currency the pending ad pays out, set in prepareInterstitial and read by the delayed
     * credit step. While null, that step credits rubies, since only Mode.coins selects coins.
     */
    Mode mode;

    private MainScreen mainScreen;


    /**
     * The context must be both a MainScreen and a ProActivity; otherwise the casts below throw
     * ClassCastException.
     */
    public BillingPopupWindow(final Context context) {
        super(context);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_billing, null);
        setContentView(popupView);

        this.mainScreen = (MainScreen) context;

        setOutsideTouchable(true);

        final ProActivity activity = (ProActivity) context;

        popupView.findViewById(R.id.get_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);
                // Progress stays visible until either callback hides it through
                // handleProgressView.
                progressView.setVisibility(View.VISIBLE);
                activity.soundNotification(R.raw.sound_button);

                ApplicationWrapper.getInstance().getProtocol().sendBecomeGiftCommand(new UIObjectErrCallback<String, UserProfile>() {
                    @Override
                    public boolean onSuccess(UserProfile msg) {
                        // handleProgressView posts to the content view, so the change runs on the
                        // view's thread whichever thread calls back.
                        handleProgressView(View.INVISIBLE);
                        // The coin count comes from currency1 of the profile the server returned.
                        mainScreen.refreshCoins(msg.currency1);
                        showFadingMessage(R.string.you_become_dayly_gift);

                        return false;
                    }

                    @Override
                    public boolean onError(String error) {
                        handleProgressView(View.INVISIBLE);
                        // Only "net" and "WAIT1DAY" produce a message; any other error string just
                        // hides the progress view.
                        if ("net".equals(error))
                            showFadingMessage(R.string.an_error_occured_try_again);
                        else if ("WAIT1DAY".equals(error)) {
                            showFadingMessage(R.string.wait_one_day);
                            Analytics.sendGAEvent("BILLING", "free_coins_per_day_request_declined");
                        }
                        return false;
                    }
                });
            }
        });

        popupView.findViewById(R.id.get_coins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);
                prepareInterstitial(Mode.coins, AdManager.billingScreenAd100Coins);
            }
        });

        popupView.findViewById(R.id.get_ruby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play(R.raw.sound_button);
                prepareInterstitial(Mode.ruby, AdManager.billingScreenAd1Ruby);
            }
        });

        contentTextView = (TextView) popupView.findViewById(R.id.messageTextView);
        progressView = popupView.findViewById(R.id.progress_view);
    }

    private void prepareInterstitial(Mode mMode, String pubId) {
        // For example, with 2 seconds left the "%s" in the wait message becomes "2" and no ad is
        // requested.
        if (secondsLeft > 0) {
            mainScreen.showToastUiThread(mainScreen.getString(R.string.wait_until_ad_loaded).replace("%s", "" + secondsLeft));
        } else {
            progressView.setVisibility(View.VISIBLE);
            mainScreen.soundNotification(R.raw.sound_button);
            // The mode is stored before requesting the ad, so the result handler knows which
            // currency to credit.
            mode = mMode;

            AdManager.getInstance().prepareInterstitial(pubId);
        }
    }

    private void handleProgressView(final int visibility) {
        getContentView().post(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(visibility);
            }
        });
    }

    /**
     * Shows the text fully opaque and leaves it there; showFadingMessage is the variant that fades
     * out.
     */
    public void showMessage(final String message) {
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                contentTextView.setText(message);
                contentTextView.setAlpha(1f);
            }
        });
    }

    public void showMessage(final int message) {
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                contentTextView.setText(message);
                contentTextView.setAlpha(1f);
            }
        });
    }

    /**
     * Alpha is reset to 1 first, so text left transparent by an earlier fade reappears, then it
     * fades to 0 over 2100 ms.
     */
    public void showFadingMessage(final int message) {
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                contentTextView.setText(message);
                contentTextView.setAlpha(1f);
                contentTextView.animate().setDuration(2100).alpha(0);
            }
        });
    }

    /**
     * EventBus registration happens here, so ad results are delivered only while the popup is
     * shown.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setAnimationStyle(R.style.WindowAnimation);
        EventBus.getDefault().register(this);
        super.showAtLocation(parent, gravity, x, y);

        final BillingPopupWindow window = this;
        // On dismissal, unregisters from EventBus and cancels any running cooldown timer.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().unregister(window);
                if (countDownTimer != null)
                    countDownTimer.cancel();
            }
        });
    }

    /**
     * Code -1 tells AdManager to show the ad and returns with no credit and no cooldown. Codes 2
     * and 3 show the lucky message. Any other code skips the message but still goes on to
     * crediting and the cooldown.
     */
    public void onEventMainThread(AdManager.AdLoadResult event) {
        Log.i(TAG, "AdLoadResult " + event.code);
        switch (event.code) {
            case -1:
                AdManager.getInstance().showAd();
                return;
            case 2:
                showMessage(R.string.you_are_lucky);
                break;
            case 3:
                showMessage(R.string.you_are_lucky);
                break;
        }

        // The credit is sent 400 ms later, through a Handler created here on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Mode.coins.equals(mode))
                    notifyServerCurrency1();
                else
                    notifyServerCurrency2();
            }
        }, 400);


        progressView.setVisibility(View.INVISIBLE);
        countDownTimerStarted = true;

        // Lasts 3000 ms with a tick every 1000 ms. secondsLeft is truncated to whole seconds, so
        // 2990 ms left gives 2 and 1990 ms gives 1.
        countDownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                secondsLeft = (int) (millisUntilFinished / 1000);
            }

            public void onFinish() {
                progressView.setVisibility(View.INVISIBLE);
                secondsLeft = 0;
                countDownTimerStarted = false;
            }
        };
        countDownTimer.start();
    }

    /**
     * Coins are refreshed from the locally stored profile's currency1, not from the returned Long;
     * errors show nothing.
     */
    private void notifyServerCurrency1() {
        ApplicationWrapper.getInstance().getProtocol().sendAddCoinsCommand(new UIObjectErrCallback<String, Long>() {
            @Override
            public boolean onSuccess(Long msg) {
                showFadingMessage(R.string.you_become_100coins);
                mainScreen.refreshCoins(BeanStoreManager.getUserProfile().currency1);
                return false;
            }

            @Override
            public boolean onError(String error) {
                return false;
            }
        });
    }

    /**
     * Rubies are refreshed from the stored profile's currency2; errors show nothing.
     */
    private void notifyServerCurrency2() {
        ApplicationWrapper.getInstance().getProtocol().sendAddRubyCommand(new UIObjectErrCallback<String, Long>() {
            @Override
            public boolean onSuccess(Long msg) {
                showFadingMessage(R.string.you_become_1ruby);
                mainScreen.refreshRubys(BeanStoreManager.getUserProfile().currency2);
                return false;
            }

            @Override
            public boolean onError(String error) {
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Selects which server credit call the ad result triggers.
     */
    private enum Mode {
        coins, ruby
    }
}
