/*
 * Hosts the game on Android. It builds the settings, sound, texture and coordinate managers,
 * starts the OpenGL game thread with a splash component, and builds every dialog before the game
 * view is attached. Game code and dialogs reach the UI only through one Handler, whose message
 * codes lead to dialogs, store pages, ad layout, toasts, the leaderboard or a sound restart.
 * Lifecycle callbacks pause and resume the game view, save and reload preferences, open and close
 * analytics sessions, and create the billing manager on resume. Purchase callbacks add hints or
 * turn ads off and save the change.
 */
package com.nordano.rollit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nordano.lib.game.GameViewGL;
import com.nordano.lib.managers.BitmapManager;
import com.nordano.lib.managers.SoundManager;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.managers.VibratorManager;
import com.nordano.lib.services.ContentLoaderServiceOpenGL;
import com.nordano.lib.services.DisplayServiceOpenGL;
import com.nordano.lib.utils.CoordinatesParser;
import com.nordano.lib.utils.DebugLog;
import com.nordano.lib.utils.ScreenMetrics;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.InAppBillingV3Manager.InAppEntry;
import com.nordano.rollit.InAppBillingV3Manager.PurchaseListener;
import com.nordano.rollit.inapp_util.IabResult;
import com.nordano.rollit.menucomponents.BLCube;
import com.nordano.rollit.settings.Settings;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.inmobi.androidsdk.impl.InMobiAdView;
import com.nordano.rollit.settings.RollItConstants;
import com.scoreloop.client.android.ui.FuckingScoreloopScore;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * Implements the Play services connection callbacks, whose bodies are empty or only log, and
 * PurchaseListener, so billing results come back to onPurchaseCompleted and onPurchaseFailed.
 */
public class RollItActivity extends Activity implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, PurchaseListener {
    public static final String TAG = "RollItGame";

    private GameViewGL gameViewGL;
    /**
     * Each dialog field is built once in createDialogs and returned by onCreateDialog for its id,
     * so every showDialog call reuses the same instance.
     */
    private Dialog ratemeDialog;
    private Dialog shopDialog;
    private Dialog helpDialog;
    private Dialog inGameHelpDialog;
    private Dialog exitDialog;
    private Dialog crashDialog;
    private Dialog fullversionDialog;
    private Dialog gameCompletedDialog;
    private Dialog marketNotFoundDialog;
    private Toast loadingToast;

    private FrameLayout parentView;

    /**
     * Created in createGame and handed to the sound manager and the game, so messages they send
     * are handled by this activity's handler.
     */
    private Handler activityHandler;
    private RollItGame rollItGame;
    private SoundManager soundManager;

    private RollItDialogs rollItDialogs;
    private InAppBillingV3Manager inAppManager;

    private TexturesManager texturesManager;

    private Settings settings;

    /**
     * Read only by FlurryAgent.setLogEnabled in initializeManagersAndServices; because it is
     * static, a change takes effect only if made before onCreate runs.
     */
    public static boolean flurryEnabled = true;

    /**
     * Set to true only when the screen metrics report the "lres" postfix.
     */
    protected boolean isLdpiDevice = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        parentView = (FrameLayout) findViewById(R.id.frameview);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set true to enable logging for debug purposes
        DebugLog.setDebugLogging(false);

        // The order matters: Settings and the managers must exist before createGame, which gives
        // its handler to the SoundManager instance fetched here, and createDialogs needs the game
        // that createGame builds.
        createLoadingToast();
        initializeManagersAndServices();
        createGame();
        createDialogs(rollItGame);

        // If the layout has no frame view, a bare FrameLayout becomes the content view and the ad
        // hook is not called.
        if (parentView != null) {
            parentView.addView(gameViewGL);
            // ------------- ads related code ---------------

            onCreateAds(parentView);

        } else {
            parentView = new FrameLayout(this);
            parentView.addView(gameViewGL);

            setContentView(parentView);
        }
        // The static launch counter is written to preferences right away instead of waiting for
        // onPause.
        Settings.currentLaunch++;
        settings.saveSharedPreferences();
        Runtime.getRuntime().gc();
    }

    /**
     * Custom-layout toast; MESSAGE_HIDE_LOADING_TOAST cancels it, and the null check covers a
     * cancel before creation.
     */
    private void createLoadingToast() {
        final View layout = getLayoutInflater().inflate(R.layout.loading_toast, null);
        loadingToast = new Toast(getApplicationContext());
        loadingToast.setDuration(3000);
        loadingToast.setView(layout);
    }

    private void createGame() {
        // The splash cube is registered, and the handler is given to the sound manager and the
        // game, before startThread, so the first frames have a component to draw and any early
        // message finds a handler.
        gameViewGL = new GameViewGL(this);
        rollItGame = new RollItGame(this, this);
        rollItGame.initialize();
        final BLCube cube = new BLCube();
        cube.initialize();
        rollItGame.registerGameComponent(cube, RollItGame.SCENE_SPLASH);
        activityHandler = createHandler();
        soundManager.setHandler(activityHandler);
        rollItGame.setActivityHandler(activityHandler);
        gameViewGL.startThread(rollItGame);

    }

    /**
     * Builds every dialog up front; onCreateDialog only returns these instances, so a dialog that
     * is not built here would come back null.
     */
    private void createDialogs(final RollItGame rollItGame) {
        rollItDialogs = new RollItDialogs(this, rollItGame);

        ratemeDialog = rollItDialogs.createRateMeDialog();
        crashDialog = rollItDialogs.createCrashDialog();
        inGameHelpDialog = rollItDialogs.createInGameHelpDialog();
        helpDialog = rollItDialogs.createHelpDialog();
        exitDialog = rollItDialogs.createExitDialog();
        fullversionDialog = rollItDialogs.createFullVersionDialog();
        gameCompletedDialog = rollItDialogs.createGameCompletedDialog();
        marketNotFoundDialog = rollItDialogs.createMarketNotFoundDialog();
        shopDialog = rollItDialogs.createShopDialog();
    }

    private void initializeManagersAndServices() {
        // Screen metrics are set for landscape first, because the resolution postfix they produce
        // selects which coordinate files are loaded below.
        ScreenMetrics.initScreenMetrics(this, Configuration.ORIENTATION_LANDSCAPE);

        // Settings is a singleton over a private preferences file named after TAG; the load runs
        // before the slow-device and ads checks that follow it.
        Settings.initialise(getSharedPreferences(TAG, Context.MODE_PRIVATE), getResources());
        settings = Settings.getInstance();
        settings.loadSharedPreferences();
        settings.detectSlowDevice();
        settings.checkAdsEnabled();

        BitmapManager.init(getResources());
        SoundManager.init(this);
        soundManager = SoundManager.getInstance();

        VibratorManager.init(this);

        TexturesManager.init(getResources());
        CoordinatesParser.initialise(this.getResources());
        texturesManager = TexturesManager.getInstance();
        // Example: the postfix "xhres" is rewritten to "hres", so the "_hres" coordinate files are
        // loaded; "lres" keeps its own files and also sets isLdpiDevice.
        if (ScreenMetrics.resolution_postfix.equals("lres"))
            isLdpiDevice = true;
        if (ScreenMetrics.resolution_postfix.equals("xhres"))
            ScreenMetrics.resolution_postfix = "hres";
        // All four coordinate files use the same postfix, each path being the asset name plus that
        // suffix.
        texturesManager.loadCoordinatesFromFile("coordinates/rc_menu_texture_" + ScreenMetrics.resolution_postfix);
        texturesManager.loadCoordinatesFromFile("coordinates/rc_common_texture_" + ScreenMetrics.resolution_postfix);
        texturesManager.loadCoordinatesFromFile("coordinates/rc_gameplay_texture_grass_"
                + ScreenMetrics.resolution_postfix);
        texturesManager.loadCoordinatesFromFile("coordinates/boolba_logo_texture_"
                + ScreenMetrics.resolution_postfix);

        InGameHelp.initialize();

        DisplayServiceOpenGL.initialise();
        ContentLoaderServiceOpenGL.initialise();
        FlurryAgent.setLogEnabled(flurryEnabled);
    }

    /**
     * Called on every onResume; the null check keeps a single manager across resumes, and
     * onDestroy releases it and sets it back to null.
     */
    private void initInAppBilling() {
        if (inAppManager == null) {
            inAppManager = new InAppBillingV3Manager(this);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Any open dialog, including the in-game help one handled by InGameHelp, is dismissed
        // before the base class saves the instance state.
        InGameHelp.dismissDialogIfShown();
        rollItDialogs.dismissAnyDialogIfShown();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        // Pauses the game thread, then writes preferences; onResume reloads settings and hints
        // before it resumes the thread.
        gameViewGL.pauseGame();
        settings.saveSharedPreferences();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        settings.loadSettingsOnResume();
        settings.loadHintsAmmount();
        // Landscape is requested on every resume, matching the landscape metrics set in onCreate;
        // the billing manager is created here rather than in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initInAppBilling();
        gameViewGL.resumeGame();
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, Settings.FLURRY_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing manager sees each result first; only results it does not claim go on to the
        // base class.
        if (!inAppManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Statistics are sent before the analytics session ends, which pairs with onStartSession
        // in onStart.
        settings.sendFlurryStatistic();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the game thread, releases billing, lets the game clean up, and then ends the
        // process, so static state such as the Settings fields does not carry over into the next
        // launch.
        gameViewGL.stopThread();
        inAppManager.onDestroy();
        inAppManager = null;
        rollItGame.onExit();
        super.onDestroy();
        System.runFinalization();
        System.exit(0);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                dialog = ratemeDialog;
                break;
            case 2:
                dialog = crashDialog;
                break;
            case 3:
                dialog = helpDialog;
                break;
            case 5:
                dialog = fullversionDialog;
                break;
            case 6:
                dialog = inGameHelpDialog;
                break;
            case 7:
                dialog = gameCompletedDialog;
                break;
            case 8:
                dialog = exitDialog;
                break;
            case 9:
                dialog = marketNotFoundDialog;
                break;
            case 11:
                dialog = shopDialog;
                break;
            default:
                dialog = null;
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        // Only the in-game help dialog (id 6) is refilled each time it is shown, with the text for
        // the level now being played; other ids keep the content they were built with.
        switch (id) {
            case 6:
                setDialogContent(dialog);
                break;
            default:
        }

        super.onPrepareDialog(id, dialog);
    }

    private void setDialogContent(final Dialog dialog) {
        // The gameplay scene is expected to be a SceneGameplay; the cast fails otherwise.
        final SceneGameplay sceneGameplay = (SceneGameplay) rollItGame
                .getGameScene(RollItGame.SCENE_GAMEPLAY);
        // Example: if the gameplay scene is on the level whose id is 12, InGameHelp fills the
        // dialog with the help for level 12.
        final int levelID = sceneGameplay.getCurrentLevel().getID();
        InGameHelp.setDialogContent(dialog, levelID);
    }

    /**
     * The handler is created while onCreate runs, so each case runs on the main thread even when
     * the message is posted from another thread, for example the game thread.
     */
    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case RollItConstants.MESSAGE_SHOW_DIALOG_RATEME:
                        showRateMeDialog();
                        break;
                    case RollItConstants.MESSAGE_SHOW_DIALOG_CRASH:
                        showCrashDialog();
                        break;
                    case RollItConstants.MESSAGE_SHOW_DIALOG_HELP:
                        showHelpDialog();
                        break;
                    case RollItConstants.MESSAGE_SHOW_DIALOG_EXIT:
                        showExitDialog();
                        break;
                    case RollItConstants.MESSAGE_SHOW_DIALOG_MARKET_NOT_FOUND:
                        showMarketNotFoundDialog();
                        break;
                    case RollItConstants.MESSAGE_SHOW_DIALOG_FULLVERSION:
                        showFullVersionDialog();
                        break;
                    case RollItConstants.MESSAGE_SHOW_DIALOG_IN_GAME_HELP:
                        showInGameHelpDialog();
                        break;
                    case RollItConstants.MESSAGE_SHOW_DIALOG_GAME_COMPLETED:
                        showGameCompletedDialog();
                        break;
                    case RollItConstants.MESSAGE_SHOW_DIALOG_SHOP:
                        showShopDialog();
                        break;
                    case RollItConstants.MESSAGE_GOTO_GOOGLE:
                        goToGoogle();
                        break;
                    case RollItConstants.MESSAGE_GOTO_FB:
                        goToFB();
                        break;
                    case RollItConstants.MESSAGE_REMOVE_ADS:
                        removeAds();
                        break;
                    case RollItConstants.MESSAGE_SHOW_HIGH_SCORES:
                        showHighScores();
                        break;

                    case RollItConstants.MESSAGE_EXIT_APPLICATION:
                        finish();
                        break;

                    case 31465:
                        restartSoundManager(msg);
                        break;

                    case RollItConstants.MESSAGE_SHOW_ADS:
                        showAds();
                        break;
                    case RollItConstants.MESSAGE_HIDE_ADS:
                        hideAds();
                        break;
                    case RollItConstants.MESSAGE_CHANGE_ADS_GRAVITY:
                        setAdsViewGravity(msg);
                        break;

                    case RollItConstants.MESSAGE_SHOW_LOADING_TOAST:
                        showLoadingToast();
                        break;
                    case RollItConstants.MESSAGE_HIDE_LOADING_TOAST:
                        hideLoadingToast();
                        break;

                    // Message codes with no case are ignored.
                    default:

                }
            }
        };
    }

    /**
     * Lets RollItDialogs raise a message through the handler, so the handler's case runs.
     */
    void sendMessageToHandler(final int what) {
        activityHandler.sendEmptyMessage(what);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean isConsumed = false;

        // Search and any key Settings rejects return false, so they are not consumed. Menu toggles
        // the camera slider, which only has an effect in the gameplay scene. Volume keys go to
        // SoundManager instead of the system.
        if (settings.isKeyAllowed(keyCode) && keyCode != KeyEvent.KEYCODE_SEARCH) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                askGameToToggleCameraSlider();
                isConsumed = true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                adjustVolume(keyCode);
                isConsumed = true;
            } else {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back moves between scenes: gameplay goes to level choice, while level choice
                    // and pack choice go to the main menu. On the main menu settings are saved
                    // before the exit dialog (id 8) is shown. Other scenes fall through to the
                    // default back handling.
                    switch (rollItGame.getCurrentGameSceneId()) {
                        case RollItGame.SCENE_GAMEPLAY:
                            rollItGame.switchGameScene(RollItGame.SCENE_CHOOSELEVEL);
                            return true;
                        case RollItGame.SCENE_MAINMENU:
                            Settings.getInstance().saveSharedPreferences();
                            showDialog(8);
                            return true;
                        case RollItGame.SCENE_CHOOSELEVEL:
                            rollItGame.switchGameScene(RollItGame.SCENE_MAINMENU);
                            return true;
                        case RollItGame.SCENE_CHOOSE_LEVELPACK:
                            rollItGame.switchGameScene(RollItGame.SCENE_MAINMENU);
                            return true;

                        default:
                            break;

                    }
                }
                // Keys other than menu and volume, and back in any scene not listed above, go to
                // the base Activity, and its result is returned.
                isConsumed = super.onKeyDown(keyCode, event);
            }

        }

        return isConsumed;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Every key release is reported as handled, whatever onKeyDown did with the press.
        return true;
    }

    /**
     * Sends volume changes to SoundManager as AudioManager raise or lower steps; any other key
     * code changes nothing.
     */
    private void adjustVolume(final int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            soundManager.adjustVolume(AudioManager.ADJUST_RAISE);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            soundManager.adjustVolume(AudioManager.ADJUST_LOWER);
        }
    }

    private void askGameToToggleCameraSlider() {
        // The scene is checked first, so the cast below runs only while gameplay is showing; in
        // any other scene the menu key does nothing.
        if (rollItGame.getCurrentGameSceneId() == RollItGame.SCENE_GAMEPLAY) {
            final SceneGameplay sceneGameplay = (SceneGameplay) rollItGame
                    .getGameScene(RollItGame.SCENE_GAMEPLAY);

            sceneGameplay.toggleCameraSlider();
        }
    }

    /**
     * Rebuilds the SoundManager singleton: it stops the current sounds, releases the manager,
     * creates a new instance, attaches the activity handler again, and restarts the looping main
     * theme if music is on. Any exception is logged under the SOUNDMANAGER tag and not rethrown,
     * so the activity keeps running with the manager in whatever state it reached.
     */
    private void restartSoundManager(final Message msg) {
        SoundManager soundManager = SoundManager.getInstance();
        try {
            if (soundManager != null)
                soundManager.stopAllPlayingSounds();
            SoundManager.release(); // It frees all previously allocated
                                    // resources and SoundManager
            SoundManager.init(this); // Init SoundManager again
            // From here the local variable refers to the new instance, while the soundManager
            // field still holds the instance fetched in initializeManagersAndServices.
            soundManager = SoundManager.getInstance();
            soundManager.setHandler(activityHandler);
            if (soundManager != null && ZageCommonSettings.musicEnabled) {
                soundManager.playLoopingSound(R.raw.main_theme);
            }

        } catch (final Exception e) {
            if (e != null) {
                if (e.getMessage() == null) {
                    Log.w("SOUNDMANAGER", "e.getMessage() is null");
                } else {
                    Log.w("SOUNDMANAGER", e.getMessage());
                }

            }
        }
    }

    /**
     * The score is submitted before the leaderboard opens; the screen gets leaderboard 0 and the
     * same mode value that tags the submitted score.
     */
    private void showHighScores() {
        final Intent nextScreen = new Intent(RollItActivity.this, LeaderboardsScreenActivity.class);
        nextScreen.putExtra("leaderboard", 0);
        nextScreen.putExtra("mode", SCORELOOP_MODE);

        submitScore();
        startActivity(nextScreen);
    }

    /**
     * Level and mode constants attached to every submitted score; the mode is also passed to the
     * leaderboard screen.
     */
    private final int SCORELOOP_LEVEL = 1;
    private final int SCORELOOP_MODE = 1;

    protected void submitScore() {
        // Reads the total score kept by Settings and hands it to the Scoreloop singleton as one
        // game-play result, tagged with the level and mode constants.
        final double scoreValue = Settings.getTotalScore();
        final FuckingScoreloopScore s = new FuckingScoreloopScore(scoreValue, null);
        s.setLevel(SCORELOOP_LEVEL);
        s.setMode(SCORELOOP_MODE);
        ScoreloopManagerSingleton.get().onGamePlayEnded(s, false);
    }

    /**
     * These ad hooks do nothing here. MESSAGE_SHOW_ADS and MESSAGE_HIDE_ADS still reach showAds
     * and hideAds.
     */
    public void onCreateAds(final FrameLayout parentGroup) {

    }

    protected void showAds() {

    }

    protected void hideAds() {

    }

    /**
     * Does nothing while ads are off. msg.arg1 carries a Gravity value; each ad view that is found
     * is removed and added again with new 320 by 50 layout params (sizes converted by
     * convertRipToPixel), because a child's gravity inside a FrameLayout changes only through new
     * layout params. Example: an arg1 of Gravity.TOP moves the banners to the top edge.
     */
    protected void setAdsViewGravity(final Message msg) {
        if (Settings.ADS_ENABLED) {
            final int gravity = msg.arg1;
            final AdView adMobView = (AdView) parentView.findViewById(RollItConstants.ADS_VIEW_ID);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenMetrics.convertRipToPixel(320.0F), ScreenMetrics.convertRipToPixel(50.0F));
            params.gravity = gravity;
            if (adMobView != null) {
                parentView.removeView(adMobView);
                parentView.addView(adMobView, params);
            }
            final InMobiAdView inMobiVew = (InMobiAdView) parentView.findViewById(R.id.adview);
            if (inMobiVew != null) {
                parentView.removeView(inMobiVew);
                parentView.addView(inMobiVew, params);
            }
        }
    }

    /**
     * Each show method passes its dialog id to showDialog, so the ids here must match the cases in
     * onCreateDialog.
     */
    private void showHelpDialog() {
        showDialog(3);
    }

    private void showInGameHelpDialog() {
        showDialog(6);
    }

    private void showFullVersionDialog() {
        showDialog(5);
    }

    private void showGameCompletedDialog() {
        showDialog(7);
    }

    private void showRateMeDialog() {
        showDialog(1);
    }

    private void showExitDialog() {
        showDialog(8);
    }

    private void showCrashDialog() {
        showDialog(2);
    }

    private void showMarketNotFoundDialog() {
        showDialog(9);
    }

    private void showShopDialog() {
        showDialog(11);
    }

    private void removeAds() {
        // Starts the no-ads purchase; the outcome arrives later in onPurchaseCompleted or
        // onPurchaseFailed.
        inAppManager.purchase(this, InAppEntry.NO_ADS);
    }

    /**
     * Starts a purchase of the given hint pack; like removeAds, it relies on the billing manager
     * that onResume creates.
     */
    public void buyHints(final InAppEntry hintPack) {
        inAppManager.purchase(this, hintPack);
    }

    private void goToFB() {
        // The hint reward is given only on the first press, tracked by a static flag in Settings;
        // every later press just opens the page.
        if (!Settings.isBtnFbWasPressed) {
            increaseHints(Settings.hintsIncreaseNumber);
            Settings.isBtnFbWasPressed = true;
        }
        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://social.example/game-page"));
        startActivity(i);
    }

    private void goToGoogle() {
        // Gives the same one-time hint reward as goToFB, tracked by its own flag, then opens the
        // store listing for this package.
        if (!Settings.isBtnGogWasPressed) {
            increaseHints(Settings.hintsIncreaseNumber);
            Settings.isBtnGogWasPressed = true;
        }
        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nordano.rollit"));

        startActivity(i);
    }

    private void showLoadingToast() {
        loadingToast.show();
    }

    private void hideLoadingToast() {
        if (loadingToast != null)
            loadingToast.cancel();
    }

    /**
     * Changes only the static hint count; unlike onPurchaseCompleted, no save is called here.
     */
    private void increaseHints(final int i) {
        Settings.hintsAmount += i;
    }

    /**
     * Play services callbacks: a connection and a failure are both ignored, and a disconnect is
     * only logged.
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "disconnected");

    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {

    }

    @Override
    public void onPurchaseCompleted(final InAppEntry inAppEntry) {
        // A consumable entry adds its amount to the hints and saves right away. Example: a pack
        // with an amount of 10 raises hintsAmount from 3 to 13 and shows its title with the
        // success text.
        if (inAppEntry.isConsumable()) {
            Settings.hintsAmount += inAppEntry.getAmount();
            Settings.getInstance().saveHints();
            Log.e(TAG, "Hints " + inAppEntry.getAmount() + " consumed");

            FlurryAgent.onEvent(inAppEntry.getAmount() + " hints purchased/restored)");
            showToast(inAppEntry.getTitle() + " " + getString(R.string.purchased_successfully));
        } else if (inAppEntry == InAppEntry.NO_ADS) {
            // The no-ads entry acts only while ads are still on, so a restore of a purchase that
            // was already applied changes nothing and shows no second toast.
            if (Settings.ADS_ENABLED) {
                Settings.ADS_ENABLED = false;
                Settings.getInstance().saveAdsEnabled();

                Log.e(TAG, "NoAds restored");

                FlurryAgent.onEvent("NoAds purchased/restored)");
                showToast(inAppEntry.getTitle() + " " + getString(R.string.purchased_successfully));
            }
        } else {
            DebugLog.e(TAG, "unknown purchase: " + inAppEntry);
        }
    }

    @Override
    public void onPurchaseFailed(final IabResult result) {
        // 7: item already owned
        if (result.getResponse() == 7) {
            showToast(getString(R.string.item_already_owned));
        } else {
            showToast(getString(R.string.purchase_failed));
        }
    }

    /**
     * Shows a long toast on this activity; it is used for purchase results.
     */
    private void showToast(final String text) {
        Toast.makeText(RollItActivity.this, text, Toast.LENGTH_LONG).show();
    }
}
