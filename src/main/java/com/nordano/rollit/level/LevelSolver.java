package com.nordano.rollit.level;

import android.os.Bundle;

import com.nordano.lib.game.ZNode;
import com.nordano.rollit.SceneGameplay;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.gamecomponents.cells.Cell;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.GameStatic;

import java.util.ArrayList;

/**
 * Gameplay component that plays a level's stored solution, one move at a time, whenever the
 * cube and the camera are at rest. A solution is a comma separated list of the letters N, S, E
 * and W, e.g. "E,E,N,W".
 */
public class LevelSolver extends ZNode {

	/** Directions of the solution, in order */
	private final ArrayList<Integer> solutionSteps = new ArrayList<Integer>();

	/** Index of the next step to play */
	private int currentStep = 0;

	private boolean solvingActivated = false;

	/**
	 * True only while the solver hands its own step to the scene, so that step is the only one
	 * allowStep() lets through while solving.
	 */
	private boolean solverStepInProgress = false;

	private final Bundle stepBundle = GameStatic.makeBundle();

	public LevelSolver() {
		super(-1, 0);
	}

	@Override
	public void initialize() {
		solutionSteps.clear();
		currentStep = 0;
		solvingActivated = false;
		solverStepInProgress = false;
	}

	/**
	 * Reads the solution; the level is restarted before solving, so it is played from the start
	 * cell whatever currentCell is.
	 * 
	 * @throws IllegalArgumentException for a missing solution or one that is not N, S, E, W
	 *             letters separated by commas (e.g. "NONE" of a level without solve)
	 */
	public void initialaizeWithSolution(String solution, Cell currentCell) throws IllegalArgumentException {
		if (solution == null) {
			throw new IllegalArgumentException("Solution does not exist");
		}
		ArrayList<Integer> steps = new ArrayList<Integer>();
		String[] letters = solution.split(",");
		for (int i = 0; i < letters.length; i++) {
			steps.add(parseDirection(letters[i].trim(), solution));
		}
		solutionSteps.clear();
		solutionSteps.addAll(steps);
		currentStep = 0;
	}

	private int parseDirection(String letter, String solution) {
		if (letter.equals("N")) {
			return RollItConstants.DIRECTION_NORTH;
		} else if (letter.equals("S")) {
			return RollItConstants.DIRECTION_SOUTH;
		} else if (letter.equals("E")) {
			return RollItConstants.DIRECTION_EAST;
		} else if (letter.equals("W")) {
			return RollItConstants.DIRECTION_WEST;
		}
		throw new IllegalArgumentException("Unreadable solution: " + solution);
	}

	public void startSolving() {
		solvingActivated = true;
	}

	public void stopSolving() {
		solvingActivated = false;
	}

	public boolean isSolvingActivated() {
		return solvingActivated;
	}

	/**
	 * Called for each counted step; while solving it moves on to the next step of the solution.
	 */
	public void setNextStep() {
		if (solvingActivated) {
			currentStep++;
		}
	}

	/**
	 * While solving only the solver's own step is allowed.
	 */
	public boolean allowStep() {
		return !solvingActivated || solverStepInProgress;
	}

	/**
	 * True when neither the cube nor the camera is moving.
	 */
	public boolean isGameComponentsAreStable() {
		return RotatingCube.state == RollItConstants.STATE_READY_TO_ACT && !SceneGameplay.cameraMoving;
	}

	public void onLevelRestart() {
		stopSolving();
		currentStep = 0;
	}

	@Override
	public void update() {
		if (solvingActivated) {
			if (currentStep >= solutionSteps.size()) {
				// the whole solution is played
				stopSolving();
			} else if (isGameComponentsAreStable()) {
				makeStep(solutionSteps.get(currentStep));
			}
		}
	}

	/**
	 * Sends one move as the player's swipe would. A refused move is not counted, so it is tried
	 * again on a later frame.
	 */
	private void makeStep(int direction) {
		stepBundle.putInt("direction", direction);
		stepBundle.putSerializable("current_coordinates", RotatingCube.currentCoordinates);
		solverStepInProgress = true;
		performAction(RollItConstants.ACTION_SELECT_MOVEMENT_TYPE, stepBundle);
		solverStepInProgress = false;
	}
}
