/*
 * Hosts the libGDX game on Android and gives it platform services to call: sign-in, sharing, store
 * rating, interstitial ads, feedback email, toasts and a pixmap file cache. onCreate sets up a
 * full-screen window and measures the visible display frame into an AndroidView, which it keeps
 * current on layout changes. It then initializes storage, localization and analytics and starts
 * the game with an ApplicationBundle wrapping that view. Each sign-in request stores its callback
 * in signInCallback and launches an account picker or VK login; onActivityResult picks the branch
 * by request code and reports back to that stored callback. Google tokens are fetched by
 * GoogleAuthDataAcqTask off the main thread, and most public methods post their work to the UI
 * thread, so callers need not be on it.
 */
package com.lorlemex.gdx_engine;

import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorlemex.gdx_engine.auth.OAuth2DataBean;
import com.lorlemex.uno.R;
import com.lorlemex.uno.UnoGame;
import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.util.gcm.RegistrationIntentService;
import com.lorlemex.uno.util.gcm.NotificationUtil;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.utils.Analytics;
import com.mirator.utils.EmailUtil;
import com.mirator.utils.I18n;
import com.mirator.utils.ads.CustomAdRequestBuilder;
import com.mirator.utils.handler.UIObjectErrCallback;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.util.VKUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AndroidLauncher extends AndroidApplication {

    /**
     * Request code for the Google account picker and for the consent intent from a recoverable
     * auth error; onActivityResult matches on it to read the chosen account.
     */
    public static final int GoogleActivityResultCode = 123;
    /**
     * onActivityResult hands results to VKSdk only under this request code, so VK login results
     * must come back with it.
     */
    public static final int VkActivityResultCode = 10485;

    // VK application id
    private static final int VK_APP_ID = 0;

    /**
     * Tag for every Log call here, taken from the runtime simple class name.
     */
    private String LOG = getClass().getSimpleName();

	private Context context;
    /**
     * Set in onCreate, so getInstance returns null until the first onCreate runs; a later onCreate
     * replaces it with the newer activity.
     */
    private static AndroidLauncher instance = null;

    android.view.View rootView;

    /**
     * Last measured visible frame size; the layout listener compares against these so AndroidView
     * is told only about real changes.
     */
    private int width, height;

    private AndroidView androidView;

    /**
     * Assigned near the end of onCreate and null before that.
     */
    public SigninInterface signinInterface;


    public static AndroidLauncher getInstance() {
        return instance;
    }

    @Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All three motion sensors are off; useWakelock keeps the screen on while the game runs.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useGyroscope = false;
        // Full-screen flags are applied before the frame is measured, so the first size already
        // excludes nothing the status bar would take.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // The visible display frame is the part of the window not covered by system windows such
        // as the soft keyboard, so it can be smaller than the screen.
        rootView = getWindow().getDecorView().getRootView();
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        width = rect.width();
        height = rect.height();
        androidView = new AndroidView(width, height);


        // Layout-change listeners exist only from Honeycomb on; on older devices the size measured
        // above is never updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            rootView.addOnLayoutChangeListener(new android.view.View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(android.view.View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        Rect rect = new Rect();
                        rootView.getWindowVisibleDisplayFrame(rect);
                        Log.i(LOG, "onLayoutChange " + rect.toString());

                        // onLayoutChange fires on every layout pass, so only a real size change is
                        // passed on. For example, a 1080x1920 frame that shrinks to 1080x1120 when
                        // a keyboard opens triggers onSizeChange(1080, 1120).
                        if (width != rect.width() || height != rect.height()) {
                            width = rect.width();
                            height = rect.height();
                            androidView.onSizeChange(width, height);
                        }
                    }
                });
        }


        // Set before the game is initialized, so anything that calls getInstance from here on gets
        // this activity.
        instance = this;
		context = getApplicationContext();


        // BeanStoreManager is initialized first because ServerChooseUtil.init and
        // checkPlayServices later in this method read from it.
        BeanStoreManager.init(context);

        I18n.init(this);

        Analytics.init(this, R.xml.global_tracker);

        UnoGame unoGame = UnoGame.getInstance();
        // The game gets the same AndroidView the layout listener updates, so size changes reach it
        // through that view.
        unoGame.setApplicationBundle(new ApplicationBundle(androidView));
        initialize(unoGame, config);


        ServerChooseUtil.init(BeanStoreManager.getPmanager());


        // Logs the signing certificate fingerprints that VKUtil computes for this package.
        String[] fingerprints = VKUtil.getCertificateFingerprint(this, this.getPackageName());
        Log.e(LOG, "fingerprints " + fingerprints.length);
        for (String f : fingerprints) {
            Log.e(LOG, "fingerprints " + f);
        }


        this.signinInterface = new SigninInterface() {
            @Override
            public void init() {

                // VKSdk.initialize is posted to the UI thread, so init can be called from any
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(LOG, "init VK SDK");
                        VKSdk.initialize(getContext(), VK_APP_ID, null);
                    }
                });

            }

            @Override
            public void runVkAuth(UIObjectErrCallback<String, OAuth2DataBean> callback) {
                // Stored before anything starts, so the VK login result in onActivityResult
                // reports to this callback.
                signInCallback = callback;
                VKAccessToken vkAccessToken = VKAccessToken.currentToken();

                // An unexpired current token is reused without any UI, and the callback runs at
                // once on the caller's thread.
                if (vkAccessToken != null && !vkAccessToken.isExpired()) {
                    OAuth2DataBean oAuth2Data = new OAuth2DataBean(vkAccessToken);
                    callback.onSuccess(oAuth2Data);
                }
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starts the VK login screen; its outcome returns through
                            // onActivityResult under VkActivityResultCode.
                            VKSdk.login(AndroidLauncher.this, "wall");
                        }
                    });
                }
            }

            @Override
            public void runGoogleAuth(UIObjectErrCallback<String, OAuth2DataBean> callback) {

                signInCallback = callback;
                try {
                    // Offers only Google accounts, and the true argument makes the chooser appear
                    // even when the device has a single account.
                    Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE}, true, null, null, null, null);
                    startActivityForResult(intent, GoogleActivityResultCode);
                } catch (android.content.ActivityNotFoundException ex) {
                    // No installed activity can handle the picker intent, so the caller gets
                    // ERR_NO_ACTIVITY right away.
                    callback.onError(SigninInterface.ERR_NO_ACTIVITY);
                    ex.printStackTrace();
                }

            }
        };


		// The push registration service is started only when Play services report success.
		if (checkPlayServices()) {

			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}

	}

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Returns true only when Play services are available. A user-recoverable error shows the
	 * resolution dialog at most once, because a stored flag remembers that it was shown, and then
	 * returns false. Any other error logs, finishes the activity and returns false.
	 */
	private boolean checkPlayServices() {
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

	/**
	 * Builds the string passed to EmailUtil from the package name plus "/feedback", adding "/uid"
	 * only for a positive uid. For example, uid 42 gives "<package>/feedback/42", while 0 or a
	 * negative uid gives "<package>/feedback".
	 */
	public void emailDialog(final long uid) {
		this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				Context context = getApplicationContext();

                String string = context.getPackageName() + "/feedback";
                if (uid > 0) {
                    string += "/" + uid;
                }

                EmailUtil.sendEmail(context, string, R.string.reports_email);
			}
		});
	}

    /**
     * Shared by the Google and VK flows; each new sign-in request overwrites it, so only the most
     * recent caller receives results.
     */
    private com.mirator.utils.handler.UIObjectErrCallback<String,OAuth2DataBean> signInCallback;

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.i(LOG, "onActivityResult " + requestCode + " " + resultCode);
        switch(requestCode) {
            case GoogleActivityResultCode:
                // On success the picker returns the account name in its extras; a non-null error
                // message is reported as is, otherwise the token is fetched in the background.
                if (resultCode==RESULT_OK) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    Log.i(LOG, "account " + data.getExtras().toString());

                    String errorMessage = data.getStringExtra(AccountManager.KEY_ERROR_MESSAGE);

                    if (errorMessage != null) {
                        signInCallback.onError(errorMessage);
                    }
                    else {
                        GoogleAuthDataAcqTask dataAcqTask = new GoogleAuthDataAcqTask(accountName, signInCallback);
                        dataAcqTask.execute();
                    }
                }
                else if(resultCode == RESULT_CANCELED) {
                    signInCallback.onError(SigninInterface.ERR_CANCELLED);
                }
                break;
            case VkActivityResultCode:
                // Only RESULT_OK is passed to VKSdk; VKSdk.onActivityResult returns false when the
                // result is not its own, and then the superclass handles it.
                if (resultCode==RESULT_OK) {
                    try {
                        VKCallback<VKAccessToken> callback = new VKCallback<VKAccessToken>() {
                            @Override
                            public void onResult(VKAccessToken res) {
                                // Пользователь успешно авторизовался
                                Log.i(LOG, "vk auth ok");

                                OAuth2DataBean oAuth2Data = new OAuth2DataBean(res);
                                signInCallback.onSuccess(oAuth2Data);
                            }

                            @Override
                            public void onError(VKError error) {
                                // Произошла ошибка авторизации (например, пользователь запретил авторизацию)
                                Log.i(LOG, "vk auth error " + error.toString());
                                signInCallback.onError(error.toString());
                            }
                        };

                        if (!VKSdk.onActivityResult(requestCode, resultCode, data, callback)) {
                            super.onActivityResult(requestCode, resultCode, data);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        // any other failure is silently ignored
                    }

                }
                break;
        }
    }

    Toast toast = null;

    /**
     * Posts through the handler inherited from AndroidApplication, so it can be called from any
     * thread; it shows a short toast centred on screen, built with the application context.
     */
    public void toast(final String string) {
        handler.post(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Same as the string overload, but the text comes from a string resource.
     */
    public void toast(final int resId) {
        handler.post(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }


    public void prepare() {
    }

    @Override
    protected void onPause() {
        // I18n.init runs again with this activity on every pause and resume, before libGDX's own
        // handling.
        I18n.init(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        I18n.init(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Store page link for this package, appended to the share text in each share method.
     */
    private String getMarketUrl() {
        return "http://play.google.com/store/apps/details?id=" + this.getPackageName();
    }


    /**
     * Targets one exact activity by package and class name; resolveActivity returns null when that
     * app is not installed, which leads to the app_not_installed toast instead of an exception.
     */
    public void share_Vk() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, I18n.__(R.string.share_text) + "\n" + getMarketUrl());
                intent.setClassName("com.vkontakte.android", "com.vkontakte.android.SendActivity");

                if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(R.string.app_not_installed);
                }
            }
        });
    }

    public void share_Odnoklassniki() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setPackage limits the send intent to a single app package; if no activity in it
                // resolves, the user gets the not-installed toast.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, I18n.__(R.string.share_text) + "\n" + getMarketUrl());
                intent.setPackage("ru.ok.android");

                if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(R.string.app_not_installed);
                }
            }
        });
    }

    /**
     * Lists every activity that accepts plain-text sends and starts each one whose class name
     * contains the given substring. If several match, each is started in turn; the toast appears
     * only when none started.
     */
    public void share_Facebook() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, I18n.__(R.string.share_text) + "\n" + getMarketUrl());

                boolean success = false;

                final PackageManager pm = getContext().getPackageManager();

                List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.name.contains("facebook")) {
                        intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));

                        try {
                            getContext().startActivity(intent);
                            success = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!success) {
                    toast(R.string.app_not_installed);
                }

            }
        });

    }

    /**
     * Same package-restricted send as the other share methods, aimed at a different app package.
     */
    public void share_Whatsapp() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, I18n.__(R.string.share_text) + "\n" + getMarketUrl());
                intent.setPackage("com.whatsapp");

                if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(R.string.app_not_installed);
                }
            }
        });

    }


    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    public void share_PlayMarket() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The market scheme throws ActivityNotFoundException when no store app handles it;
                // the fallback opens the store web page, and that second startActivity is not
                // guarded.
                try {
                    Intent rateIntent = rateIntentForUrl("market://details");
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = rateIntentForUrl("http://play.google.com/store/apps/details");
                    startActivity(rateIntent);
                }
            }
        });
    }




    /**
     * Reused while the same ad unit id is requested and replaced by a new object when the id
     * changes.
     */
    InterstitialAd mInterstitialAd;

    /**
     * The listener is attached only when the ad object is created, so showImmediately and
     * afterAdClosed come from the first call for an ad unit id. Later calls with the same id only
     * request a new ad and keep those first values.
     */
    public void loadInterstitial(final String adUnitId, final boolean showImmediately, final Runnable afterAdClosed) {
        Log.i(LOG, "loadInterstitial " + adUnitId);

        // Create the interstitial.
        if (mInterstitialAd == null || !mInterstitialAd.getAdUnitId().equals(adUnitId)) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(adUnitId);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    Log.i(LOG, "ad loaded " + adUnitId);
                    Analytics.sendGAEvent("ads", "load ok", adUnitId);

                    // Shows the ad as soon as it finishes loading, through the UI-thread path in
                    // showInterstitial.
                    if (showImmediately) showInterstitial();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.i(LOG, "ad closed");

                    Analytics.sendGAEvent("ads", "closed", adUnitId);

                    if (afterAdClosed != null) {
                        afterAdClosed.run();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.i(LOG, "ad failed to load " + adUnitId + " " + errorCode);
                    // For failed loads, the error code takes the event's action slot, so each
                    // failure code is counted separately.
                    Analytics.sendGAEvent("ads", String.valueOf(errorCode), adUnitId);

                }
            });

            requestAd();
        } else {
            requestAd();
        }

    }

    /**
     * Needs mInterstitialAd to be set already, which loadInterstitial ensures. The analytics event
     * is sent on the caller's thread, while loadAd is posted to the UI thread.
     */
    private void requestAd() {
        // Create ad request.
        final AdRequest adRequest = CustomAdRequestBuilder.build();

        Analytics.sendGAEvent("ads", "try_load", mInterstitialAd.getAdUnitId());
        // Begin loading your interstitial.

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.loadAd(adRequest);
            }
        });
    }

    public void showInterstitial() {

        // Show the interstitial.

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the ad only when it has finished loading; the screen-change event below is
                // sent whether or not an ad was shown.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                    Log.i(LOG, "showInterstitial ready");

                    Log.i(LOG, "showing Interstitial...");

                    mInterstitialAd.show();
                }
                Analytics.sendScreenChangeEvent("com.google.android.gms.ads.AdActivity");
            }
        });

    }



    /**
     * Reads "<external cache dir>/<hash>.cim", e.g. hash "ab12" maps to ab12.cim. The name matches
     * writeToCache, so pixmaps written there can be read back; readCIM throws GdxRuntimeException
     * when the file is missing or unreadable.
     */
    public Pixmap readFromCache(final String hash) throws GdxRuntimeException {
        return PixmapIO.readCIM(new FileHandle(new File(getExternalCacheDir() + File.separator + hash + ".cim")));

    }

    /**
     * Writes the pixmap in CIM format under the same path scheme readFromCache uses.
     */
    public void writeToCache(Pixmap pixmap, final String imgHash) throws GdxRuntimeException {
        PixmapIO.writeCIM(new FileHandle(new File(getExternalCacheDir() + File.separator + imgHash + ".cim")), pixmap);
    }

    public boolean isAppInForeground() {
        return NotificationUtil.isForeground(this);
    }


    private static final String EMAIL_SCOPE = "https://www.googleapis.com/auth/userinfo.email";
    private static final String G_PLUS_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.me";
    private static final String USERINFO_SCOPE = "https://www.googleapis.com/auth/userinfo.profile";
    /**
     * Joins the scopes with spaces behind a single "oauth2:" prefix, the form
     * GoogleAuthUtil.getToken expects when several scopes are requested at once.
     */
    public static final String G_PLUS_SCOPES = G_PLUS_SCOPE + " " + USERINFO_SCOPE + " " + EMAIL_SCOPE;

    /**
     * Fetches a Google access token for the chosen account off the main thread, because
     * GoogleAuthUtil.getToken blocks. Success and failure are both reported from doInBackground,
     * so the callback runs on the background thread; the params argument is unused.
     */
    class GoogleAuthDataAcqTask extends AsyncTask<String, Void, Void> {

        private final String accountName;
        private UIObjectErrCallback<String,OAuth2DataBean> callback;
        private String LOG = getClass().getSimpleName();

        public GoogleAuthDataAcqTask(final String accountName, UIObjectErrCallback<String,OAuth2DataBean> callback) {
            super();
            this.accountName = accountName;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(String... params) {
            OAuth2DataBean oAuth2Data = new OAuth2DataBean();
            Log.i(LOG, "accountName " + accountName);
            try {
                oAuth2Data.accessToken = GoogleAuthUtil.getToken(getContext(), accountName, AndroidLauncher.G_PLUS_SCOPES);
            } catch (UserRecoverableAuthException userAuthEx) {
                // Start the user recoverable action using the intent returned by getIntent()
                startActivityForResult(userAuthEx.getIntent(), GoogleActivityResultCode);
                return null;
            } catch (IOException transientEx) {
                // Network or server error, try later
                transientEx.printStackTrace();
                // A network or server failure is reported as ERR_GOOGLE_IOEXCEPTION_TOKEN.
                callback.onError(SigninInterface.ERR_GOOGLE_IOEXCEPTION_TOKEN);
                return null;
            } catch (GoogleAuthException e) {
                // Failure. The call is not expected to ever succeed so it should not be
                // retried.
                e.printStackTrace();
                Log.d(LOG, "Fatal Authorization Exception" + e.getLocalizedMessage());
                // A GoogleAuthException that is not user-recoverable is reported as ERR_FATAL.
                callback.onError(SigninInterface.ERR_FATAL);
                return null;
            }
            // The account name serves as the email, and the type marks the token as coming from
            // Google.
            oAuth2Data.email = accountName;
            oAuth2Data.type  = "google";

            callback.onSuccess(oAuth2Data);

            return null;
        }

        @Override
        protected void onPostExecute(final Void param) {
            super.onPostExecute(param);
            // Drops the callback reference once the task is done.
            callback = null;
            return;
        }
    }

}
