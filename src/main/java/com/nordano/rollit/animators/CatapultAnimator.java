/*
 * Animates a catapult throw. The cube rolls throwStrength quarter turns in one compass direction
 * while its height follows a parabola whose three coefficients come from the movement bundle.
 * initialize copies the bundle into the throw parameters before the base class records the
 * direction. The base frame loop then calls one directional method per frame with linear progress.
 * An empty target cell doubles the throw, drops the landing sound and vibration, and makes the
 * finishing notification restart the level.
 */
package com.nordano.rollit.animators;

import android.os.Bundle;

import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.R;
import com.nordano.rollit.gamecomponents.GameField;
import com.nordano.rollit.gamecomponents.RotatingCubeSprite;
import com.nordano.rollit.gamecomponents.cells.CatapultCell;
import com.nordano.rollit.gamecomponents.cells.Cell;
import com.nordano.rollit.gamecomponents.cells.EmptyCell;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;
import com.nordano.utility.Axes;
import com.nordano.utility.Point3D;

/**
 * Animator class for catapult animation.
 * 
 */
public class CatapultAnimator extends Animator {
	/** Duration of animation relatively to the time for one cube roll shift */
	public static final float CUBE_THROW_ANIMATION_LENGTH_COEFF = 0.7f;
	/**
	 * Applied to duration, distance and rotation when the target cell is empty, so a throw of
	 * strength 2 runs and travels as far as one of strength 4.
	 */
	private static final float THROW_INTO_VOID_ANIMATION_LENGTH_COEFF = 2;
	/* Cell that is the target for catapult action */
	private Cell targetCell;
	/* Does catapult throws to the void */
	private boolean throwIntoVoid = false;
	/** Number of rotations needed to reach target cell */
	private int throwStrength = 1;
	/** Vector to target cell */
	private Point3D throwVector = new Point3D();
	/** Coefficients for parabolic function */
	private float coefficientA = 0, coefficientB = 0,coefficientC = 0;
	
	/**
	 * Default constructor.<br>
	 * @param cube cube that is used for animation
	 */
	public CatapultAnimator(RotatingCubeSprite cube) {
		super(cube);
		finishSound = R.raw.cube_rolled;
		customSound = R.raw.cube_falls;
	}

	@Override
	public void initialize(float[] lastStableMatrix,Axes currentAxes, Bundle movementBundle){
		setAnimationParameters(movementBundle);	
		super.initialize(lastStableMatrix, currentAxes, movementBundle);
	}

	/**
	 * Requires the bundle to carry target_coordinates, throw_vector and a three-element
	 * parabola_coefficients array.
	 */
	private void setAnimationParameters(Bundle movementBundle) {
		Point3D targetCellCoords = (Point3D) movementBundle.getSerializable("target_coordinates");
		targetCell = GameField.getInstance().getCell(targetCellCoords);

		throwVector = (Point3D) movementBundle.getSerializable("throw_vector");
		// Cells crossed, from the sum of the horizontal components: with x = 0 and z = -3 this
		// gives 3. The duration then becomes 3 * 0.7 single-cell move times.
		throwStrength = (int) Math.abs(throwVector.x+throwVector.z);

		// Get coefficients of the throw parabolic function 
		float[] coefficients = (float[]) movementBundle.getSerializable("parabola_coefficients");
		coefficientA = coefficients[0];
		coefficientB = coefficients[1];
		coefficientC = coefficients[2];
		
		// Set animation length 
		animationLength = (long)(throwStrength*CUBE_THROW_ANIMATION_LENGTH_COEFF*RollItConstants.MILLISECONDS_PER_1_CELL_LONG_MOVENENT);
		// Set animation movement and rotation parameters
		totalMovement = RollItConstants.ONE_STEP_LENGTH*throwStrength;
		totalRotation = RollItConstants.ONE_STEP_DEGREE*throwStrength;
		
		// A void throw keeps the same parabola but runs it over twice the distance and rotation,
		// and throwIntoVoid later drives the sound, vibration and restart choices.
		if(targetCell instanceof EmptyCell){
			throwIntoVoid = true;
			animationLength *= THROW_INTO_VOID_ANIMATION_LENGTH_COEFF;
			totalMovement *= THROW_INTO_VOID_ANIMATION_LENGTH_COEFF;
			totalRotation *= THROW_INTO_VOID_ANIMATION_LENGTH_COEFF;
		}
	}
	
    /**
     * Rotation and travel grow linearly with progress. Height is the parabola evaluated at the
     * signed travel, so north and west feed it negative values.
     */
    protected void calculateMoveNorth() {
        xrot = -totalRotation*progress;
        zmove = -totalMovement*progress; 
        ymove = parabola(zmove);
    }
    
    protected void calculateMoveSouth() {
    	xrot = totalRotation*progress;
        zmove = totalMovement*progress; 
        ymove = parabola(zmove);
    }
    
    protected void calculateMoveWest() {
        zrot = totalRotation*progress;
        xmove = -totalMovement*progress;
        ymove = parabola(xmove);
    }
    
    protected void calculateMoveEast() {
        zrot = -totalRotation*progress;
        xmove = totalMovement*progress;
        ymove = parabola(xmove);
    }
    
    private float parabola(float x){
    	return coefficientA*x*x + coefficientB*x + coefficientC;
    }
    
	@Override
	protected void playFinishSound(){
		// A throw into the void does not land, so no landing sound plays.
		if(!throwIntoVoid){
			super.playFinishSound();
		}
	}

	@Override
	protected void playCustomSound() {
		// The base loop calls this every frame until the base implementation sets
		// customSoundPlayed. The falling sound therefore starts on the first frame past half
		// progress, and only for void throws.
		if(throwIntoVoid && progress > 0.5){
    		super.playCustomSound();
    	}
	}

	@Override
	protected void playFinishVibrtaion(){
		// Landing vibration follows the same rule as the landing sound.
		if(!throwIntoVoid && ZageCommonSettings.vibroEnabled){
			vibratorManager.vibrate(Settings.VIBRATE_ON_STEP_TIME);
		}
	}
	
	@Override
	protected void postAnimationAxesUpdate() {
		//Updates axes according to to throwStrenght
		for(int i=0;i < throwStrength;i++){
			// Each pass turns the axes by one quarter roll, so three cells crossed give three
			// successive 90 degree updates in the stored direction.
			updateAxesAfter90Degrees();
		}
	}
	
	/**
	 * Swaps two axes and negates one to match a single 90 degree roll. The shared tempPoint holds
	 * the overwritten axis so no allocation is needed. DIRECTION_NONE leaves the axes as they are.
	 */
	private void updateAxesAfter90Degrees() {
		switch (animationDirection) {
		case RollItConstants.DIRECTION_SOUTH:
			tempPoint.set(worldAxes.zAxis);
			worldAxes.zAxis.set(worldAxes.yAxis);
			worldAxes.yAxis.set(tempPoint.invert());
			break;
		case RollItConstants.DIRECTION_NORTH:
			tempPoint.set(worldAxes.yAxis);
			worldAxes.yAxis.set(worldAxes.zAxis);
			worldAxes.zAxis.set(tempPoint.invert());
			break;
		case RollItConstants.DIRECTION_WEST:
			tempPoint.set(worldAxes.yAxis);
			worldAxes.yAxis.set(worldAxes.xAxis);
			worldAxes.xAxis.set(tempPoint.invert());
			break;
		case RollItConstants.DIRECTION_EAST:
			tempPoint.set(worldAxes.xAxis);
			worldAxes.xAxis.set(worldAxes.yAxis);
			worldAxes.yAxis.set(tempPoint.invert());
			break;
		}
	}
	
	protected void notifyAnimationFinished() {
		super.notifyAnimationFinished();
		CatapultCell.deactivate();
		if(throwIntoVoid){
			// Send cube fall event to the Game Field
			GameField.getInstance().performAction(RollItConstants.ACTION_RESTART, null);
			// setAnimationParameters only ever sets this flag, so clearing it here keeps a reused
			// animator from treating the next throw as a void throw.
			throwIntoVoid = false;
		}	
	}
}
