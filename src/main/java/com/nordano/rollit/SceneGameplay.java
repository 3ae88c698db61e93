/*
 * Runs the gameplay scene. The constructor creates and registers every component, then
 * initialize() looks each one up by class and initializes it, so initialize() must run after
 * construction and before any handler. Touch and game events arrive as action codes in
 * performAction, which hands their bundles to handlers; these queue cube movements, count steps,
 * drive the solver or send messages to the activity. currentLevel comes only from setCurrentLevel
 * and is dereferenced without checks by the lifecycle, restart and win handlers, so it must be set
 * before the scene is shown or resumed.
 */
package com.nordano.rollit;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.nordano.lib.game.Game;
import com.nordano.lib.game.GameScene;
import com.nordano.lib.managers.SoundManager;
import com.nordano.lib.managers.VibratorManager;
import com.nordano.lib.utils.DebugLog;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.gamecomponents.BackgroundQuad;
import com.nordano.rollit.gamecomponents.DialogLevelResults;
import com.nordano.rollit.gamecomponents.GameCamera;
import com.nordano.rollit.gamecomponents.GameField;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.gamecomponents.cells.Cell;
import com.nordano.rollit.gamecomponents.cells.EmptyCell;
import com.nordano.rollit.gamecomponents.two_d.InteractionBoard;
import com.nordano.rollit.gamecomponents.two_d.ScoreBoard;
import com.nordano.rollit.gamecomponents.two_d.WrongSideToast;
import com.nordano.rollit.level.Level;
import com.nordano.rollit.level.LevelLoader;
import com.nordano.rollit.level.LevelSolver;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;
import com.nordano.utility.GameStatic;
import com.nordano.utility.Point3D;

import javax.microedition.khronos.opengles.GL10;

public class SceneGameplay extends GameScene {

	/**
	 * Static, so the theme survives across scene instances; setTextureTheme writes it and
	 * refreshTexturesTheme turns it into themePrefix.
	 */
	private static int currentLevelTheme = RollItConstants.TEXTURE_THEME_GRASS;

	/**
	 * Picked by refreshTexturesTheme from currentLevelTheme; it falls back to "grass_" for any
	 * unknown theme.
	 */
	public static String themePrefix = "grass_";

	/**
	 * Rewritten on every update() from gameCamera.animationRunning() before the components update,
	 * so it reflects the current frame.
	 */
	public static boolean cameraMoving = false;

	// LIGHTING ON AND OFF
	public static final float LIGHTING_OFF[] = { 1f, 1f, 1f, 1f };
	public static final float LIGHTING_ON[] = { 0f, 0f, 0f, 1f };

	// Game Components
	private RotatingCube rotatingCube;
	private GameField gameField;
	private InteractionBoard interactionBoard;
	private BackgroundQuad levelBackground;
	private GameCamera gameCamera;
	private ScoreBoard scoreBoard;
	private DialogLevelResults dialogResults;
	private WrongSideToast wrongSideToast;
	private LevelSolver levelSolver;

	private Level currentLevel;

	/**
	 * Fall and climb movements reuse this one instance, overwriting only "state" and "direction"
	 * before each addMovement call.
	 */
	private final Bundle tempBundle = GameStatic.makeBundle();
	/**
	 * Reused for every results dialog; createLevelResultBundle rewrites all of its keys before
	 * each show.
	 */
	private final Bundle levelResultBundle = new Bundle();
	
	// C-tor

	public SceneGameplay(Game creator, int sceneID) {
		// The components are created here, but the fields stay null until initialize() runs
		// findGameplayComponents.
		super(creator, sceneID);
		// Create Game Components
		createGameComponents();
	}

	public void initialize() {
		// The lookup must come first, because initializeGameComponents dereferences the fields it
		// assigns.
		findGameplayComponents();
		initializeGameComponents();
	}
	
	private void findGameplayComponents() {

		levelBackground = (BackgroundQuad) findComponentByClass(BackgroundQuad.class);
		rotatingCube = (RotatingCube) findComponentByClass(RotatingCube.class);
		gameField = (GameField) findComponentByClass(GameField.class);
		gameCamera = (GameCamera) findComponentByClass(GameCamera.class);
		interactionBoard = (InteractionBoard) findComponentByClass(InteractionBoard.class);
		scoreBoard = (ScoreBoard) findComponentByClass(ScoreBoard.class);
		dialogResults = (DialogLevelResults) findComponentByClass(DialogLevelResults.class);
		wrongSideToast = (WrongSideToast) findComponentByClass(WrongSideToast.class);
		levelSolver = (LevelSolver) findComponentByClass(LevelSolver.class);
	}

	public void initializeGameComponents() {

		// 2D Background
		levelBackground.initialize();
		// Score Board
		scoreBoard.initialize();
		// Cube
		rotatingCube.initialize();
		// Camera
		gameCamera.initialize();
		// Camera slider and buttons
		interactionBoard.initialize();
		// Results
		dialogResults.initialize();
		// Wrong side toast notificator
		wrongSideToast.initialize();
		// Level Solver
		levelSolver.initialize();
	}

	// Create All components

	private void createGameComponents() {

		// GameField and GameCamera come from getInstance while the others are new objects;
		// InteractionBoard is given the camera it controls.
		GameField gameField = GameField.getInstance();
		BackgroundQuad gameBackground = new BackgroundQuad();
		ScoreBoard scoreBoard = new ScoreBoard();
		RotatingCube cube = new RotatingCube();
		DialogLevelResults levelResults = new DialogLevelResults();
		GameCamera gameCamera = GameCamera.getInstance();
		InteractionBoard interactionBoard = new InteractionBoard(gameCamera);
		WrongSideToast wrongSideToast = new WrongSideToast();
		LevelSolver levelSolver = new LevelSolver();

		// Registration is what lets findGameplayComponents retrieve each of these by class.
		registerGameComponent(gameBackground);
		registerGameComponent(gameCamera);
		registerGameComponent(gameField);
		registerGameComponent(cube);
		registerGameComponent(levelSolver);
		registerGameComponent(levelResults);
		registerGameComponent(scoreBoard);
		registerGameComponent(wrongSideToast);
		registerGameComponent(interactionBoard);
	}

	// Actions Worker

	@Override
	public void performAction(int actionCode, Bundle actionParameters) {

		// Unknown codes are ignored. ACTION_FALL drops its parameters and falls in the cube's
		// current direction.
		switch (actionCode) {
		case RollItConstants.ACTION_SELECT_MOVEMENT_TYPE:
			selectCubeMoveType(actionParameters);
			break;

		case RollItConstants.ACTION_NORMAL_ROLL:
			makeCubeRoll(actionParameters);
			break;

		case RollItConstants.ACTION_FALL:
			makeCubeFall(null);
			break;

		case RollItConstants.ACTION_SHIFT:
			shiftCube(actionParameters);
			break;

		case RollItConstants.ACTION_TELEPORT:
			teleportCube(actionParameters);
			break;

		case RollItConstants.ACTION_THROW:
			throwCube(actionParameters);
			break;

		case RollItConstants.ACTION_PUSH_BUTTON:
			makeCubePushButton(actionParameters);
			break;

		case RollItConstants.ACTION_START_SOLVING:
			startSolvingTheLevel();
			break;
		case RollItConstants.MESSAGE_SHOW_DIALOG_SHOP:
			showDialogShop();
			break;
		case RollItConstants.ACTION_ENABLE_USER_INPUT:
			enableUserInput();
			break;

		case RollItConstants.ACTION_WIN_LEVEL:
			winLevel(actionParameters);
			break;
		// Resets every component, then starts the level timer again.
		case RollItConstants.ACTION_RESTART:
			restartLevel();
			restartTime();
			break;
		case RollItConstants.ACTION_PLAY_NEXT_LEVEL:
			playNextLevel();
			break;
		case RollItConstants.ACTION_SHOW_LEVEL_RESULTS:
			showLevelResuts();
			break;
		case RollItConstants.ACTION_SHOW_WRONG_SIDE_TOAST:
			showWrongSideToast();
			break;
		case RollItConstants.ACTION_HIDE_WRONG_SIDE_TOAST:
			hideWrongSideToast();
			break;
		case RollItConstants.ACTION_INCREASE_STEP_NUMBER:
			increaseStepNumber(actionParameters);
			break;
		case RollItConstants.ACTION_ON_STEP_COMPLETED:
			onStepCompleted();
			break;
		}
	}

	@Override
	public void onAfterLoad() {
		super.onAfterLoad();
		// Recomputes themePrefix from the stored theme once loading has finished.
		refreshTexturesTheme();
	}

	@Override
	public void onCreate() {
		DebugLog.v("SceneGP", "onCreate called");
		// notification of all the components
		super.onCreate();

	}

	@Override
	public void onResume() {
		DebugLog.v("SceneGP", "onResume called");
		// Re-enables input and resets the touch states, hides the loading toast, refreshes the
		// hint count, and resumes the timer that onPause paused.
		enableUserInput();
		resetTouchables();
		sendEmptyMessageToActivity(RollItConstants.MESSAGE_HIDE_LOADING_TOAST);
		interactionBoard.updateHintsAmount();
		currentLevel.resumeLevelTimer();
	}

	@Override
	public void onShow() {
		// Before initialization the component fields are still null, so nothing is done.
		if (isSceneInitialized()) {
			DebugLog.v("SceneGP", "onShow called");
			// here loaded the map
			initializeLevel();
			if (dialogResults != null)
				dialogResults.hide();
			restartLevel();
			// Input
			enableUserInput();
			resetTouchables();
			
			currentLevel.askToShowInGameHelpIfAny();
			
			sendEmptyMessageToActivity(RollItConstants.MESSAGE_SHOW_ADS);
		}

	}

	@Override
	public void onHide() {
		DebugLog.v("SceneGP", "onHide called");
		// Stops the timer rather than pausing it, and halts any automatic solving.
		currentLevel.stopLevelTimer();
		levelSolver.stopSolving();
		sendEmptyMessageToActivity(RollItConstants.MESSAGE_HIDE_ADS);

	}

	@Override
	public void onPause() {
		DebugLog.v("SceneGP", "onPause called");
		// Pauses the timer so that onResume can resume it, and stops the solver.
		currentLevel.pauseLevelTimer();
		levelSolver.stopSolving();
	}

	@Override
	public void onDestroy() {
		DebugLog.v("SceneGP", "onDestroy called");
		// here destroy all game base entities
		super.onDestroy();

	}

	@Override
	public void draw(GL10 gl) {
		// GL_MODULATE multiplies texture colours by the lit vertex colour; this and the light
		// position are set before the components draw.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gameCamera.applyGlobalLightPosition();
		super.draw(gl);
	}

	@Override
	public void update() {
		// Refreshes the static camera flag before the components update, so they read this frame's
		// value.
		checkCameraMoving();
		super.update();
	}

	public void refreshTexturesTheme() {
		switch (currentLevelTheme) {
		case RollItConstants.TEXTURE_THEME_GRASS:
			themePrefix = "grass_";
			break;
		case RollItConstants.TEXTURE_THEME_ICE:
			themePrefix = "ice_";
			break;
		case RollItConstants.TEXTURE_THEME_SAND:
			themePrefix = "sand_";
			break;
		default:
			Log.e("Roll It", "SceneGameplay.refreshTexturesTheme :: Theme: " + currentLevelTheme + " does not exist!");
			themePrefix = "grass_";
			break;
		}
	}

	/**
	 * Input is disabled first, so the player cannot move during the final animation. Results are
	 * computed from the score board's step count before the last movement is queued.
	 */
	private void winLevel(Bundle movementBundle) {
		disableUserInput();
		currentLevel.calculateLevelResults(scoreBoard);

		DebugLog.v("SceneGP", "Level: " + currentLevel.getID() + "; Score: " + currentLevel.getCurrentScore());

		Settings.askToIncreaseMaxAvalibleLevel();

		rotatingCube.addMovement(movementBundle);
	}

	private void showLevelResuts() {

		// Show Dialog
		createLevelResultBundle();
		// The bundle is rebuilt just before showing, so it carries this win's numbers.
		dialogResults.show(levelResultBundle);
		
		System.gc();
	}

	private void hideWrongSideToast() {
		wrongSideToast.hide();
	}

	private void showWrongSideToast() {
		wrongSideToast.show();
	}

	private void createLevelResultBundle() {
		// Each call writes the same set of keys, so no value from an earlier level remains. The
		// lowercase pack key receives Settings.totalSteps and the uppercase one receives
		// Settings.totalScore.
		levelResultBundle.putInt("current_steps_number", scoreBoard.getStepNumber());
		levelResultBundle.putInt("best_steps_number", currentLevel.getBestStepNumber());
		levelResultBundle.putInt("current_score", currentLevel.getCurrentScore());
		levelResultBundle.putInt("best_score", currentLevel.getBestScore());
		levelResultBundle.putBoolean("steps_improved", currentLevel.isStepNumberImproved());
		levelResultBundle.putBoolean("score_improved", currentLevel.isScoreImproved());
		levelResultBundle.putBoolean("was_completed_before", currentLevel.wasCompletedBefore());
		levelResultBundle.putBoolean("solve_button_used", currentLevel.solveButtonUsed());
		levelResultBundle.putInt("total_score_of_current_levelpack", Settings.totalSteps);
		levelResultBundle.putInt("_TOTAL_SCORE_OF_CURRENT_LEVELPACK", Settings.totalScore);
		levelResultBundle.putInt("current_level", currentLevel.getID());
	}

	private void playNextLevel() {
		// For example, with a pack size of 20, finishing level 20 makes currentLevel 21, which is
		// greater than 20, so the game-completed dialog is shown and no level is loaded.
		Settings.increaseCurrentLevel();
		if (Settings.currentLevel > Settings.currentLevelPackSize) {
			DebugLog.v("SceneGameplay", "Game completed");
			sendEmptyMessageToActivity(RollItConstants.MESSAGE_SHOW_DIALOG_GAME_COMPLETED);
		}
		else {
			// Load the new level and display it
			LevelLoader.getInstance().askToLoadLevel(Settings.getCurrentLevel());
			initializeLevel();
			restartLevel();
			DebugLog.v("Roll It", "LVL won! Next: " + currentLevel);
			currentLevel.askToShowInGameHelpIfAny();
		}
	}

	private void startSolvingTheLevel() {
		try {
			// The solver is seeded with the cell the cube is on before restartLevel resets the
			// field. If it throws IllegalArgumentException, the level is not restarted and no hint
			// is spent.
			levelSolver.initialaizeWithSolution(currentLevel.getSolution(), findCurrentCell());
			restartLevel();
			prepareForSolving();
			levelSolver.startSolving();
			// -1 the amount of hints
			Settings.hintsAmount--;
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	private void prepareForSolving() {
		currentLevel.setSolveButtonUsed();
		interactionBoard.hideSolveButton();
	}

	private void increaseStepNumber(Bundle actionParameters) {
		if (scoreBoard != null) {
			// This null check lets selectCubeMoveType count steps safely, since it calls here with
			// a null bundle that is never read.
			scoreBoard.increaseStepsNumber();
		}
		// Advances the solver alongside the visible step counter.
		levelSolver.setNextStep();
	}

	private void onStepCompleted() {
		boolean solveButtonIsAvailable = currentLevel.isSolveButtonAvailable();
		int solveButtonOffset = currentLevel.getSolveButtonStepOffset();
		// The condition holds only when the button is available, input is on, the button is hidden
		// and the step count is past the offset. For example, with offset 5 it first holds at step
		// 6. For now it only logs.
		if (solveButtonIsAvailable && rotatingCube.userInteractionEnabled && !interactionBoard.isSolveButtonVisible() && scoreBoard.getStepNumber() > solveButtonOffset) {
			Log.v("SOLVE", "Solve button timer started");
		}
	}

	// Choose Type of move \ Roll\Fall
	// Stage 1

	private void makeCubeRoll(Bundle movementBundle) {
		// The target is one cell away from the cube's static current coordinates. The caller's
		// bundle itself is given "target_coordinates" and "state" and is then queued.
		int direction = movementBundle.getInt("direction", RollItConstants.DIRECTION_NONE);
		movementBundle.putSerializable("target_coordinates", gameField.getTargetCell(RotatingCube.currentCoordinates, direction, 1).coordinate);
		movementBundle.putInt("state", RollItConstants.MOVEMENT_ROLL);
		rotatingCube.addMovement(movementBundle);
	}

	private void makeCubeFall(Bundle movementBundle) {
		tempBundle.putInt("state", RollItConstants.MOVEMENT_FALL);
		if (movementBundle == null) {
			// With no bundle, as for ACTION_FALL, the fall follows the cube's own direction.
			tempBundle.putInt("direction", RotatingCube.getDirection());
		}
		else {
			int direction = movementBundle.getInt("direction", RollItConstants.DIRECTION_NONE);
			tempBundle.putInt("direction", direction);
		}
		rotatingCube.addMovement(tempBundle);
	}

	private void makeCubeClimbUp(Bundle movementBundle) {
		int direction = movementBundle.getInt("direction", RollItConstants.DIRECTION_NONE);
		tempBundle.putInt("state", RollItConstants.MOVEMENT_CLIMB_UP);
		tempBundle.putInt("direction", direction);
		rotatingCube.addMovement(tempBundle);
	}

	private void makeCubeClimbDown(Bundle movementBundle) {
		int direction = movementBundle.getInt("direction", RollItConstants.DIRECTION_NONE);
		tempBundle.putInt("state", RollItConstants.MOVEMENT_CLIMB_DOWN);
		tempBundle.putInt("direction", direction);
		rotatingCube.addMovement(tempBundle);
	}

	private void shiftCube(Bundle movementBundle) {
		// The shift is queued first; the fall, when there is one, is queued after it with the same
		// direction.
		rotatingCube.addMovement(movementBundle);
		Cell currentCell = findCurrentCell();
		Cell nextCell = getNextCell(movementBundle);

		// For example, current height 1 and next height 3 give a difference of 2, which is more
		// than 1, so the cube falls. An EmptyCell always causes a fall.
		if (nextCell instanceof EmptyCell || nextCell.getCellHeight() - currentCell.getCellHeight() > 1) {
			makeCubeFall(movementBundle);
		}
	}

	private void teleportCube(Bundle movementBundle) {
		rotatingCube.addMovement(movementBundle);
	}

	private void throwCube(Bundle movementBundle) {
		rotatingCube.addMovement(movementBundle);
	}

	private void makeCubePushButton(Bundle movementBundle) {
		Point3D targetCellCoords = (Point3D) movementBundle.getSerializable("target_coordinates");
		Cell targetCell = gameField.getCell(targetCellCoords);
		// The cell's state is switched before the movement is queued.
		targetCell.switchState();
		rotatingCube.addMovement(movementBundle);
	}

	private void selectCubeMoveType(Bundle movementBundle) {
		// Input is ignored entirely while the solver reports unstable components.
		if (levelSolver.isGameComponentsAreStable()) {

			Cell nextCell = getNextCell(movementBundle);
			Cell currentCell = findCurrentCell();

			if (currentCell != null && nextCell != null) {
				boolean isMoved = false;
				// Height difference decides the move: 0 rolls, +1 climbs up, -1 climbs down. More
				// than +1, an empty cell, or a step the solver forbids is blocked. -2 or lower
				// reaches the final else and is blocked as well.
				if (nextCell instanceof EmptyCell || nextCell.getCellHeight() - currentCell.getCellHeight() > 1 || !levelSolver.allowStep()) {
					playFallNotAllowedSoundAndVibration();
				}
				else {
					if (nextCell.getCellHeight() - currentCell.getCellHeight() == 0) {
						makeCubeRoll(movementBundle);
						isMoved = true;
					}
					else if (nextCell.getCellHeight() - currentCell.getCellHeight() == 1) {
						makeCubeClimbUp(movementBundle);
						isMoved = true;
					}
					else if (nextCell.getCellHeight() - currentCell.getCellHeight() == -1) {
						makeCubeClimbDown(movementBundle);
						isMoved = true;
					}
					else {
						playFallNotAllowedSoundAndVibration();
					}
				}
				// Only a real move counts as a step; blocked attempts give feedback but leave the
				// count unchanged.
				if (isMoved) {
					performAction(RollItConstants.ACTION_INCREASE_STEP_NUMBER, null);
				}
			}
			else {
				Log.e("Roll It", "SceneGameplay.selectCubeMovetype :: Current or next cell is NULL!");
			}
		}
	}

	private void playFallNotAllowedSoundAndVibration() {
		// Vibration and sound are each gated by their own setting.
		if (ZageCommonSettings.vibroEnabled) {
			VibratorManager.getInstance().vibrate(Settings.VIBRATE_ON_FALL_ATTEMPT_TIME);
		}
		if (ZageCommonSettings.soundEnabled) {
			SoundManager.getInstance().playShortSound(R.raw.fall_not_allowed);
		}
	}

	private void restartLevel() {
		DebugLog.v("SceneGP", "restartLevel called");
		rotatingCube.onLevelRestart();
		gameField.onLevelRestart();
		levelSolver.onLevelRestart();
		gameCamera.onLevelRestart();
		// The solve button is offered only if the level allows it and the solver is not already
		// running; the solver is reset just above.
		interactionBoard.onLevelRestart(currentLevel.isSolveButtonAvailable() && !levelSolver.isSolvingActivated());
		scoreBoard.onLevelRestart();
		// Refills the level number and best step count after the board's own reset.
		scoreBoard.initValues(currentLevel.getLevelNumber(), currentLevel.getBestStepNumber());
		currentLevel.restart();
		// Every restart also re-enables input, which undoes disableUserInput from winLevel.
		enableUserInput();
	}

	private void restartTime() {
		currentLevel.startLevelTimer();
		DebugLog.v("ScepeGP", "LevelTimer STARTED from ACTION_RESET");
	}

	// Find the cell the cube is on

	private Cell findCurrentCell() {
		return gameField.getCurrentCell();
	}

	public Cell getNextCell(Bundle movementBundle) {
		// Defaults are DIRECTION_NONE and strength 1. The start point is the bundle's
		// "current_coordinates".
		int direction = movementBundle.getInt("direction", RollItConstants.DIRECTION_NONE);
		// The strength is passed to getTargetCell as the distance; a missing value means one cell.
		int strength = movementBundle.getInt("strength", 1);
		Point3D currentCoordinate = (Point3D) movementBundle.getSerializable("current_coordinates");
		return gameField.getTargetCell(currentCoordinate, direction, strength);
	}

	// SHOP

	private void showDialogShop() {
		sendEmptyMessageToActivity(RollItConstants.MESSAGE_SHOW_DIALOG_SHOP);
	}

	// User Input

	public void disableUserInput() {
		// The same three flags are set by enableUserInput; onStepCompleted reads the cube's flag.
		rotatingCube.userInteractionEnabled = false;
		gameCamera.userInteractionEnabled = false;
		interactionBoard.userInteractionEnabled = false;
	}

	private void enableUserInput() {
		rotatingCube.userInteractionEnabled = true;
		gameCamera.userInteractionEnabled = true;
		interactionBoard.userInteractionEnabled = true;
	}

	// States

	private void resetTouchables() {
		// These are static states on the classes, so the change reaches every instance.
		RotatingCube.state = RollItConstants.STATE_READY_TO_ACT;
		GameCamera.state = RollItConstants.STATE_READY_TO_ACT;
	}

	// Helper Functions

	private void initializeLevel() {
		// Preferences must load before the best step count and completion flag are read below.
		currentLevel.loadInfoFromPreferences();
		scoreBoard.initValues(currentLevel.getLevelNumber(), currentLevel.getBestStepNumber());
		interactionBoard.updateHintsAmount();
		// The dialog's hint appears only for a level that has never been completed.
		dialogResults.setHintVisible(!currentLevel.wasCompletedBefore());
	}

	public void checkCameraMoving() {
		cameraMoving = gameCamera.animationRunning();
	}

	// Getters for game components

	public RotatingCube getRotatingCube() {
		return rotatingCube;
	}

	public GameField getGameField() {
		return gameField;
	}

	public GameCamera getGameCamera() {
		return gameCamera;
	}

	public InteractionBoard getCameraSlider() {
		return interactionBoard;
	}

	public BackgroundQuad getLvlBackground() {
		return levelBackground;
	}

	public void setTextureTheme(int levelTextureTheme) {
		// Stores the theme statically and applies it to themePrefix at once.
		currentLevelTheme = levelTextureTheme;
		refreshTexturesTheme();
	}

	public void setCurrentLevel(Level requestedLevel) {
		this.currentLevel = requestedLevel;
	}

	public Level getCurrentLevel() {
		return currentLevel;
	}

	// Options

	public void toggleCameraSlider() {
		interactionBoard.toggleCameraSliderState();
	}

	// Touches events

	@Override
	protected boolean onTouchDown(Point touchDownPoint) {
		DebugLog.i("Touch", "DOWN: " + touchDownPoint);
		return super.onTouchDown(touchDownPoint);
	}

	@Override
	protected boolean onTouchMove(Point touchDownPoint, Point currentPoint) {
		DebugLog.i("Touch", "MOVE: " + touchDownPoint + "; " + currentPoint);
		return super.onTouchMove(touchDownPoint, currentPoint);
	}

	@Override
	protected boolean onTouchUp(Point touchDownPoint, Point touchUpPoint) {
		DebugLog.i("Touch", "UP: " + touchDownPoint + "; " + touchUpPoint);
		return super.onTouchUp(touchDownPoint, touchUpPoint);
	}
	
	private void changeAdsViewGravity(int gravity) {
		// The gravity travels to the activity in arg1 under MESSAGE_CHANGE_ADS_GRAVITY.
		Message msg = new Message();
		msg.what = RollItConstants.MESSAGE_CHANGE_ADS_GRAVITY;
		msg.arg1 = gravity;
		sendMessageToActivity(msg);
	}

}
