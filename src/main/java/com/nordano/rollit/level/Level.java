/*
 * Holds one level's rules (step limits, difficulty, solve-button settings and solution), times the
 * player's run, turns steps and time into a score, and keeps the best steps and best score for
 * each level in SharedPreferences under a tag followed by the level ID. A run begins with
 * startLevelTimer or askToShowInGameHelpIfAny, may have pause and resume pairs, and ends with
 * calculateLevelResults, which stops the timer, scores the run and saves any new record. New
 * records also adjust the running totals in Settings, and pause time is kept in
 * Settings.levelPlayTimeBeforePause, so that state is shared with other code.
 */
package com.nordano.rollit.level;

import android.content.SharedPreferences;

import com.nordano.lib.game.ZNode;
import com.nordano.lib.utils.DebugLog;
import com.nordano.rollit.InGameHelp;
import com.nordano.rollit.SceneGameplay;
import com.nordano.rollit.gamecomponents.two_d.ScoreBoard;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class Level extends ZNode {
	
	/**
	 * Preference keys are this prefix followed by the level ID, e.g. "best_steps: 7" for level 7;
	 * the same keys are read, written and removed below, so changing a prefix loses access to
	 * stored records.
	 */
	public static final String BEST_STEPS_TAG = "best_steps: "; //$NON-NLS-1$
	public static final String BEST_SCORE_TAG = "best_score: "; //$NON-NLS-1$
	
	//score calculation
	private static final int MAX_SCORE_TIME_COEFF = 45;
	/**
	 * The extra time bonus is given only when the run is faster than QUICK_TIME_COEFF times the
	 * minimum possible time, and MIN_TIME_BONUS is the floor of the time bonus.
	 */
	private static final int QUICK_TIME_COEFF = 6;
	private static final int MIN_TIME_BONUS = 10;
	private static final int MILLISEC_TO_SEC_COEFF = 1000;
	private static final int STEP_COST = 1;
	/**
	 * Base score is LEVEL_BASE_SCORE + BASE_SCORE_COEFF*difficulty, e.g. 50+30*2=110 at difficulty
	 * 2.
	 */
	private static final int LEVEL_BASE_SCORE = 50;	
	private static final int BASE_SCORE_COEFF = 30;
	private static final int TIME_BONUS_COEFF = 5;
	private static final int TIME_BONUS_BASE = 10;
	
	/**
	 * Zero also serves as the "never completed" marker: a stored step count equal to
	 * DEFAULT_STEPS_NUMBER makes loadInfoFromPreferences treat the level as not completed.
	 */
	public static final int DEFAULT_SCORE = 0;
	public static final int DEFAULT_STEPS_NUMBER = 0;
			
	/**
	 * Static and reassigned by every constructor, so all Level instances share one preferences
	 * object.
	 */
	private static SharedPreferences prefs;
	
	/**
	 * Score of the last run computed by calculateLevelResults; saveNewTotalScore reads this field,
	 * not its own parameter.
	 */
	private int currentScore;
	
	private int bestScore;
	private int bestStepNumber;
	
	private int maxSteps;
	private int minSteps;
	
	private int difficulty;
	
	private String solutionStepSequence;
	
	private boolean solveEnabled = false;
	
	private int stepsBeforeSolveButtonShows = 0;
	
	/**
	 * Set by setSolveButtonUsed and cleared only by restart; while it is set, calculateScore
	 * returns 1.
	 */
	private boolean wasSolvedWithCheat = false;
	
	//load-save settings
	private boolean levelWasCompletedBefore = true; //this initial state is important!!
	/**
	 * Each flag describes only the latest save: each save method resets its flag to false before
	 * checking.
	 */
	private boolean bestStepsImproved = false;
	private boolean bestScoreImproved = false;
	
	private int levelID;
	private int levelNumber;
	
	/**
	 * Resource ID of the level's XML, fixed at construction; LevelLoader parses it to build the
	 * field and to fill the step limits, difficulty and ID.
	 */
	private final int xmlRef;
	
	/**
	 * Time of the latest start or resume; time played before a pause is held in
	 * Settings.levelPlayTimeBeforePause, not here.
	 */
	private long levelStartTime;
	private long levelCompleteTime;
	private boolean timeStarted = false;
	
	public Level(int xmlRef){
		super(-1, 0);
		this.xmlRef = xmlRef;
		prefs = Settings.getPreferences();		
	}
	
	/**
	 * setID must be called first, since the keys contain levelID; with no stored record both
	 * values fall back to 0 and the level counts as not completed.
	 */
	public void loadInfoFromPreferences(){		
		bestStepNumber = prefs.getInt(BEST_STEPS_TAG + String.valueOf(levelID), DEFAULT_STEPS_NUMBER);
		bestScore = prefs.getInt(BEST_SCORE_TAG + String.valueOf(levelID), DEFAULT_SCORE);
		//get the flag from SP if the level was completed before or not
		levelWasCompletedBefore = bestStepNumber == DEFAULT_STEPS_NUMBER ? false : true;
		DebugLog.v("Level", "Loaded :: " + this); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void calculateLevelResults(ScoreBoard scoreBoard){
		// The timer must stop first, because stopping fills levelCompleteTime, which is scored
		// next and would otherwise still hold the previous run's time.
		stopLevelTimer();
		int currentStepNumber = scoreBoard.getStepNumber();
		DebugLog.i("Level", "Level: " + levelID + "; Time: " + levelCompleteTime);
		currentScore = calculateScore(currentStepNumber, levelCompleteTime);		
		saveResultsToPreferences(currentStepNumber, currentScore);
	}
	
	@SuppressWarnings("boxing")
	public int calculateScore(int stepsNumber, long levelCompleteTime) {
		int newScore;
		if(wasSolvedWithCheat){
			newScore = 1;
		}else{
			newScore = calculateBaseScore();
			newScore += stepsNumber < maxSteps ? calculateStepsBonus(stepsNumber) : 0;
			newScore += stepsNumber <= minSteps ? calculateTimeBonus(levelCompleteTime) : 0; //time bonus is ON only if user achieved min number of steps
			// Beating minSteps means the player found a shorter route than the level data gives,
			// so it is sent as an analytics event with the old and new counts.
			if(stepsNumber < minSteps){
				@SuppressWarnings("unchecked")
				HashMap<String, String> params = new HashMap();
				params.put("INFO", "LVL: " + levelID + "; OLD: " + minSteps +"; NEW: " + stepsNumber);
				FlurryAgent.onEvent("MIN_LEVEL_STEPS IMPROVED!", params);
			}
		}
		return newScore;
	}
		
	/**
	 * Always positive, because calculateScore calls it only when steps < maxSteps; it gives one
	 * point per step saved, per difficulty level.
	 */
	private int calculateStepsBonus(int steps) {
		int bonus = (maxSteps - steps)*difficulty*STEP_COST;
		DebugLog.v("Bonus calc", "Steps bonus: " + bonus);
		return bonus;
	}

	/**
	 * There are two tiers. A run slower than calculateMaxScoredTime gets only MIN_TIME_BONUS. A
	 * faster run gets that floor plus a share of calculateMaxTimeBonus that shrinks linearly with
	 * time, plus an extra bonus when it is faster than calculateMaxExtraScoredTime.
	 */
	private int calculateTimeBonus(long levelCompleteTime) {
		int timeBonus = 0; //total level completion time bonus
		if(levelCompleteTime > calculateMaxScoredTime()){ //possible max score time is too long - give fixed score
			timeBonus = MIN_TIME_BONUS;
		}else{ //teh king is here! - give extra
			// At difficulty 2 and 8000 ms: limit 2*45*1000=90000, max bonus 10+5*2=20, so
			// (int)(10+20*(1-8000/90000f)) = (int)28.2 = 28. At exactly the limit the result
			// equals MIN_TIME_BONUS, so the two branches meet.
			timeBonus = (int) (MIN_TIME_BONUS + calculateMaxTimeBonus()*(1-(float)levelCompleteTime/(calculateMaxScoredTime())));
			DebugLog.v("Bonus calc", "Base time bonus: " + timeBonus);
			if(levelCompleteTime < calculateMaxExtraScoredTime()){//gratz! you're LEGEND!
				// Counted from the minimum possible time over a 5*minSteps*400 window. With minSteps
				// 10 and 8000 ms at difficulty 2: (80+20)*(1-4000/20000)=80.
				int extraTimeBonus = (int) ((80+difficulty*10)*(1-(float)(levelCompleteTime-calculateMinPossibleTime())/(calculateMaxExtraScoredTime()-calculateMinPossibleTime())));
				timeBonus += extraTimeBonus; 
				DebugLog.v("Bonus calc", "Extra time bonus: " + extraTimeBonus);
			}
		}
		DebugLog.v("Time bonus", "Total time bonus: " + timeBonus); 
		return timeBonus;
	}
	
	/**
	 * The minimum time is minSteps moves, each at the single-cell movement duration from
	 * RollItConstants.
	 */
	private long calculateMinPossibleTime() {
		//min step duration is 400 millisec
		return minSteps*RollItConstants.MILLISECONDS_PER_1_CELL_LONG_MOVENENT;
	}

	/**
	 * Six times the minimum, so the extra-bonus window spans five minimum times, which is the
	 * denominator used in calculateTimeBonus.
	 */
	private long calculateMaxExtraScoredTime() {
		return QUICK_TIME_COEFF*calculateMinPossibleTime();
	}
	
	/**
	 * In milliseconds: 45 seconds per difficulty level, e.g. 90000 at difficulty 2.
	 */
	private int calculateMaxScoredTime(){
		return difficulty*MAX_SCORE_TIME_COEFF*MILLISEC_TO_SEC_COEFF;
	}

	/**
	 * Steps must be saved before score, because saveBestScoreIfAny reads bestStepsImproved; a new
	 * best step count therefore stores this score even when it is lower than the old best score.
	 */
	public void saveResultsToPreferences(int total_steps, int currentScore) {
		SharedPreferences.Editor ed = prefs.edit();
		saveBestStepsIfAny(ed, total_steps);
		saveBestScoreIfAny(ed, currentScore);
		Settings.getInstance().saveSharedPreferences();
	}
	
	/**
	 * Only the stored keys are removed; the in-memory bests, the improvement flags and the totals
	 * in Settings are left as they are.
	 */
	public void resetLevelStatistics() {
		SharedPreferences.Editor ed = prefs.edit();
		ed.remove(BEST_STEPS_TAG + String.valueOf(levelID));
		ed.remove(BEST_SCORE_TAG + String.valueOf(levelID));
		ed.commit();
	}
	
	private void saveBestStepsIfAny(SharedPreferences.Editor ed, int total_steps) {
		bestStepsImproved = false;
		// The first completion is always recorded, whatever the count; after that only a strictly
		// smaller count is an improvement, and a tie is not.
		if(total_steps < bestStepNumber || !levelWasCompletedBefore){
			bestStepNumber = total_steps;
			levelWasCompletedBefore = true;
			bestStepsImproved = true;
			// Called before ed.putInt, so the per-level value it reads from prefs is still the old
			// record it has to subtract.
			saveNewTotalSteps(bestStepNumber);
			ed.putInt(BEST_STEPS_TAG + String.valueOf(levelID), bestStepNumber);
			ed.commit();
		}		
	}
	
	private void saveBestScoreIfAny(SharedPreferences.Editor ed, int currentScore) {
		bestScoreImproved = false;
		// An equal score does not count as an improvement, because scoreImproved uses strict
		// less-than.
		if(bestStepsImproved || scoreImproved(currentScore)){
			bestScore = currentScore;
			bestScoreImproved = true;
			saveNewTotalScore(bestScore);
			ed.putInt(BEST_SCORE_TAG + String.valueOf(levelID), currentScore);
			ed.commit();
		}		
	}
	
	private boolean scoreImproved(int newScore){
		return bestScore < newScore;
	}

	/**
	 * Swaps this level's old stored record for the currentScore field in Settings.totalScore, e.g.
	 * total 500, old record 120, currentScore 150 gives 500-120+150=530. It has to run before the
	 * new record is put, since it reads the old one from prefs.
	 */
	private void saveNewTotalScore(int bestScore){
		int oldLevelScore = prefs.getInt(BEST_SCORE_TAG + String.valueOf(levelID), DEFAULT_SCORE);
		int oldScore = Settings.totalScore;
		DebugLog.v("Score", "Old total score: " + oldScore);
		int newScore = oldScore - oldLevelScore + currentScore;
		Settings.totalScore = newScore;
		DebugLog.v("Score", "New total score: " + newScore);
	}
	
	/**
	 * Does the same swap for steps using the updated bestStepNumber field; on a first completion
	 * the old stored value is 0, so the new count is simply added.
	 */
	private void saveNewTotalSteps(int bestStepNumber){
		int oldLevelSteps = prefs.getInt(BEST_STEPS_TAG + String.valueOf(levelID), DEFAULT_STEPS_NUMBER);
		int oldSteps = Settings.totalSteps;
		Settings.totalSteps = oldSteps - oldLevelSteps + this.bestStepNumber;
	}
	
	/**
	 * For a level that has help and was never completed, only the dialog message is sent and the
	 * timer is not started here; every other path starts the timer at once.
	 */
	public void askToShowInGameHelpIfAny(){
		if(InGameHelp.levelsWithHelpIDs.contains(levelID)){
			if(!levelWasCompletedBefore){//show only for the first time
				LevelManager.getInstance().getGameplayScene().sendEmptyMessageToActivity(RollItConstants.MESSAGE_SHOW_DIALOG_IN_GAME_HELP);		
			}else{
				DebugLog.v("Level", "LevelTimer STARTED from !showGameHelp");				
				startLevelTimer();
			}			
		}else {//no in-game help for this level
			DebugLog.v("Level", "LevelTimer STARTED from !showGameHelp");
			startLevelTimer();
		}
	}
	
	/**
	 * Clears time carried over from earlier pauses, so each start counts from zero.
	 */
	public void startLevelTimer(){
		levelStartTime = System.currentTimeMillis();
		Settings.levelPlayTimeBeforePause = 0;
		timeStarted = true;
		DebugLog.v("Level", "LevelTimer STARTED: " + levelStartTime);
	}
	
	/**
	 * Total is the time since the last start or resume plus the time accumulated over pauses, e.g.
	 * 10 s, pause, resume, 5 s gives 5000+10000=15000 ms. The carry-over is then reset for the
	 * next level.
	 */
	public void stopLevelTimer(){
		levelCompleteTime = System.currentTimeMillis() - levelStartTime;
		levelCompleteTime +=  Settings.levelPlayTimeBeforePause;
		DebugLog.v("Level", "LevelTimer STOPPED: " + levelCompleteTime);
		DebugLog.v("Level", "LevelTimer LevelCompleteTimeBeforePause: " + Settings.levelPlayTimeBeforePause);		
		Settings.levelPlayTimeBeforePause = 0;
		timeStarted = false;
	}
	
	public void pauseLevelTimer(){
		//if timer was not start do not add anything to mill before pause
		if(timeStarted){
			Settings.levelPlayTimeBeforePause += System.currentTimeMillis() - levelStartTime;
			DebugLog.v("Level", "LevelTimer PAUSED: " + Settings.levelPlayTimeBeforePause);
		}		
	}
	
	/**
	 * Only resets the measuring point; the time played before the pause is already held in
	 * Settings.levelPlayTimeBeforePause.
	 */
	public void resumeLevelTimer(){
		levelStartTime = System.currentTimeMillis();
		timeStarted = true;
	}
	
	public void setLevelNumber(int n) {
		levelNumber = n;
	}
	
	public int getLevelNumber(){
		return levelNumber;
	}

	public int getXmlRef() {
		return xmlRef;
	}
	
	/**
	 * Completed levels and the level at the highest unlocked number can be loaded; e.g. with
	 * maxAvelibleLevelNumber 5, levels below 5 and level 5 itself load, and level 6 does not.
	 */
	public boolean canBeLoaded(){
		return isCompleted() || levelNumber == Settings.maxAvelibleLevelNumber;
	}
	
	/**
	 * Completion is judged by position, not by stored records: every level numbered below the
	 * highest unlocked one counts as completed.
	 */
	public boolean isCompleted(){
		return levelNumber < Settings.maxAvelibleLevelNumber;
	}
	
	public int getBestScore() {
		return bestScore;
	}
	
	public void setID(int id){
		levelID = id;
	}
	
	public int getID() {
		return levelID;
	}
	
	public int getBestStepNumber() {
		return bestStepNumber;
	}
	
	public boolean isStepNumberImproved(){
		return bestStepsImproved;
	}
	
	public boolean isScoreImproved(){
		return bestScoreImproved;
	}
	
	public boolean wasCompletedBefore() {
		return levelWasCompletedBefore;
	}
	
	@Override
	public void update(){
		//nothing now
	}
	
	@Override
	public String toString() {
		return 	"Level " + levelID +
				". LVL NUMBER: " + levelNumber + //$NON-NLS-1$
				". BEST: " + bestStepNumber; //$NON-NLS-1$				
	}

	public void setParentScene(SceneGameplay scene) {
		parentGameScene = scene;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public void setSovleButtonStepOffset(int stepNubmer) {
		this.stepsBeforeSolveButtonShows = stepNubmer;		
	}
	
	public int getSolveButtonStepOffset(){
		return stepsBeforeSolveButtonShows;
	}
	
	public boolean isSolveButtonAvailable(){
		return solveEnabled; 
	}

	private int calculateMaxTimeBonus() {
		return TIME_BONUS_BASE + TIME_BONUS_COEFF*difficulty;
	}

	private int calculateBaseScore() {
		return LEVEL_BASE_SCORE + BASE_SCORE_COEFF*difficulty;
	}
	
	public void setMaxSteps(int maxSteps) {
		this.maxSteps = maxSteps;
	}

	public void setMinSteps(int minSteps) {
		this.minSteps = minSteps;
	}
	
	public int getCurrentScore() {
		return currentScore;
	}
	
	public void setSolution(String solution){
		this.solutionStepSequence = solution;
	}
	
	/**
	 * Counts only since the last start or resume, so time played before a pause is left out,
	 * unlike in stopLevelTimer.
	 */
	public long getCurrentPlayTime(){
		return (System.currentTimeMillis() - levelStartTime);
	}
	
	/**
	 * Null until a solution is set; LevelLoader stores "NONE" when solving is disabled, so after a
	 * load null comes only from an enabled level whose XML has no solution attribute.
	 */
	public String getSolution() throws IllegalArgumentException{
		if(solutionStepSequence == null){
			throw new IllegalArgumentException("Attempt to handle not existing solution. Solution does not exist in xml of level " + levelID);
		}
		return solutionStepSequence;
	}

	public void setSolveButtonUsed() {
		wasSolvedWithCheat = true;
	}
	
	public boolean solveButtonUsed(){
		return wasSolvedWithCheat;
	}

	/**
	 * Only the flag for solve-button use is cleared; the timer and the records are left as they
	 * are.
	 */
	public void restart() {
		wasSolvedWithCheat = false;
	}
	
	/**
	 * Set by LevelLoader from the solve_enabled attribute, which defaults to false.
	 */
	public void setSolveEnabled(boolean show){
		solveEnabled = show;
	}
	
	public boolean getSolveEnabled(){
		return solveEnabled;
	}
}
