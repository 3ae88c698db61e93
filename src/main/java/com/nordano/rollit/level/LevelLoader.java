/*
 * Builds the playable field of a level from its Android XML resource and fills the matching Level
 * object with that level's rules. The single shared instance is created by initialize and wired to
 * the game by initWithGame. After that, askToLoadLevel clears the old field, reads the XML with a
 * pull parser, adds one cell for each cell tag, configures the requested Level from the level tag,
 * and then sets up the field, the camera and the rotating cube. Parsed attributes pass through
 * instance fields, and requestedLevel is the Level that the level tag writes into. getLevelIDbyRef
 * and initializeLevel reread only the level tag, for metadata, without touching the field.
 */
package com.nordano.rollit.level;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.nordano.lib.utils.DebugLog;
import com.nordano.rollit.R;
import com.nordano.rollit.RollItGame;
import com.nordano.rollit.SceneGameplay;
import com.nordano.rollit.gamecomponents.GameCamera;
import com.nordano.rollit.gamecomponents.GameField;
import com.nordano.rollit.gamecomponents.cells.Cell;
import com.nordano.rollit.settings.RollItConstants;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class LevelLoader {
	// Singleton instance
	private static LevelLoader instance = null;
	private static boolean isInitialised = false;
	private static final long serialVersionUID = 1L;

	private RollItGame game;
	private Resources res;

	private GameField gameField;
	private SceneGameplay gameplayScene;
	
	// current requested level which should be loaded
	private Level requestedLevel = new Level(R.xml.grass_level_with_all_cells);

	// type of cell
	private CELL_TYPE type;
	private String strType;

	// cell coordinates
	private int x, y, z;

	// velocity specifying direction
	private int direction;
	private String strDirection;

	// target cell coordinates
	private int targetX, targetZ;

	// throw strength
	private int throwStrength;

	// falling step condition
	private int condition;
	private String strCondition;

	private int levelTheme;
	private String strLevelTheme;

	/**
	 * Constant names must match the type attribute exactly, because valueOf converts the text; an
	 * unknown or missing name throws.
	 */
	private enum CELL_TYPE {
		START, FINISH, NORMAL, TELEPORT, CATAPULT, BUTTON, SHIFT, FALL_ON_STEP, BRIDGE
	}

	/**
	 * Maps the text of the direction attribute to the RollItConstants direction codes.
	 */
	enum DIRECTION {
		/**
		 * When a cell has no direction attribute, DIRECTION_NONE is passed instead of one of these
		 * codes.
		 */
		NORTH(RollItConstants.DIRECTION_NORTH), SOUTH(RollItConstants.DIRECTION_SOUTH), EAST(RollItConstants.DIRECTION_EAST), WEST(RollItConstants.DIRECTION_WEST);

		int direction;

		DIRECTION(int dir) {
			this.direction = dir;
		}

		int getDirection() {
			return direction;
		}
	}

	/**
	 * RED and GREEN carry fall conditions and the two INITIALY constants carry a bridge's starting
	 * state; the code is passed to gameField.add for FALL_ON_STEP and BRIDGE cells.
	 */
	private enum CONDITION {
		RED(RollItConstants.FALL_ON_NOT_SPECIAL_SIDE_DOWN), GREEN(RollItConstants.FALL_ON_SPECIAL_SIDE_DOWN), INITIALY_UP(RollItConstants.BRIDGE_CELL_UP), INITIALY_DOWN(
				RollItConstants.BRIDGE_CELL_DOWN);

		int cell_condition;

		CONDITION(int condition) {
			this.cell_condition = condition;
		}

		int getCondition() {
			return cell_condition;
		}
	}

	/**
	 * Maps the theme attribute of the level tag to a texture theme code for the gameplay scene.
	 */
	private enum LEVEL_THEME {
		GRASS(RollItConstants.TEXTURE_THEME_GRASS), ICE(RollItConstants.TEXTURE_THEME_ICE), SAND(
				RollItConstants.TEXTURE_THEME_SAND);

		int textureTheme;

		LEVEL_THEME(int theme) {
			this.textureTheme = theme;
		}

		public int getTheme() {
			return textureTheme;
		}
	}

	private LevelLoader() {

	}

	public static LevelLoader getInstance() {
		return instance;
	}

	/**
	 * Later calls do nothing, so the first instance is kept.
	 */
	public static void initialize() {
		if (!isInitialised) {
			instance = new LevelLoader();
			isInitialised = true;
		}
	}

	/**
	 * Initilizes level loader with reference to game that contains it.
	 * 
	 * @param game
	 */
	public void initWithGame(RollItGame game) {
		// Must run before any load, since res and gameplayScene are used by every parse. The
		// gameplay scene is cast to SceneGameplay.
		this.game = game;
		res = game.getGameResources();
		gameplayScene = (SceneGameplay) game.getGameScene(RollItGame.SCENE_GAMEPLAY);
	}
	
	public void loadTextureThemes() {
		loadLevel(R.xml.grass_level_with_all_cells);
	}
	
	/**
	 * levelNumber is 1-based while LevelManager is indexed from 0, so level 1 is index 0. A level
	 * that cannot be loaded is not parsed, but the switch to the gameplay scene is still
	 * requested.
	 */
	public void askToLoadLevel(int levelNumber){
		requestedLevel = LevelManager.getInstance().getLevel(levelNumber-1);
		if(requestedLevel.canBeLoaded()){
			// Holding the scene's monitor stops any code synchronized on the same scene object
			// from running while the field is rebuilt.
			synchronized (gameplayScene) {
				loadLevel(requestedLevel.getXmlRef());
			}			
		}
		gameplayScene.askGameToSwitchGameScene(RollItGame.SCENE_GAMEPLAY);
	}

	/**
	 * Unloads old level that was loaded and prepares for new one
	 */
	public void unloadOldLevel() {
		// Fetched the first time it is needed and then cached; loadLevel relies on this call to
		// set gameField before parsing adds cells.
		if (gameField == null) {
			gameField = gameplayScene.getGameField();
		}
		gameField.cleanUpLevel();
	}

	/**
	 * Loads new level and positions camera according to start position
	 * 
	 * @param levelRef
	 */
	private void loadLevel(int levelRef) {
		// The order matters: old cells are cleared, the XML adds new cells and sets start, and
		// only then are initialize and loadContent run and the camera aimed at start.
		unloadOldLevel();
		prepareGameFieldFromFile(levelRef);
		gameField.initialize();
		gameField.loadContent();
		GameCamera gameCamera = gameplayScene.getGameCamera();
		// position camera just over the cell
		gameCamera.set(gameField.start.x, gameField.start.y + RollItConstants.DEFAULT_Y_OFFSET, gameField.start.z + RollItConstants.DEFAULT_Z_OFFSET, gameField.start.x, gameField.start.y, gameField.start.z);
		gameplayScene.getRotatingCube().initialize();
	}

	/**
	 * Adds new cell specified with input parameters to game scene
	 * 
	 * @param type
	 * @param x
	 * @param y
	 * @param z
	 * @param direction
	 * @param targetX
	 * @param targetZ
	 * @param throwStrength
	 * @param condition
	 */
	private void createCell(CELL_TYPE type, int x, int y, int z, int direction, int targetX, int targetZ, int throwStrength,
			int condition) {

		// The last argument of gameField.add is the cell-kind code used for each type. START adds
		// a TYPE_NORMAL cell and also records the start.
		switch (type) {
		case START:
			gameField.add(x, y, z, Cell.TYPE_NORMAL);
			gameField.start.set(x, y, z);
			break;
		case NORMAL:
			gameField.add(x, y, z, Cell.TYPE_NORMAL);
			break;
		case TELEPORT:
			gameField.add(x, y, z, targetX, targetZ, Cell.TYPE_TELEPORT);
			break;
		case SHIFT:
			gameField.add(x, y, z, direction, Cell.TYPE_SHIFT);
			break;
		case BRIDGE:
			gameField.add(x, y, z, condition, Cell.TYPE_BRIDGE);
			break;
		case BUTTON:
			gameField.add(x, y, z, targetX, targetZ, Cell.TYPE_BUTTON);
			break;
		case CATAPULT:
			gameField.add(x, y, z, direction, throwStrength, Cell.TYPE_CATAPULT);
			break;
		case FALL_ON_STEP:
			gameField.add(x, y, z, condition, Cell.TYPE_FALL_ON_STEP);
			break;
		case FINISH:
			gameField.add(x, y, z, Cell.TYPE_FINISH);
			break;
		// Every CELL_TYPE constant has its own case, so nothing reaches this branch with the
		// current enum.
		default:
			break;
		}
	}

	private void getGameFieldFromXML(int fileRef) throws XmlPullParserException, IOException {
		String name;

		// Events are pulled one at a time; next() is called once before the loop to move past the
		// start-of-document event.
		XmlResourceParser xpp = res.getXml(fileRef);

		try {
			xpp.next();
			int eventType = xpp.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {

				if (eventType == XmlResourceParser.START_TAG) {
					name = xpp.getName();

					if (name.equals("cell")) {
						strType = xpp.getAttributeValue(null, "type");
						// valueOf throws IllegalArgumentException for an unknown name and
						// NullPointerException when the attribute is missing;
						// prepareGameFieldFromFile catches neither.
						type = CELL_TYPE.valueOf(strType);

						x = xpp.getAttributeIntValue(null, "x", 0);
						y = xpp.getAttributeIntValue(null, "y", 0);
						z = xpp.getAttributeIntValue(null, "z", 0);
						// Missing attributes get default values: 0 for coordinates, -1 for
						// targets, strength and condition, and DIRECTION_NONE for direction.
						targetX = xpp.getAttributeIntValue(null, "target_x", -1);
						targetZ = xpp.getAttributeIntValue(null, "target_z", -1);

						throwStrength = xpp.getAttributeIntValue(null, "strength", -1);

						strDirection = xpp.getAttributeValue(null, "direction");
						if (strDirection == null) {
							direction = RollItConstants.DIRECTION_NONE;
						} else {
							direction = DIRECTION.valueOf(strDirection).getDirection();
						}

						strCondition = xpp.getAttributeValue(null, "condition");
						if (strCondition == null) {
							condition = -1;
						} else {
							condition = CONDITION.valueOf(strCondition).getCondition();
						}

						createCell(type, x, y, z, direction, targetX, targetZ, throwStrength, condition);

					} else if (name.equals("level")) {
						strLevelTheme = xpp.getAttributeValue(null, "theme");
						levelTheme = LEVEL_THEME.valueOf(strLevelTheme).getTheme();
						gameplayScene.setTextureTheme(levelTheme);
						
						requestedLevel.setMaxSteps(xpp.getAttributeIntValue(null, "max_steps", -1));
						requestedLevel.setMinSteps(xpp.getAttributeIntValue(null, "min_steps", -1));
						requestedLevel.setDifficulty(xpp.getAttributeIntValue(null, "difficulty", -1));
						requestedLevel.setSolveEnabled(xpp.getAttributeBooleanValue(null, "solve_enabled", false));
						if(requestedLevel.getSolveEnabled()){
							requestedLevel.setSovleButtonStepOffset(xpp.getAttributeIntValue(null, "solve_steps", 0));
							requestedLevel.setSolution(xpp.getAttributeValue(null, "solution"));
						}else{
							requestedLevel.setSolution("NONE");
						}
						requestedLevel.setID(xpp.getAttributeIntValue(null, "id", -1));
						gameplayScene.getGameCamera().setInitialYrot(xpp.getAttributeIntValue(null, "initial_rotation", 0));
						gameplayScene.setCurrentLevel(requestedLevel);
					}
				}
				// The advance comes last, so the current tag is fully handled before the parser
				// moves to the next event.
				eventType = xpp.next();
			}
		} finally {
			// Closing in finally releases the parser even when a parse error or a valueOf failure
			// escapes.
			xpp.close();
		}
	}

	/**
	 * Parser and I/O errors are only logged, so loadLevel still initializes the field with
	 * whatever cells were added before the failure.
	 */
	private void prepareGameFieldFromFile(int levelRef) {
		try {
			getGameFieldFromXML(levelRef);
		} catch (XmlPullParserException e) {
			Log.i("Roll It", e.getMessage());
		} catch (IOException e) {
			Log.i("Roll It", e.getMessage());
		}
	}

	/**
	 * Scans the whole document and keeps the id of the last level tag; it returns 0 if no level
	 * tag is reached, and -1 if the tag has no id attribute.
	 */
	public int getLevelIDbyRef(int levelRef) {
		int id =0;
		XmlResourceParser xpp = res.getXml(levelRef);
		try {
			xpp.next();
			int eventType = xpp.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlResourceParser.START_TAG) {
					String name = xpp.getName();
					if(name.equals("level")){
						id = xpp.getAttributeIntValue(null, "id", -1);
					}
				}
				eventType = xpp.next();
			}
		}catch (XmlPullParserException e) {
			Log.e("LevelLoader", "Error parsing level xml! XmlPullParserException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("LevelLoader", "Error parsing level xml! IOException");
			e.printStackTrace();
		} finally{
			xpp.close();
		}	
		// Only the -1 case is logged; a 0 from a missing tag or an early parse error is returned
		// without a log.
		if(id == -1){
			DebugLog.v("LevelLoader", "ID tag not found");
		}
		return id;
	}

	/**
	 * Copies only the first level tag's step limits, difficulty and ID into the given Level; the
	 * field, the theme, the solve settings and the scene's current level are left untouched.
	 */
	public void initializeLevel(Level level) {
		boolean parseComplete = false;
		XmlResourceParser xpp = res.getXml(level.getXmlRef());
		try {
			xpp.next();
			int eventType = xpp.getEventType();
			// parseComplete ends the scan right after the level tag, so the rest of the file is
			// not read.
			while (eventType != XmlResourceParser.END_DOCUMENT && !parseComplete) {
				if (eventType == XmlResourceParser.START_TAG) {
					String name = xpp.getName();
					if(name.equals("level")){
						level.setMaxSteps(xpp.getAttributeIntValue(null, "max_steps", -1));
						level.setMinSteps(xpp.getAttributeIntValue(null, "min_steps", -1));
						level.setDifficulty(xpp.getAttributeIntValue(null, "difficulty", -1));
						level.setID(xpp.getAttributeIntValue(null, "id", -1));
						parseComplete = true;
					}
				}
				eventType = xpp.next();
			}
		}catch (XmlPullParserException e) {
			Log.e("LevelLoader", "Error parsing level xml! XmlPullParserException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("LevelLoader", "Error parsing level xml! IOException");
			e.printStackTrace();
		} finally{
			xpp.close();
		}		
	}

}
