/*
 * Holds app-wide constants: float tuning values for camera and movement, and integer codes grouped
 * by prefix. The groups cover object states, bridge cells, fall outcomes, directions, movement
 * kinds, actions, UI messages, level packs, texture themes and faces. There are also string keys
 * for Bundles and texture name prefixes.
 */
package com.nordano.rollit.settings;

/**
 * Ids within each group must stay distinct.
 */
public class RollItConstants {
	public static final float LOWEST_LENGTH_SENSETIVITY_LIMIT = 30.0f;	
	public static final float CAM_ROTATION_SENSETIVITY = 0.75f;

	public static final float CAMERA_SPEED = 1.2f;
	public static final float MAX_CAMERA_SPEED = 3.0f;

	public static final float MAX_D_ALPHA = 40.0f;	
	
	/**
	 * Square root of 2 over 2, about 0.7071, the sine and cosine of 45 degrees. It is a double, so
	 * mixing it with floats yields a double that needs a cast back to float.
	 */
	public static final double SQRT_OF_2_DIV_2 = 0.707106781;		
	public static final float DEFAULT_Y_OFFSET = 6.0f;
	public static final float DEFAULT_Z_OFFSET = 6.0f;
	
	public static final float FIELD_HEIGHT = -0.76f;
	
	public static final int MILLISECONDS_PER_1_CELL_LONG_MOVENENT = 400;
	
	public static final float ONE_STEP_LENGTH = 1f;
	/**
	 * Paired with ONE_STEP_LENGTH: one unit of length and a quarter turn of 90 degrees per step.
	 */
	public static final float ONE_STEP_DEGREE = 90f;	
		
	/**
	 * State codes cover 43001 to 43005 with no gaps but are listed out of numeric order; a new
	 * state should take 43006 or later to stay distinct.
	 */
	public static final int STATE_MOVING = 43002;
	public static final int STATE_READY_TO_ACT = 43001;	
	public static final int STATE_BLOCKED = 43003;
	public static final int STATE_INVISIBLE = 43005;
	public static final int STATE_ROTATING = 43004;
	
	public static final int BRIDGE_CELL_UP = 22300;
	public static final int BRIDGE_CELL_DOWN = 22301;
	
	public static final int FALL_ON_SPECIAL_SIDE_DOWN = 21001;
	public static final int FALL_ON_NOT_SPECIAL_SIDE_DOWN = 21002;
	
	/**
	 * Directions run from 62100 to 62104 with NONE first. Movements below follow the same pattern
	 * from 60100 to 60109, and the two ranges do not overlap.
	 */
	public static final int DIRECTION_NONE  = 62100;	
	public static final int DIRECTION_NORTH = 62101;	
	public static final int DIRECTION_SOUTH = 62102;	
	public static final int DIRECTION_EAST  = 62103;	
	public static final int DIRECTION_WEST  = 62104;
	
	public static final int MOVEMENT_NONE = 60100;
	public static final int MOVEMENT_ROLL = 60101;
	public static final int MOVEMENT_FALL = 60102;
	public static final int MOVEMENT_CLIMB_UP = 60103;
	public static final int MOVEMENT_CLIMB_DOWN = 60104;
	public static final int MOVEMENT_SHIFT = 60105;
	public static final int MOVEMENT_TELEPORT = 60106;
	public static final int MOVEMENT_THROW = 60107;
	public static final int MOVEMENT_PUSH_BUTTON = 60108;
	public static final int MOVEMENT_LEVEL_COMPLETE = 60109;
	
	/**
	 * Action ids are spread over several thousand-blocks rather than one range. A new id must be
	 * checked against all of them, including the 94000 block further down.
	 */
	public static final int ACTION_START_SOLVING = 75487;
	public static final int ACTION_PLAY = 75489;
	public static final int ACTION_PLAY_SELECTED_LEVEL = 75352;
	public static final int ACTION_PLAY_SELECTED_LEVELPACK = 75543;
	public static final int ACTION_PLAY_NEXT_LEVEL = 53624;
	public static final int ACTION_SCROLL_LEVELS_LEFT = 51475;
	public static final int ACTION_SCROLL_LEVELS_RIGHT = 51355;
	/**
	 * ACTION_SELECT_MOVEMENT_TYPE takes 94000 and the movement actions below take 94001 to 94006,
	 * so the next free value in that run is 94007.
	 */
	public static final int ACTION_SELECT_MOVEMENT_TYPE = 94000;
	public static final int ACTION_APPLY_BUTTONS_MOVEMENT_FINISH = 73904;
	public static final int ACTION_DISABLE_USER_INPUT = 73905;
	public static final int ACTION_ENABLE_USER_INPUT = 73906;	
	/**
	 * 93125 to 93127 are consecutive, while 93628 stands apart from them.
	 */
	public static final int ACTION_INCREASE_STEP_NUMBER = 93125;
	public static final int ACTION_INCREASE_LEVEL = 93126;
	public static final int ACTION_ON_STEP_COMPLETED = 93127;
	public static final int ACTION_SHOW_LEVEL_RESULTS = 93628;
	public static final int ACTION_WIN_LEVEL = 75945;
	public static final int ACTION_RESTART = 76205;
	public static final int ACTION_BACK = 77253;
	public static final int ACTION_EXIT_APPLICATION = 78965;	
	public static final int ACTION_RESET_LEVELS = 51953;
	public static final int ACTION_SHOW_WRONG_SIDE_TOAST = 75936;
	public static final int ACTION_HIDE_WRONG_SIDE_TOAST = 75937;
	
	/**
	 * The action and the message for MD2 loading use different codes because they sit in different
	 * groups.
	 */
	public static final int ACTION_LOAD_MD2 = 96635;
	
	public static final int ACTION_SHIFT = 94003;
	public static final int ACTION_TELEPORT = 94004;
	public static final int ACTION_THROW = 94005;
	public static final int ACTION_PUSH_BUTTON = 94006;

	public static final int ACTION_FALL = 94001;
	public static final int ACTION_NORMAL_ROLL = 94002;	
	
	public static final int ADS_VIEW_ID = 6543573;	
	/**
	 * Most message codes lie between 1443 and 1606, but 87996, 87439, 63721 and 12254 fall outside
	 * that block, so check the whole group when adding one.
	 */
	public static final int MESSAGE_SHOW_LOADING_TOAST = 1504;
	public static final int MESSAGE_HIDE_LOADING_TOAST = 1505;
	
	public static final int MESSAGE_SHOW_DIALOG_RATEME = 1443;
	public static final int MESSAGE_SHOW_DIALOG_HELP = 1457;
	public static final int MESSAGE_SHOW_DIALOG_CRASH = 1453;
	public static final int MESSAGE_SHOW_DIALOG_FULLVERSION = 1463;
	public static final int MESSAGE_SHOW_DIALOG_SHOP = 1487;
	public static final int MESSAGE_SHOW_DIALOG_IN_GAME_HELP = 1467;
	public static final int MESSAGE_SHOW_DIALOG_GAME_COMPLETED = 1469;
	public static final int MESSAGE_SHOW_DIALOG_EXIT = 1472;
	public static final int MESSAGE_SHOW_DIALOG_MARKET_NOT_FOUND = 1483;
	
	public static final int MESSAGE_EXIT_APPLICATION = 87996;

	public static final int MESSAGE_GOTO_FB = 1493;
	public static final int MESSAGE_GOTO_GOOGLE = 1494;
	
	public static final int MESSAGE_REMOVE_ADS = 1485;
	public static final int MESSAGE_SHOW_ADS = 1604;
	public static final int MESSAGE_HIDE_ADS = 1605;
	
	public static final int MESSAGE_SHOW_HIGH_SCORES = 87439;
	public static final int MESSAGE_CHANGE_ADS_GRAVITY = 1606;
	
	public static final int MESSAGE_RESTART_SOUND_MANAGER = 63721;	
	
	public static final int MESSAGE_LOAD_MD2 = 12254;
	
	/**
	 * Level packs and faces are boxed Integer. Values such as 1000 fall outside the range Java
	 * caches for Integer.valueOf, so two separately boxed equal values may not be ==, and equals
	 * is the comparison that holds.
	 */
	public static final Integer LEVEL_PACK_TEST = 500;
	public static final Integer LEVEL_PACK_GRASS = 1000;
	public static final Integer LEVEL_PACK_ICE = 2000;
	
	/**
	 * Theme codes 54001 to 54003 pair by name with the PREFIX_TEXTURE_THEME strings at the end.
	 */
	public static final int TEXTURE_THEME_GRASS = 54001;
	public static final int TEXTURE_THEME_ICE = 54002;
	public static final int TEXTURE_THEME_SAND = 54003;

	/**
	 * Face codes step by 100 from 40100 to 40700.
	 */
	public static final Integer FACE_TOP = 40100;
	public static final Integer FACE_SIDE = 40200;
	public static final Integer FACE_BOTTOM = 40300;
	public static final Integer FACE_LEFT = 40400;
	public static final Integer FACE_RIGHT = 40500;
	public static final Integer FACE_FRONT = 40600;
	public static final Integer FACE_BACK = 40700;
	
	public static final String TAG = "RollItTag";
	
	/**
	 * Bundle keys: two keys with the same string would overwrite each other in one Bundle, so
	 * every value here must stay unique.
	 */
	public static final String KEY_MOVEMENT = "state";
	public static final String KEY_DIRECTION = "direction";
	public static final String KEY_SOLVE_BUTTON_USED = "solve_button_used";
	public static final String KEY_LEVEL_PACK_ID = "level_pack_id";
	public static final String KEY_TOTAL_SCORE_OF_CURRENT_PACK = "_TOTAL_SCORE_OF_CURRENT_LEVELPACK";
	public static final String KEY_TOTAL_STEPS_OF_CURRENT_PACK = "total_score_of_current_levelpack";
	public static final String KEY_CURRENT_LEVEL = "current_level";	
	
	public final static String KEY_CURRENT_STEPS = "current_steps_number";
	public final static String KEY_CURRENT_SCORE = "current_score";
	public final static String KEY_BEST_STEPS = "best_steps_number";
	public final static String KEY_BEST_SCORE = "best_score";
	public final static String KEY_STEPS_IMPROVED = "steps_improved";
	public final static String KEY_SCORE_IMPROVED = "score_improved";
	
	public final static String KEY_WAS_COMPLETED_BEFORE = "was_completed_before";
	
	public final static String KEY_PARABOLA_COEFFS = "parabola_coefficients";
	public final static  String KEY_STRENGTH = "strength";
	public final static String KEY_CURR_COORDS = "current_coordinates";
	public final static String KEY_TARGET_COORDS = "target_coordinates";
	public final static String KEY_THROW_VECTOR = "throw_vector";
	public final static String KEY_MIDDLE_COORDS = "middle_coordinates";
	
	/**
	 * Each prefix ends with an underscore, so appending a name gives for example grass_ followed
	 * by that name.
	 */
	public final static String PREFIX_TEXTURE_THEME_GRASS = "grass_";
	public final static String PREFIX_TEXTURE_THEME_SAND = "sand_";
	public final static String PREFIX_TEXTURE_THEME_ICE = "ice_";
}
