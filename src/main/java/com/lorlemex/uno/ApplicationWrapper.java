/*
 * Sets up process-wide services at startup and drives the network protocol from connectivity
 * changes. onCreate publishes the instance for getInstance, then initializes crash reporting, ads,
 * analytics, storage, the server list, sounds and the image loader, and finally creates the
 * Protocol and registers a connectivity receiver. Each connectivity broadcast calls
 * onNetworkStateChanged, which either tells the protocol there is no internet or prepares the
 * server list and starts listening. Messages and dialogs are posted as events on the default event
 * bus rather than shown directly.
 */
package com.lorlemex.uno;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.lorlemex.events.ProtocolState;
import com.lorlemex.events.ui.InfoDialog;
import com.lorlemex.net.NetworkUtil;
import com.lorlemex.ui.SoundManager;
import com.lorlemex.ui.UIToastCallback;
import com.lorlemex.uno.net.util.ServerChooseUtil;
import com.lorlemex.uno.net.websocket.Protocol;
import com.lorlemex.uno.util.BeanStoreManager;
import com.lorlemex.util.Analytics;
import com.lorlemex.util.Qw;
import com.lorlemex.util.ads.AdManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(mailTo = "crash.reports@mail.example", mode = ReportingInteractionMode.TOAST, resToastText = R.string.acra_toast)
public class ApplicationWrapper extends Application {

    /**
     * Null until onCreate runs.
     */
    private static ApplicationWrapper instance;

    private static String LOG = "ApplicationWrapper";
    public static int actualVersion = 18;

    private BroadcastReceiver networkChangeReceiver;

    public static ApplicationWrapper getInstance() {
        return instance;
    }

    protected Protocol protocol;
    private UIToastCallback toastHandlerCallback;
    
    public Protocol getProtocol() {
        return protocol;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Qw.setLogsEnabled(false);

        Log.w(LOG, "onCreate");
        instance = this;
        // Handed to Protocol and ServerChooseUtil; each message id they report is posted on the
        // event bus through showMessage(int), and false is returned.
        toastHandlerCallback = new UIToastCallback() {
            @Override
            public boolean handleMessage(int messageId) {
                showMessage(messageId);
                return false;
            }
        };

        //crash reports
        ACRA.init(this);
        //ads
        AdManager.getInstance().init(this);
        //Analytics
        Analytics.init(this, R.xml.global_tracker);
        //datastore and servers
        BeanStoreManager.init(this);
        //serverlist
        ServerChooseUtil.initStorage(BeanStoreManager.getPmanager());
        //sounds
        SoundManager sm = SoundManager.getInstance();
        // The stored setting is a disabled flag, so it is inverted here; it is read from
        // BeanStoreManager, which has to be initialized above.
        sm.setSoundOn(!BeanStoreManager.isSoundDisabled());
        // Each sound is keyed by its raw resource id, which is the id SoundManager.play expects
        // later.
        sm.loadSound(this, R.raw.sound_button);
        sm.loadSound(this, R.raw.sound_check);
        sm.loadSound(this, R.raw.sound_got_it);
        sm.loadSound(this, R.raw.sound_notification);
        sm.loadSound(this, R.raw.button_small_2);

        // UNIVERSAL IMAGE LOADER SETUP
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Thread.NORM_PRIORITY - 2 gives priority 3, which keeps image loading below threads at
        // normal priority.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(20 * 1024 * 1024); // 20 Mb
        // LIFO makes the most recently requested images load first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        // Default display options: a fallback drawable when loading fails, disk caching, and
        // corners rounded with radius 20.
        DisplayImageOptions dio = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.avatar_not_loaded)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
        config.defaultDisplayImageOptions(dio);
        config.denyCacheImageMultipleSizesInMemory();
        ImageLoader.getInstance().init(config.build());

        //protocol
        protocol = new Protocol(this, toastHandlerCallback);
        
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver can fire right after
        // registration; protocol must already exist by then, which is why this step comes last.
        registerNetworkChangeReceiver();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterNetworkChangeReceiver();
        Log.w(LOG, "onTerminate");
        SoundManager.getInstance().release();
    }

    public void onNetworkStateChanged(int netState) {
        Log.w(LOG, "onNetworkStateChanged " + netState);
        switch (netState) {
            case NetworkUtil.TYPE_NOT_CONNECTED:
                Log.w(LOG, "no inet");
                protocol.onNoInet();
                break;
            default:
                ServerChooseUtil.init(toastHandlerCallback, protocol);
                // If the server list is not ready yet, the protocol is told NO_SERVERSLIST instead
                // of starting to listen.
                if (ServerChooseUtil.isReady()) {
                    protocol.startListening();
                } else {
                    protocol.onNetworkStateChanged(ProtocolState.NO_SERVERSLIST);
                }
        }
    }

    public void registerNetworkChangeReceiver() {
        // The null check means repeated calls register only one receiver.
        if(networkChangeReceiver==null) {
            Log.w(LOG, "registerNetworkChangeReceiver");
            networkChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int status = NetworkUtil.getConnectivityStatus(context);
                    onNetworkStateChanged(status);
                }
            };
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Also stops the protocol and removes it from the event bus, so afterwards it gets neither
     * network changes nor bus events.
     */
    public void unregisterNetworkChangeReceiver() {
        unregisterReceiver(networkChangeReceiver);
        protocol.stopListening();
        EventBus.getDefault().unregister(protocol);
    }

    /**
     * Posting an InfoDialog, a String or an Integer lets subscribers tell these three kinds apart
     * by event type.
     */
    public void showDialog(int i)
    {
        EventBus.getDefault().post(new InfoDialog(i));
    }

    public void showMessage(String string) {
        EventBus.getDefault().post(string);
    }

    public void showMessage(int i) {
        EventBus.getDefault().post(i);
    }

    /**
     * Updates both the live flag in SoundManager and the persisted setting, which is stored
     * inverted as sound disabled.
     */
    public static void setSoundEnabled(boolean b) {
        SoundManager.getInstance().setSoundOn(b);
        BeanStoreManager.setSoundDisabled(!b);
    }
}
