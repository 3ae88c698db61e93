package com.nordano.rollit;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import com.nordano.lib.game.Game;
import com.nordano.lib.game.GameScene;
import com.nordano.lib.managers.SoundManager;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.services.ContentLoaderServiceOpenGL;
import com.nordano.lib.services.DisplayServiceOpenGL;
import com.nordano.lib.utils.DebugLog;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.level.LevelLoader;
import com.nordano.rollit.level.LevelManager;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;
import com.flurry.android.FlurryAgent;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 *	Main game class. 
 *	
 */
public class RollItGame extends Game {
	/** First scene (gameplay) id */
	public static final int SCENE_GAMEPLAY = 1;
	
	/** Main menu id */
	public static final int SCENE_MAINMENU = 2;
	
	/** Choose level menu id */
	public static final int SCENE_CHOOSELEVEL = 3;
	
	/** Splash screen id */
	public static final int SCENE_SPLASH = 4;
		
	/** Choose levelpack menu id */
	public static final int SCENE_CHOOSE_LEVELPACK = 5;
	
	/** Handler that wraps messages that must be passed to RollItActivity */
	private Handler activityHandler;
	
	/** Application start beginning */
	private boolean afterOnCreate = false;
	
	private DisplayServiceOpenGL displayService;
	
	private ContentLoaderServiceOpenGL loaderService;
		
	private SoundManager soundManager;
	
	/** Singleton that manages all textures */
	private TexturesManager texturesManager;
	
	/** Level loader. Controls all levels */
	private LevelLoader levelLoader;
	
	/** Level manager. Contains access to all levels */
	private LevelManager levelManager;
	
	/** Gameplay scene */
	private SceneGameplay sceneGameplay;
	
	/** Main game menu scene */
	private SceneGameMenu sceneGameMenu;
	
	/** Choose levelpack menu */
	private SceneChooseLevelpack sceneChooseLevelPack;
	
	/** Choose level menu */
	private SceneChooseLevel sceneChooseLevel;
	
	/** Splash screen scene */
	private SceneSplashScreen sceneSplashScreen;
	
	/** Main Activity */
	private RollItActivity mainActivity;
	
	/**
	 * Constructor
	 */
	public RollItGame(Context context, RollItActivity mainActivity) {

		this.mainActivity = mainActivity;
	
		// Set before any scene is constructed.
		ZageCommonSettings.openGLVertexModeDefaultViewDistance = 30f;
		
		// Initialize levels
		LevelLoader.initialize();
		// initialize() must run before getInstance(). The same applies to LevelManager.
		levelLoader = LevelLoader.getInstance();
		
		LevelManager.initialize();
		levelManager = LevelManager.getInstance();
		
		// Initialize scenes
		sceneGameMenu = new SceneGameMenu(this, SCENE_MAINMENU);
		
		sceneChooseLevel = new SceneChooseLevel(this, SCENE_CHOOSELEVEL);
		
		// No SceneChooseLevelpack is created here. The sceneChooseLevelPack field stays null.
		sceneGameplay = new SceneGameplay(this, SCENE_GAMEPLAY);
		
		sceneSplashScreen = new SceneSplashScreen(this, SCENE_SPLASH);
		
		// Initialize services
		displayService = DisplayServiceOpenGL.getInstance();
		displayService.setGame(this);
		
		loaderService = ContentLoaderServiceOpenGL.getInstance();
		loaderService.setContentLoader(this);
		// Runs after all scenes are constructed.
		loaderService.setGameScenes(getGameScenes());
	}
	
	
		
	/** Passes the activity handler to all scenes. */
	public void setActivityHandler(Handler activityHandler) {
		// Only scenes registered at the time of this call receive the handler.
		this.activityHandler = activityHandler;
		
		// Pass activityHandler to all scenes
		for (GameScene gs : getGameScenes().values()) {
			gs.setActivityHandler(this.activityHandler);
		}
	}
	
	/** Initializes all required elements for the game to work. */
	@Override
	public void initialize() {
		// We're after OnCreate
		afterOnCreate = true;
		
		// Initialize levelLoader
		levelLoader.initWithGame(this);
		
		// Initialize LevelManager
		levelManager.initWithGame(this);
		
		// Initialize gameplay screen
		sceneGameplay.initialize();
		
		// Initialize choose level menu
		sceneChooseLevel.initialize();
		
		// Initialize main menu
		sceneGameMenu.initialize();
		
		// Initialize splash screen
		sceneSplashScreen.initialize();
		
		
		// Switch to choose level scene
		switchGameScene(SCENE_CHOOSELEVEL);
		
		// Runs after the switch to the choose-level scene.
		LevelLoader.getInstance().loadTextureThemes();
		
		// The flag is read from preferences before it is tested. It is cleared and saved, so
		// scores are assigned only once per install.
		Settings.getInstance().loadLaunchedFirstTime();
		// On first launch, assign scores to all completed levels
		if (Settings.launchedFirstTime) {
			levelManager.assignScoresToAllCompletedLevels();
			Settings.launchedFirstTime = false;
			Settings.getInstance().saveLaunchedFirstTime();
		}
	}
	
	/** All game resources must be loaded here */
	@Override
	public void loadContent() {
		// soundManager stays null until content loads, which is why onPause and loadCorrectScene
		// check it.
		soundManager = SoundManager.getInstance();
		
		// Add all sounds to pre-load and prepare
		addLoopingSound(R.raw.main_theme);
		
		addShortSound(R.raw.click_sound);
		addShortSound(R.raw.catapult_throws);
		addShortSound(R.raw.cube_falls);
		addShortSound(R.raw.cube_rolled);
		addShortSound(R.raw.gameplay_button_pressed);
		addShortSound(R.raw.level_completed);
		addShortSound(R.raw.shift_sound);
		addShortSound(R.raw.teleport_middle);
		addShortSound(R.raw.fall_not_allowed);
		
		super.loadContent();
	}
	
	
	
	@Override
	public void initCustomOpenGLParameters(GL10 gl, GLSurfaceView view) {
		// The GL11 check only logs. All calls below use the GL10 interface.
		if (gl instanceof GL11) {
			DebugLog.v("Roll It", "GL is 11");
		}

		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		// set Clear Color to Black
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		// set current color to White
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		// Material ambient is half grey and diffuse is full white. Light 0 gets 0.6 ambient and
		// 0.9 diffuse.
		float[] ambient = new float[] { .5f, .5f, .5f, 1.0f };
		float[] reflImage = new float[] {1.0f, 1.0f, 1.0f, 1.0f};
		
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambient, 0);

		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, reflImage, 0);
		
		float[] lightfAmbient = new float[] {0.6f, 0.6f, 0.6f, 1.0f};
		float[] lightfDiffuse = new float[] { 0.9f, 0.9f, 0.9f, 1.0f };

		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightfAmbient, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightfDiffuse, 0);
		
		
		gl.glShadeModel(GL10.GL_SMOOTH);
		
		// Enable dithering and lighting
		gl.glEnable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_LIGHTING);
		
		// If we were running, we should reset
		if (this.currentScene != null && this.currentScene.isSceneInitialized()) {
			sceneGameplay.onResume();
			sceneGameMenu.onResume();
			sceneChooseLevel.onResume();
		}
	}
	
	@Override
	public void drawSplashScreen() {
	}
	
	@Override
	public void onAfterLoad() {
		super.onAfterLoad();
		// Runs after loading finishes, so the scene chosen here has its content.
		this.loadCorrectScene();
	}
	
	@Override
	public void onPause() {
		DebugLog.v("Roll it", "onPause called");
		
		if (currentScene != null) {
			// The scene id is stored before the scene pauses, so loadCorrectScene can return to it
			// after a reload.
			Settings.lastSceneID = this.currentScene.getSceneId();
			this.currentScene.onPause();
		}
		
		
		// Save settings
		Settings.getInstance().saveSharedPreferences();
		
		if (soundManager != null) {
			// An IllegalStateException from the sound pool is reported to Flurry and not rethrown.
			try {
				// the current manager: the activity rebuilds it after a player error (31465)
				SoundManager.getInstance().pauseLoopingSounds();
			} catch (IllegalStateException ex) {
				FlurryAgent.onEvent("Err: IllegalState in RollItGame.onPause()");
			}
			
		}
	}

	
	@Override
	public void onResume() {
		DebugLog.v("Roll It", "onResume called");
		
		// Input on the three menu/gameplay scenes stays off until initCustomOpenGLParameters
		// resumes them.
		Settings.getInstance().loadSharedPreferences();
		
		sceneGameplay.disableUserInput();
		sceneGameMenu.disableUserInput();
		sceneChooseLevel.disableUserInput();
		sendEmptyMessageToActivity(RollItConstants.MESSAGE_SHOW_LOADING_TOAST);
	}
	
	@Override
	public void onExit() {
		DebugLog.v("Roll It", "onExit called");
		super.onExit();
	}
	
	private void loadCorrectScene() {
		// The first load after initialize() shows the splash and clears the flag. Later loads
		// restore Settings.lastSceneID and restart the theme music only when music is enabled.
		DebugLog.v("RollIt", "loadCorrectScene: afterOnCreate: " + afterOnCreate + "; Current Scene: " + currentScene);
		// Initial launch
		if (afterOnCreate) {
			// This code is executed on launch
			switchGameScene(SCENE_SPLASH);
			afterOnCreate = false;
		} else {
			switchGameScene(Settings.lastSceneID);
			if (soundManager != null && ZageCommonSettings.musicEnabled) {
				soundManager.playLoopingSound(R.raw.main_theme);
			}
		}
		
		DebugLog.v("RollIt", "Scene changed to: " + currentScene);
	}

	
	/**
	 * Ids not listed, including SCENE_SPLASH, return null. Callers cast the result without a
	 * check.
	 */
	public GameScene getGameScene(int sceneId) {
		GameScene requiredScene = null;
		
		switch (sceneId) {
			case SCENE_GAMEPLAY:
				requiredScene = sceneGameplay;
				break;
			case SCENE_MAINMENU:
				requiredScene = sceneGameMenu;
				break;
			case SCENE_CHOOSE_LEVELPACK:
				requiredScene = sceneChooseLevelPack;
				break;
			case SCENE_CHOOSELEVEL:
				requiredScene = sceneChooseLevel;
				break;
		}
		
		return requiredScene;
	}

	public Resources getGameResources() {
		return mainActivity.getResources();
	} 
	
	private void sendMessageToActivity(Message msg) {
		// Without a handler the message is dropped. Send errors are swallowed.
		if (activityHandler != null) {
			try {activityHandler.sendMessage(msg); } catch (Exception ex) {}
		}
	}
	
	private void sendEmptyMessageToActivity(int msgId) {
		if (activityHandler != null) {
			try {activityHandler.sendEmptyMessage(msgId); } catch (Exception ex) {}
		}
	}
	
	public void startLevelTimer() {
		// Only sceneGameplay is checked. getCurrentLevel() is used directly.
		if (sceneGameplay != null) {
			DebugLog.v("Roll It", "LevelTimer STARTED from dialog");
			sceneGameplay.getCurrentLevel().startLevelTimer();
		}
	}
	
}
