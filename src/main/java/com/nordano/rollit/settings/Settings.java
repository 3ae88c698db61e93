/*
 * Holds the game's global state in mutable static fields and stores it in SharedPreferences under
 * fixed keys. Several keys end with the current level pack id, so each pack keeps its own totals
 * and unlock progress. initialise must run first: it creates the single instance, stores the
 * preferences and resources, builds the key and device lists and loads the main typeface, and
 * every load and save method reads the stored preferences. Level progress moves through
 * setCurrentLevel, increaseCurrentLevel and askToIncreaseMaxAvalibleLevel, which change the
 * statics, ask LevelManager to unlock levels and write everything back through
 * saveSharedPreferences.
 */
package com.nordano.rollit.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.nordano.lib.utils.DebugLog;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.R;
import com.nordano.rollit.RollItGame;
import com.nordano.rollit.level.LevelManager;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class Settings
{
    // ADS
    public static final String FLURRY_ID_LITE = "YOUR_FLURRY_API_KEY";
    public static final String FLURRY_ID_FULL = "";
    private static final String PREF_ADS_ENAMBLED = "ADS_ENABLED";
    /**
     * Starts false and is replaced from storage only by checkAdsEnabled, which yields true when
     * nothing was saved.
     */
    public static boolean ADS_ENABLED = false;

    // RATE ME DIALOG
    private static final String PREF_KEY_LAUNCH_NUMBER = "RollItLaunchNumber";
    private static final String PREF_KEY_RATE_ME_DIALOG_SHOWN = "RateMeDialogShown";

    /**
     * loadSharedPreferences overwrites this and falls back to 0, not 1, when no count was stored.
     */
    public static int currentLaunch = 1;
    public static boolean rateMeDialogHasBeenShown = false;
    public static final int LAUNCHES_BEFORE_SHOW_RATE_ME = 10;
    
    public static boolean launchedFirstTime = true;
    private static final String PREF_KEY_LAUNCHED_FIRST_TIME = "LaunchedFirstTime";
    
    /**
     * Set only by detectSlowDevice.
     */
    public static boolean deviceIsVerySlow = false;

    // FLURRY
    public static final String MARKET_URL = "market://details?id=com.nordano.rollit";
    public static final String WEB_MARKET_URL = "https://market.android.com/details?id=com.nordano.rollit";
    public static String FLURRY_ID = Settings.FLURRY_ID_LITE;

    // SCORELOOP
    public static final String SCORELOOP_GAME_ID = "YOUR_SCORELOOP_GAME_ID";
    public static final String SCORELOOP_GAME_SECRET = "YOUR_SCORELOOP_GAME_SECRET";
    public static final String SCORELOOP_GAME_CURRENCY_CODE = "ZYI";
    public static boolean scoreloopInitialized = false;
    
    private static final String PREF_PURCHASES_INITIALIZED = "PURCHASES_INITIALIZED";
    private static final String PREF_RESOURCES_EVENT_SENT = "RESOURCE_EVENT_SENT";

    // GAME TYPE
    public static final int GAME_FREE = 124;
    public static final int GAME_FULL = 978;
    /**
     * Starts as the free type; nothing in this class changes it.
     */
    public static int GAME_TYPE = GAME_FREE;

    // ENGINE SETTINGS
    public static final int buttonSound = R.raw.click_sound;
    public static final int mainMusicThemeId = R.raw.main_theme;
    public static final int gameplayMusicThemeId = R.raw.main_theme;

    // STATISTICS
    public static int flurryCameraUsed = 0;
    public static int flurryResetUsed = 0;
    public static int totalSteps = 0;
    public static int totalScore = 0;
    /**
     * Keys are this text plus the pack id, so for pack id n the steps key is "TotalScore" + n and
     * the score key is "TOTAL_SCORE_" + n; the two never collide.
     */
    private static final String PREF_KEY_TOTAL_STEPS = "TotalScore";
    private static final String PREF_KEY_TOTAL_SCORE = "TOTAL_SCORE_";
    /**
     * Stored under one key shared by all packs, unlike the per-pack totals.
     */
    public static long levelPlayTimeBeforePause = 0;
    private static final String PREF_LEVEL_PLAY_TIME_BEFORE_PAUSE = "LevelPlayTimeBeforePause";

    // HINTS
    public static int SMALL_HINTS_PACK = 5;
    public static int LARGE_HINTS_PACK = 15;
    /**
     * Holds 0 until a load runs; both loads fall back to 5 when nothing is stored.
     */
    public static int hintsAmount = 0;
    public static int hintsRatio = 10;
    public static int hintsIncreaseNumber = 3; 
    private static final String PREF_KEY_HINTS_AMOUNT = "Hints";

    // SETTINGS
    private static final String PREF_KEY_SOUND = "Sound";
    private static final String PREF_KEY_MUSIC = "Music";
    private static final String PREF_KEY_VIBRATE = "Vibrate";

    // INVITE FRIENDS
    public static boolean isBtnFbWasPressed = false;
    public static boolean isBtnGogWasPressed = false;
    private static final String PREF_KEY_FB_PRESSED = "FB";
    private static final String PREF_KEY_GOOGLE_PRESSED = "GOOGLE";

    public static final long VIBRATE_ON_FALL_ATTEMPT_TIME = 150;
    public static final long VIBRATE_ON_STEP_TIME = 50;
    
    // LEVEL INFO
    public static int currentLevel = 1;
    public static int maxAvelibleLevelNumber = 1;
    /**
     * Stays -1 until loaded. While it is -1, currentLevel (at least 1) never satisfies the size
     * checks in increaseCurrentLevel and askToIncreaseMaxAvalibleLevel, so both do nothing.
     */
    public static int currentLevelPackSize = -1;
    /**
     * loadSharedPreferences replaces this with the stored pack id only while it is 0.
     */
    public static int currentLevelPackID = RollItConstants.LEVEL_PACK_GRASS;

    private static final String PREF_CURRENT_LEVEL_PACK_ID = "CurrentLevelPack";
    /**
     * The pack id is appended directly after the trailing space to form the per-pack key.
     */
    private static final String PREF_MAX_AVELIBLE_LEVEL_NUMBER = "MaxAvelibleLevelNumber of pack ";
    private static final String PREF_CURRENT_LEVEL_PACK_SIZE = "CurrentLevelPackSize of pack ";

    // ALLOWED GAME KEY CODES
    public static ArrayList<Integer> allowedKeyCodes;

    public static final int commonTextureRef = R.drawable.rc_common_texture;
    public static final int menuTextureRef = R.drawable.rc_menu_texture;
    public static final int gameplayTextureRef = R.drawable.rc_gameplay_texture_grass;

    public static final int GLOBAL_TEXT_SIZE_RIP = 24;

    public static Typeface MAIN_TYPEFACE;

    // FLURRY RESOURCE EVENT
    public static boolean resourceEventSent = false;

    public static int lastSceneID = 0;
    private static final String PREF_LAST_SCENE_ID = "LAST_SCENE_ID";

    /**
     * Read and written only inside isInitialisedLock, so concurrent initialise and release calls
     * cannot interleave.
     */
    private static boolean isInitialised = false;
    private static final Object isInitialisedLock = new Object();

    /**
     * Null before initialise and after release, and getInstance returns it as is.
     */
    private static Settings settings;

    private static ArrayList<String> slowDevicesList;

    /**
     * release leaves this reference and every other static field untouched; only the instance and
     * the flag are cleared.
     */
    private static SharedPreferences sharedPreferences;

    private Resources gameResources;

    public static Settings getInstance()
    {
        return settings;
    }
    
    /**
     * Runs its body once. Later calls are ignored until release, even when they pass different
     * preferences or resources.
     */
    public static void initialise(final SharedPreferences sharedPrefs, final Resources res)
    {
        synchronized (isInitialisedLock)
        {
            if (isInitialised == false)
            {
                settings = new Settings();
                sharedPreferences = sharedPrefs;
                settings.gameResources = res;
                settings.createAllowedKeys();
                settings.createSlowDevicesList();
                // The font is loaded from the app assets at this fixed path.
                MAIN_TYPEFACE = Typeface.createFromAsset(res.getAssets(), "fonts/segoe_print_bold.ttf");
                isInitialised = true;
            }
        }
    }

    /**
     * After this, getInstance returns null until initialise runs again. The lists, preferences and
     * typeface set earlier keep their values.
     */
    public static void release()
    {
        synchronized (isInitialisedLock)
        {
            if (isInitialised == true)
            {
                if (settings != null)
                {
                    settings = null;
                }

                isInitialised = false;
            }
        }
    }

    /**
     * Private, so initialise is the only place an instance is created.
     */
    private Settings()
    {

    }

    /**
     * Writes launch, progress, audio, invite and scene state in a single batch. The ads, purchase,
     * first-launch and resource-event flags have their own save methods and are not written here.
     */
    public void saveSharedPreferences()
    {
        SharedPreferences.Editor ed = sharedPreferences.edit();

        ed.putInt(Settings.PREF_KEY_LAUNCH_NUMBER, Settings.currentLaunch);
        ed.putBoolean(Settings.PREF_KEY_RATE_ME_DIALOG_SHOWN, Settings.rateMeDialogHasBeenShown);

        // The pack id is saved next to the per-pack keys built from it, so a later load can
        // rebuild the same keys.
        ed.putInt(Settings.PREF_CURRENT_LEVEL_PACK_ID, Settings.currentLevelPackID);
        // Hints are written under the grass pack's id, while the totals and the level keys below
        // use the current pack id.
        ed.putInt(Settings.PREF_KEY_TOTAL_STEPS + Settings.currentLevelPackID, Settings.totalSteps);
        ed.putInt(Settings.PREF_KEY_TOTAL_SCORE + Settings.currentLevelPackID, Settings.totalScore);
        ed.putInt(Settings.PREF_KEY_HINTS_AMOUNT + RollItConstants.LEVEL_PACK_GRASS, Settings.hintsAmount);
        ed.putInt(Settings.PREF_MAX_AVELIBLE_LEVEL_NUMBER + Settings.currentLevelPackID,
                Settings.maxAvelibleLevelNumber);
        ed.putInt(Settings.PREF_CURRENT_LEVEL_PACK_SIZE + Settings.currentLevelPackID,
                Settings.currentLevelPackSize);
        ed.putLong(Settings.PREF_LEVEL_PLAY_TIME_BEFORE_PAUSE, Settings.levelPlayTimeBeforePause);

        ed.putBoolean(Settings.PREF_KEY_SOUND, ZageCommonSettings.soundEnabled);
        ed.putBoolean(Settings.PREF_KEY_MUSIC, ZageCommonSettings.musicEnabled);
        ed.putBoolean(Settings.PREF_KEY_VIBRATE, ZageCommonSettings.vibroEnabled);

        ed.putBoolean(Settings.PREF_KEY_FB_PRESSED, Settings.isBtnFbWasPressed);
        ed.putBoolean(Settings.PREF_KEY_GOOGLE_PRESSED, Settings.isBtnGogWasPressed);

        ed.putInt(Settings.PREF_LAST_SCENE_ID, Settings.lastSceneID);

        // commit writes synchronously on the calling thread before returning.
        ed.commit();
    }
    
    /**
     * On a fresh install this yields launch 0, total steps and score 0, hints 5, max available
     * level 8, pack size -1, and sound, music and vibration all on.
     */
    public void loadSharedPreferences()
    {
        Settings.currentLaunch = sharedPreferences.getInt(Settings.PREF_KEY_LAUNCH_NUMBER, 0);
        Settings.rateMeDialogHasBeenShown = sharedPreferences
                .getBoolean(Settings.PREF_KEY_RATE_ME_DIALOG_SHOWN, false);

        // With a nonzero id already set, that id is kept, and every per-pack key below is built
        // from whichever id results.
        if (currentLevelPackID == 0)
        {
            Settings.currentLevelPackID = sharedPreferences.getInt(Settings.PREF_CURRENT_LEVEL_PACK_ID,
                    RollItConstants.LEVEL_PACK_GRASS);
        }

        Settings.totalSteps = sharedPreferences.getInt(Settings.PREF_KEY_TOTAL_STEPS + Settings.currentLevelPackID, 0);
        Settings.totalScore = sharedPreferences.getInt(Settings.PREF_KEY_TOTAL_SCORE + Settings.currentLevelPackID, 0);
        // This read uses the current pack id's key, while saveHints and loadHintsAmmount use the
        // grass pack's key.
        Settings.hintsAmount = sharedPreferences.getInt(Settings.PREF_KEY_HINTS_AMOUNT + Settings.currentLevelPackID, 5);
        Settings.maxAvelibleLevelNumber = sharedPreferences.getInt(Settings.PREF_MAX_AVELIBLE_LEVEL_NUMBER
                + Settings.currentLevelPackID, 8);
        Settings.currentLevelPackSize = sharedPreferences.getInt(Settings.PREF_CURRENT_LEVEL_PACK_SIZE
                + Settings.currentLevelPackID, -1);
        Settings.levelPlayTimeBeforePause = sharedPreferences.getLong(Settings.PREF_LEVEL_PLAY_TIME_BEFORE_PAUSE, 0);

        // Only loaded here; saveResourcesFlurryEventSent is the only method that stores it.
        Settings.resourceEventSent = sharedPreferences.getBoolean(Settings.PREF_RESOURCES_EVENT_SENT, false);
        
        ZageCommonSettings.soundEnabled = sharedPreferences.getBoolean(Settings.PREF_KEY_SOUND, true);
        ZageCommonSettings.musicEnabled = sharedPreferences.getBoolean(Settings.PREF_KEY_MUSIC, true);
        ZageCommonSettings.vibroEnabled = sharedPreferences.getBoolean(Settings.PREF_KEY_VIBRATE, true);
        
        Settings.isBtnFbWasPressed = sharedPreferences.getBoolean(Settings.PREF_KEY_FB_PRESSED, false);
        Settings.isBtnGogWasPressed = sharedPreferences.getBoolean(Settings.PREF_KEY_GOOGLE_PRESSED, false);
    }

    public void saveAdsEnabled()
    {
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putBoolean(Settings.PREF_ADS_ENAMBLED, ADS_ENABLED);
        ed.commit();
    }

    /**
     * Uses the grass pack's hints key, the same key saveSharedPreferences writes and loadHintsAmmount reads.
     */
    public void saveHints()
    {
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putInt(Settings.PREF_KEY_HINTS_AMOUNT + RollItConstants.LEVEL_PACK_GRASS, Settings.hintsAmount);
        ed.commit();
    }

    /**
     * Yields true when saveAdsEnabled has never run.
     */
    public void checkAdsEnabled()
    {
        ADS_ENABLED = sharedPreferences.getBoolean(PREF_ADS_ENAMBLED, true);
    }
    
    /**
     * Stays false until savePurchasesInitialized runs; no method in this class stores false again.
     */
    public boolean purchasesInitialized()
    {
        return sharedPreferences.getBoolean(Settings.PREF_PURCHASES_INITIALIZED, false);
    }

    public void savePurchasesInitialized()
    {
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putBoolean(Settings.PREF_PURCHASES_INITIALIZED, true);
        ed.commit();
    }

    public static boolean flurryResourcesEventSent()
    {
        return resourceEventSent;
    }

    /**
     * Sets the in-memory flag first, so flurryResourcesEventSent reports true even before the
     * commit finishes.
     */
    public static void saveResourcesFlurryEventSent()
    {
        resourceEventSent = true;
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putBoolean(Settings.PREF_RESOURCES_EVENT_SENT, Settings.resourceEventSent);
        ed.commit();
    }

    /**
     * Falls back to the splash scene when no scene id was saved.
     */
    public void loadSettingsOnResume() 
    {
        Settings.lastSceneID = sharedPreferences.getInt(Settings.PREF_LAST_SCENE_ID, RollItGame.SCENE_SPLASH);
    }
    
    // PLAYER PROGRESS
    
    public void resetPlayerProgress()
    {
        LevelManager.resetLevels();
        Settings.maxAvelibleLevelNumber = 1;
        Settings.totalSteps = 0;
        Settings.totalScore = 0;
        saveSharedPreferences();

        Settings.launchedFirstTime = true;
        saveLaunchedFirstTime();
    }
    
    /**
     * The check uses <=, so the level can reach one past the pack size. With a size of 20, level
     * 20 becomes 21, and 21 then stays 21.
     */
    public static void increaseCurrentLevel()
    {
        if (currentLevel <= Settings.currentLevelPackSize)
        {
            Settings.currentLevel++;
        }
    }
    
    /**
     * Acts only when the player is on the highest unlocked level. With a size of 20 and a max of
     * 5, finishing level 5 raises the max to 6, unlocks it and saves. On level 20 the max becomes
     * 21, nothing is unlocked, but the state is still saved.
     */
    public static void askToIncreaseMaxAvalibleLevel()
    {
        if (currentLevel <= Settings.currentLevelPackSize)
        {
            if (currentLevel == Settings.maxAvelibleLevelNumber)
            {
                Settings.maxAvelibleLevelNumber++;
                if (Settings.maxAvelibleLevelNumber <= Settings.currentLevelPackSize)
                {
                    LevelManager.getInstance().unlockCurrentLevel();
                }
                Settings.getInstance().saveSharedPreferences();
            }
        }
    }
    
    /**
     * Calls unlockCurrentLevel once for each max from 1 to 100, which is 100 calls, and leaves the
     * max at 101. That value is then saved under the current pack's key.
     */
    public static void unlockAllLevels()
    {
        Settings.maxAvelibleLevelNumber = 1;
        while (Settings.maxAvelibleLevelNumber <= 100)
        {
            LevelManager.getInstance().unlockCurrentLevel();
            Settings.maxAvelibleLevelNumber++;
        }
        Settings.getInstance().saveSharedPreferences();
    }

    /**
     * Accepts only 1 through the max unlocked level. With a max of 8, levels 0 and 9 return false
     * and leave currentLevel unchanged, while 8 is accepted.
     */
    public static boolean setCurrentLevel(final int levelNumber)
    {
        boolean successfull = false;

        if ((levelNumber > 0) && (levelNumber <= Settings.maxAvelibleLevelNumber))
        {
            Settings.currentLevel = levelNumber;
            successfull = true;
        }

        return successfull;
    }
    
    public static int getCurrentLevel()
    {
        return Settings.currentLevel;
    }
        
    public static int getTotalScore() 
    {
        return Settings.totalScore;
    }
    
    /**
     * Only back, menu and the two volume keys pass isKeyAllowed.
     */
    private void createAllowedKeys()
    {
        Settings.allowedKeyCodes = new ArrayList<Integer>();
        Settings.allowedKeyCodes.add(KeyEvent.KEYCODE_BACK);
        Settings.allowedKeyCodes.add(KeyEvent.KEYCODE_MENU);
        Settings.allowedKeyCodes.add(KeyEvent.KEYCODE_VOLUME_DOWN);
        Settings.allowedKeyCodes.add(KeyEvent.KEYCODE_VOLUME_UP);
    }

    /**
     * Holds a single model name, which detectSlowDevice compares with the device's build model.
     */
    private void createSlowDevicesList()
    {
        slowDevicesList = new ArrayList<String>();
        slowDevicesList.add("HTC Wildfire");
    }
    
    public int getLevelPackID() 
    {
        return Settings.currentLevelPackID;
    }
    
    public static SharedPreferences getPreferences()
    {
        return sharedPreferences;
    }

    public boolean isKeyAllowed(final int keyCode)
    {
        boolean result = false;

        if (Settings.allowedKeyCodes != null)
        {
            // Boxes the code so contains compares Integer values with equals.
            result = Settings.allowedKeyCodes.contains(Integer.valueOf(keyCode));
        }

        return result;
    }

    /**
     * Every value is turned into a string with "" + before being sent as the parameters of one
     * SESSION_ENDED event, then the same values are logged.
     */
    public void sendFlurryStatistic()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("CAMERA_USED", "" + flurryCameraUsed);
        map.put("RESET_USED", "" + flurryResetUsed);

        map.put("SOUND", "" + ZageCommonSettings.soundEnabled);
        map.put("MUSIC", "" + ZageCommonSettings.musicEnabled);
        map.put("VIBRO", "" + ZageCommonSettings.vibroEnabled);

        FlurryAgent.onEvent("SESSION_ENDED", map);
        DebugLog.i("Flurry", "Session ended. Camera used: " + flurryCameraUsed + ". Reset used: " + flurryResetUsed
                + " Sound/Music/Vibro: " + ZageCommonSettings.soundEnabled + "/" + ZageCommonSettings.musicEnabled + "/"
                + ZageCommonSettings.vibroEnabled);
    }

    /**
     * Needs initialise first, since slowDevicesList is null before that. The flag is true only
     * when the build model is in the list and the release string contains "2.1"; every other case
     * sets it to false, so a repeated call also clears an earlier true.
     */
    public void detectSlowDevice()
    {
        if (slowDevicesList.contains(android.os.Build.MODEL))
        {
            if (android.os.Build.VERSION.RELEASE.contains("2.1"))
            {
                deviceIsVerySlow = true;
            }
            else
            {
                deviceIsVerySlow = false;
            }
        }
        else
        {
            deviceIsVerySlow = false;
        }

    }

    /**
     * Yields true when saveLaunchedFirstTime has never run.
     */
    public void loadLaunchedFirstTime()
    {
        launchedFirstTime = sharedPreferences.getBoolean(PREF_KEY_LAUNCHED_FIRST_TIME, true);
    }

    /**
     * Reads the same grass-pack key that saveHints and saveSharedPreferences write, with 5 when
     * nothing is stored.
     */
    public void loadHintsAmmount()
    {
        hintsAmount = sharedPreferences.getInt(Settings.PREF_KEY_HINTS_AMOUNT + RollItConstants.LEVEL_PACK_GRASS, 5);
    }

    public void saveLaunchedFirstTime()
    {
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putBoolean(Settings.PREF_KEY_LAUNCHED_FIRST_TIME, Settings.launchedFirstTime);
        ed.commit();
    }
}
