/*
 * Acts as the application's single libGDX Game. create() builds the UI skins, the screen-scaled
 * fonts and the sizes published through SizingHelper, registers sounds, starts the network
 * Protocol, and picks the registration or start screen depending on whether a stored user profile
 * exists. Network states reported by the Protocol drive one progress dialog at a time. Screen
 * changes go through setScreen, which skips a switch to the same screen class and disposes the
 * previous screen, while net_switchScreen lets other threads request a switch on the render
 * thread. A map of per-screen-class command queues lets code queue UiRunnable work that the screen
 * pulls one item at a time, and most other methods forward to the Android launcher interface.
 */
package com.lorlemex.uno;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.lorlemex.gdx_engine.AndroidLauncher;
import com.lorlemex.gdx_engine.ApplicationBundle;
import com.lorlemex.gdx_engine.SizeChangeListener;
import com.lorlemex.gdx_engine.View;
import com.lorlemex.gdx_engine.util.SoundManager;
import com.lorlemex.uno.events.ProtocolState;
import com.lorlemex.uno.net.websocket.Protocol;
import com.lorlemex.uno.ui.SizingHelper;
import com.lorlemex.uno.ui.Sounds;
import com.lorlemex.uno.ui.screen.BaseCommandExecutableScreen;
import com.lorlemex.uno.ui.screen.GameScreen;
import com.lorlemex.uno.ui.screen.NewGameScreen;
import com.lorlemex.uno.ui.screen.RegisterScreen;
import com.lorlemex.uno.ui.screen.StartScreen;
import com.lorlemex.uno.ui.screen.UiRunnable;
import com.lorlemex.uno.util.beans.game.CurrentGameBean;
import com.lorlemex.uno.util.beans.user.UserProfile;
import com.lorlemex.uno.util.storage.BeanStoreManager;
import com.mirator.gdxdialogs.core.GDXDialogs;
import com.mirator.gdxdialogs.core.GDXDialogsSystem;
import com.mirator.gdxdialogs.core.dialogs.GDXProgressDialog;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class UnoGame extends Game {
    /**
     * Last network state reported by the Protocol callback in create(); it stays null until the
     * first report arrives.
     */
    public ProtocolState protocolState;
    private String LOG = getClass().getSimpleName();
    public Skin skin;              // таблица стилей
    public Skin cardsSkin;              // таблица стилей для карт
    /**
     * Visible-area view supplied by setApplicationBundle; getKeyboardHeight reads it, so
     * setApplicationBundle must be called before that.
     */
    private View view;
    /**
     * Tiled background built in create() from the background_dark_raw region of the UI atlas.
     */
    public TiledDrawable background;

    /**
     * Returns the instance created when the class loads; nothing is created lazily, so every
     * caller shares the same object.
     */
    public static UnoGame getInstance() {
        return ourInstance;
    }

    private static UnoGame ourInstance = new UnoGame();
    private UserProfile userProfile;
    private Protocol protocol;
    /**
     * The single progress dialog currently tracked; showNetworkingDialog replaces it and
     * hideNetworkingDialog dismisses it.
     */
    private GDXProgressDialog progressDialog;
    public static String billingScreenAd100Coins = "<AD_UNIT_ID_BILLING_100_COINS>";
    public static String billingScreenAd1Ruby = "<AD_UNIT_ID_BILLING_1_RUBY>";
    public static String resultScreenAd = "<AD_UNIT_ID_RESULT_SCREEN>";
    public static String fallbackFullScreenAd = "<AD_UNIT_ID_FALLBACK_FULLSCREEN>";
    /**
     * Pending UI commands keyed by screen class; getUiCommands takes from the front of each list,
     * so commands run first-in first-out, and a key exists only after registerListener or
     * addCommand creates it.
     */
    private ConcurrentHashMap<Class, ArrayList<UiRunnable>> uiCommands = new ConcurrentHashMap<Class, ArrayList<UiRunnable>>();


    public AndroidLauncher androidInterfaces;   //  интерфейсы Android
    public CurrentGameBean gameBean;    //  Игра находящаяся в процессе которой пользователь может в данный момент играть
    public boolean userRelationsListRefreshed = false;
    /**
     * Version code of this build, taken from the generated BuildConfig.
     */
    public int actualVersion = BuildConfig.VERSION_CODE;
    public boolean mustRedraw = true;

    /**
     * Generates a FreeType font sized for the current screen width, adds it to skin under
     * font_name, and recomputes the relative scales and pixel sizes kept in SizingHelper; skin
     * must already exist. The font is generated at the largest size, and smaller text sizes are
     * expressed as scale factors of it.
     */
    private void addFont(String ttf_file, String font_name, String characters) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(ttf_file));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();

        float screenWidth = Gdx.graphics.getWidth();
        Gdx.app.log(LOG, "screen " + screenWidth + "x" + Gdx.graphics.getHeight() + ", density: " + Gdx.graphics.getDensity());

        float characters_small_line, characters_medium_line, characters_big_line, characters_biggest_line;

        // Sets how many characters fit on a line for each text size. Widths up to 320 and widths
        // above 480 use the same counts, while 321 to 480 fits more characters per line; for
        // example, a 720 px width takes the last branch.
        if (screenWidth <= 320) {
            characters_small_line = 25;
            characters_medium_line = 20;
            characters_big_line = 18;
            characters_biggest_line = 15;
        } else if (screenWidth <= 480) {
            characters_small_line = 26;
            characters_medium_line = 23;
            characters_big_line = 20;
            characters_biggest_line = 18;
        } else {
            characters_small_line = 25;
            characters_medium_line = 20;
            characters_big_line = 18;
            characters_biggest_line = 15;
        }
        // Font pixel size is the width divided by the biggest-line count, truncated: 720 / 15
        // gives 48 px, and 480 / 18 = 26.67 gives 26.
        param.size = (int) (screenWidth / characters_biggest_line);

        param.characters = characters;
        param.shadowColor = Color.GRAY;
        param.genMipMaps = true;
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        BitmapFont font = generator.generateFont(param);
        // The generator is only needed to build the font, so it is disposed right after
        // generation.
        generator.dispose();
        font.setColor(Color.WHITE);
        skin.add(font_name, font);

        float biggestFontSize = screenWidth / characters_biggest_line;

        // масштабы относительно сгенерированного (самого крупного) шрифта
        SizingHelper.fontSizeSmallest = characters_biggest_line / characters_small_line * 0.75f;
        // Each scale is a ratio of characters-per-line counts against the generated size; with 15,
        // 25, 20 and 18 this gives small 0.6, smallest 0.45, medium 0.75 and big about 0.833.
        SizingHelper.fontSizeSmall = characters_biggest_line / characters_small_line;
        SizingHelper.fontSizeMedium = characters_biggest_line / characters_medium_line;
        SizingHelper.fontSizeBig = characters_biggest_line / characters_big_line;

        Gdx.app.log(LOG, "fontSizeSmall " + characters_small_line + " " + SizingHelper.fontSizeSmall);
        Gdx.app.log(LOG, "fontSizeMedium  " + characters_medium_line + " " + SizingHelper.fontSizeMedium);
        Gdx.app.log(LOG, "fontSizeBig  " + characters_big_line + " " + SizingHelper.fontSizeBig);
        Gdx.app.log(LOG, "fontSizeOriginal  " + characters_biggest_line + " " + 1.0f + " biggestFontSize=" + biggestFontSize + "px");

        // Both fonts run this same code, but these values depend only on screen size, so the
        // second call writes the same results again.
        SizingHelper.screenWidth = screenWidth;
        SizingHelper.screenHeight = Gdx.graphics.getHeight();
        // Icon sizes derive from the width: 720 / 9.1 gives about 79.1 px for small, so smallest
        // is about 39.6, big about 118.7 and biggest about 158.2.
        SizingHelper.iconSizeSmall = screenWidth / 9.1f;

        SizingHelper.iconSizeSmallest = SizingHelper.iconSizeSmall / 2;
        SizingHelper.iconSizeBig = SizingHelper.iconSizeSmall * 1.5f;
        SizingHelper.iconSizeBiggest = SizingHelper.iconSizeSmall * 2f;

        // An eighth of the height, for example 160 px on a 1280 px screen.
        SizingHelper.accessPanelHeight = SizingHelper.screenHeight / 8;

        SizingHelper.sw1 = screenWidth / 100;
        SizingHelper.sw2 = 2 * screenWidth / 100;
        SizingHelper.sw5 = 5 * screenWidth / 100;

        // Card height is a fifth of the screen height, with width at 0.64 of height; a 1280 px
        // screen gives 256 by about 163.8.
        SizingHelper.cardHeight = SizingHelper.screenHeight / 5;

        SizingHelper.cardWidth = SizingHelper.cardHeight * 0.64f;
    }

    /**
     * Order matters here. skin must exist before addFont runs. The fonts are added before
     * uiskin.json is loaded so that styles there can refer to them by name. The atlas regions are
     * added before background looks one up.
     */
    @Override
    public void create() {
        androidInterfaces = AndroidLauncher.getInstance();

        Gdx.app.setLogLevel(Application.LOG_INFO);
        skin = new Skin();
        // dialogs must be installed before the Protocol callback can show a progress dialog.
        dialogs = GDXDialogsSystem.install();
        //добавление локализованных шрифтов
        StringBuilder characters = new StringBuilder();
        // Builds the glyph set passed to both fonts; characters outside these ranges and the few
        // symbols appended below are not in the generated fonts.
        for (int i = 0x20; i < 0x7f; i++) {
            //Basic Latin
            characters.append((char) i);
        }
        for (int i = 0xa1; i < 0x2b0; i++) {
            //Latin-1 Supplement, Latin Extended A and B, IPA Extensions
            characters.append((char) i);
        }
        // Greek and Cyrillic.
        for (int i = 0x386; i < 0x4ff; i++) {
            characters.append((char) i);
        }
        //Latin Extended-C
        for (int i = 0x2c60; i < 0x2c7f; i++) {
            characters.append((char) i);
        }
        characters.append("\u2666\u2665\u2660\u2663\u2191\u221e");

        addFont("fonts/Lobster.ttf", "default-font", characters.toString());
        addFont("fonts/Arial.ttf", "arial", characters.toString());

        skin.addRegions(new TextureAtlas(Gdx.files.internal("data/uiskin.atlas")));// битмапы
        skin.load(Gdx.files.internal("data/uiskin.json"));
        cardsSkin = new Skin();
        cardsSkin.addRegions(new TextureAtlas(Gdx.files.internal("data/cards.pack")));

        background = new TiledDrawable(skin.getRegion("background_dark_raw"));

        // Whether sound is on comes from the stored setting and is applied before any sound is
        // registered.
        SoundManager.soundEnabled(!BeanStoreManager.isSoundDisabled());
        SoundManager.add(Sounds.button, Gdx.audio.newSound(Gdx.files.internal("sounds/button.wav")));
        SoundManager.add(Sounds.check, Gdx.audio.newSound(Gdx.files.internal("sounds/check.ogg")));
        SoundManager.add(Sounds.got_it, Gdx.audio.newSound(Gdx.files.internal("sounds/got_it.wav")));
        SoundManager.add(Sounds.win, Gdx.audio.newSound(Gdx.files.internal("sounds/win.ogg")));
        SoundManager.add(Sounds.notification_bubble, Gdx.audio.newSound(Gdx.files.internal("sounds/bubble_notification.ogg")));
        SoundManager.add(Sounds.notification, Gdx.audio.newSound(Gdx.files.internal("sounds/notification.wav")));
        SoundManager.add(Sounds.coins, Gdx.audio.newSound(Gdx.files.internal("sounds/spend_coins.ogg")));

        SoundManager.add(Sounds.card_take, Gdx.audio.newSound(Gdx.files.internal("sounds/take_cards.ogg")));
        SoundManager.add(Sounds.card_taked, Gdx.audio.newSound(Gdx.files.internal("sounds/cards_taked_at_start.ogg")));
        SoundManager.add(Sounds.card_throw, Gdx.audio.newSound(Gdx.files.internal("sounds/throw_card.ogg")));
        SoundManager.add(Sounds.time_to_act, Gdx.audio.newSound(Gdx.files.internal("sounds/time_to_act.ogg")));


        // Logging moves from INFO during asset loading to DEBUG for the rest of the run.
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        // Catches the back key so it reaches the screens instead of triggering the default back
        // behaviour.
        Gdx.input.setCatchBackKey(true);
        Gdx.app.log(LOG, "create");
        Gdx.app.log(LOG, "density " + Gdx.graphics.getDensity());
        Gdx.app.log(LOG, "screen " + Gdx.graphics.getHeight() + " " + Gdx.graphics.getWidth());
        Gdx.graphics.requestRendering();
        androidInterfaces.prepare();

        // Read into a local only to choose the first screen; the userProfile field stays unset
        // until getUserProfile or updateUserProfile fills it.
        UserProfile userProfile = BeanStoreManager.getUserProfile();
        Gdx.app.log(LOG, "userProfile " + (userProfile == null ? false : true));

        gameBean = CurrentGameBean.getInstance();
        // The Protocol is bound to the shared game bean. Its callback records each state and maps
        // it to a dialog action, so states without a case leave the current dialog as it is.
        protocol = new Protocol(gameBean) {
            @Override
            public void onNetworkStateChanged(ProtocolState protocolState) {
                UnoGame.this.protocolState = protocolState;
                switch (protocolState) {
                    case NO_INET:
                        showNetworkingDialog(R.string.no_connection_to_internet);
                        break;
                    case READY:
                        hideNetworkingDialog();
                        break;
                    case DISCONNECTED:
                        showNetworkingDialog(R.string.gameserver_connection_lost);
                        break;
                    case NO_SERVERSLIST:
                        showNetworkingDialog(R.string.getting_servers_list);
                        break;
                    // CONNECTED shows the authentication message only when a token is stored;
                    // otherwise the previous dialog stays up.
                    case CONNECTED:
                        if (BeanStoreManager.getAuthToken() != null) {
                            showNetworkingDialog(R.string.processing_auth);
                        }
                        break;
                }
            }
        };
        // Authentication is requested before the first screen is chosen.
        protocol.authenticate();


        if (userProfile == null) {
            // нет данных, переходим к регистрации
            setScreen(new RegisterScreen());
        } else {
            // есть данные, переходим к главному экрану
            setStartScreen();
        }
    }

    /**
     * Shows a progress dialog with the given string resource only while the app is in the
     * foreground, dismissing any previous one first so that one dialog is shown at a time. In the
     * background the call does nothing, and any existing dialog is left in place.
     */
    private void showNetworkingDialog(int r) {
        if (androidInterfaces.isAppInForeground()) {
            hideNetworkingDialog();
            Gdx.app.log(LOG, "showNetworkingDialog " + androidInterfaces.getString(r));
            progressDialog = dialogs.newDialog(GDXProgressDialog.class);
            progressDialog.setMessage(androidInterfaces.getString(r));
            progressDialog.build().show();
        }
    }

    public String getString(int id) {
        return androidInterfaces.getString(id);
    }

    /**
     * Does nothing but log when no dialog has been shown yet.
     */
    private void hideNetworkingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Gdx.app.log(LOG, "hideNetworkingDialog ");
    }

    /**
     * Ignores a switch to a screen of the same class as the current one, so the passed instance is
     * neither shown nor disposed here. Otherwise the old screen is disposed before the base class
     * hides it and shows the new one.
     */
    @Override
    public void setScreen(Screen screen) {
        Screen screenOld = getScreen();

        if (screenOld != null) {
            if (screenOld.getClass().equals(screen.getClass())) {
                // зачем нам новый? если текущий тот же самый
                return;
            } else {
                screenOld.dispose();
            }
        }

        super.setScreen(screen);
    }

    /**
     * Calls the base setScreen directly, bypassing the same-class check. After the current screen
     * is disposed, a fresh StartScreen replaces it even when it is already a StartScreen.
     */
    public void reloadLanguage() {
        getScreen().dispose();
        super.setScreen(new StartScreen());
    }

    /**
     * Returns the current screen when it is already a GameScreen; otherwise it creates a new one
     * and switches to it, so callers always get a GameScreen back.
     */
    public GameScreen getGameScreen() {
        Screen screen = getScreen();

        if (screen instanceof GameScreen) {
            return (GameScreen) screen;
        }

        screen = new GameScreen();
        setScreen(screen);

        return (GameScreen) screen;
    }

    private void setNewGameScreen() {
        setScreen(new NewGameScreen());
    }

    /**
     * Posts the switch to the render thread through postRunnable, so network code can call it; the
     * switch happens on a later frame.
     */
    public void net_switchScreen(final Screen screen) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                setScreen(screen);
            }
        });
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }


    /**
     * The base class hides the current screen first. Here the Protocol stops listening, then the
     * screen is disposed and the field cleared so this method does not dispose it twice.
     */
    @Override
    public void dispose() {
        super.dispose();
        Gdx.app.log(LOG, "dispose");
        if (protocol != null) {
            protocol.stopListening();
        }

        if (screen != null) {
            screen.dispose();
            screen = null;
        }
    }

    @Override
    public void resume() {
        super.resume();
        Gdx.app.log(LOG, "resume");
    }


    public void showToast(String s) {
        androidInterfaces.toast(s);
    }

    public void showToast(int t) {
        androidInterfaces.toast(t);
    }

    public Protocol getProtocol() {
        return protocol;
    }

    /**
     * Keeps the profile in memory and persists it through BeanStoreManager in one step.
     */
    public void updateUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
        BeanStoreManager.putUserProfile(userProfile);
    }

    /**
     * Loads the stored profile on first use. If none is stored, the result is null and the store
     * is read again on the next call.
     */
    public UserProfile getUserProfile() {
        if (userProfile != null)
            return userProfile;
        this.userProfile = BeanStoreManager.getUserProfile();
        return userProfile;
    }

    public void setStartScreen() {
        setScreen(new StartScreen());
    }

    public void setGameScreen() {
        setScreen(new GameScreen());
    }


    public void openEmailDialog(long uid) {
        androidInterfaces.emailDialog(uid);
    }

    /**
     * Difference between the stage height and the visible view height; for example, 1280 with an
     * 800 px visible view gives 480. It needs setApplicationBundle to have set view first.
     */
    public float getKeyboardHeight() {
        return SizingHelper.screenHeight - view.getHeight();
    }

    /**
     * Stores the view and adds a listener that logs the visible and stage sizes whenever the
     * visible area changes.
     */
    public void setApplicationBundle(ApplicationBundle applicationBundle) {
        this.view = applicationBundle.getView();

        view.addListener(new SizeChangeListener() {
            @Override
            public void onSizeChange(final float w, final float h) {
                Gdx.app.log(UnoGame.this.LOG, "Visible area: " + w + "   " + h);
                Gdx.app.log(UnoGame.this.LOG, "Stage area: " + SizingHelper.screenWidth + "   " + SizingHelper.screenHeight);

                getKeyboardHeight();
            }
        });
    }

    public View getView() {
        return view;
    }

    public void shareVk() {
        androidInterfaces.share_Vk();
    }

    public void shareOdnoklassniki() {
        androidInterfaces.share_Odnoklassniki();
    }

    public void shareFacebook() {
        androidInterfaces.share_Facebook();
    }

    public void shareWhatsapp() {
        androidInterfaces.share_Whatsapp();
    }

    public void shareMarket() {
        androidInterfaces.share_PlayMarket();
    }

    GDXDialogs dialogs;

    /**
     * showImmediately and afterAdClosed are passed unchanged to the launcher's interstitial
     * loader.
     */
    public void loadAd(String ad_unit_id, boolean showImmediately, Runnable afterAdClosed) {
        androidInterfaces.loadInterstitial(ad_unit_id, showImmediately, afterAdClosed);
    }

    public void showInterstitial() {
        Gdx.app.log(LOG, "showInterstitial");
        androidInterfaces.showInterstitial();
    }

    /**
     * Removes and returns the oldest queued command for the given screen class, or returns null
     * when no queue is registered or the queue is empty.
     */
    public UiRunnable getUiCommands(Class baseCommandExecutableScreenClass) {
        ArrayList<UiRunnable> commands = uiCommands.get(baseCommandExecutableScreenClass);
        if (commands == null || commands.size() == 0) {
            return null;
        } else {
            return commands.remove(0);
        }
    }

    /**
     * Appends a command, creating the queue when the class has none. When the list exists but is
     * empty, registerListener leaves it in place and the same list is reused.
     */
    public void addCommand(Class screenClass, UiRunnable uiCommand) {
        ArrayList<UiRunnable> commands = uiCommands.get(screenClass);
        if (commands == null || commands.size() == 0) {
            registerListener(screenClass);
            commands = uiCommands.get(screenClass);
        }
        commands.add(uiCommand);
    }

    /**
     * Creates an empty queue only if none exists, so repeated calls keep any commands already
     * queued.
     */
    public void registerListener(Class baseCommandExecutableScreenClass) {
        if (uiCommands.get(baseCommandExecutableScreenClass) == null) {
            uiCommands.put(baseCommandExecutableScreenClass, new ArrayList<UiRunnable>());
        }
    }

    /**
     * Removes the queue for the screen's runtime class, dropping any commands still in it; a later
     * addCommand for that class starts a new queue.
     */
    public void unregisterListener(BaseCommandExecutableScreen baseCommandExecutableScreen) {
        uiCommands.remove(baseCommandExecutableScreen.getClass());
    }
}
