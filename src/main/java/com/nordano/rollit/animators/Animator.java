package com.nordano.rollit.animators;

import android.opengl.Matrix;
import android.os.Bundle;
import android.view.animation.Interpolator;

import com.nordano.lib.managers.SoundManager;
import com.nordano.lib.managers.VibratorManager;
import com.nordano.lib.utils.ZageCommonSettings;
import com.nordano.rollit.gamecomponents.GameCamera;
import com.nordano.rollit.gamecomponents.RotatingCube;
import com.nordano.rollit.gamecomponents.RotatingCubeSprite;
import com.nordano.rollit.gamecomponents.cells.ButtonCell;
import com.nordano.rollit.gamecomponents.cells.FinishCell;
import com.nordano.rollit.gamecomponents.cells.TeleportCell;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.utility.Axes;
import com.nordano.utility.ExtendedMatrix;
import com.nordano.utility.Point3D;

/**
 * Abstract class for a cube animation.
 * Animator class is responsible for calculating geometry of the cube on any 
 * animation progress.
 * ATTENTION: Implementation should avoid garbage creation as it is called very frequently. 
 * 
 */
public abstract class Animator {

	/** Length of the animation in milliseconds */
	protected long animationLength;
	/** True if the custom sound is played once for the current  cube-cell contact */ 
	protected boolean customSoundPlayed = false;
	/** Progress of the animation, varies from 0 to 1 */
	protected float progress;
	/** Number of degrees that cube must be rotated */
	protected float totalRotation;
	/** Number of times that cube must be moved on unit directed to animation direction */
	protected float totalMovement;
	/** Interpolate that specified the way object is moved via time */
	protected Interpolator interpolator;
	/** Resource Id of the sound to be played when cube rolls to a cell */
	protected int finishSound;
	/** Resource Id of the sound to be played when cube has started to rolls to a cell */
	protected int startSound;
	/** Resource Id of the custom sound to be played during the animation */
	protected int customSound;
	
	// rotation (could be more than 90 degrees) and movement variables along 3 axis
	// X movement is along red axis
	// Z movement is along blue axis
	// Y movement is along green axis
	// rotation can be arbitrary
	float xrot = 0.0f, yrot = 0.0f, zrot = 0.0f;
	float xmove = 0.0f, ymove = 0.0f, zmove = 0.0f;
	
	/* State variables */
    private final float[] animationVariables = new float[6];
	/** Time in milliseconds when the animation started */
	private long startAnimationTime;
	/** Most recent (summary) rotation matrix after all previous 
	 *  progressed rotations. This matrix is base for current rotation */
	float[] lastStableMatrix = new float[16];
	/** Current animation matrix. It is always set as result of animation */
	float[] currentMatrix = new float[16];
	/** Target coordinates of the cube for the current animation */
	Point3D targetCoordinate = null;
	/* Boolean variable is used to stop animation at the next cycle */ 
    private boolean mustStopAnimation = false;
    /** Reference to cube sprite to which current animator is related*/
    private RotatingCubeSprite cubeSprite;
    /** Current animation time in milliseconds */
    private long currentAnimationTime;

    /** Direction of the current animation which concerns on axes coincidence */
    protected int animationDirection = RollItConstants.DIRECTION_NONE;
    /** Current current axes coordinate system */
    public Axes worldAxes;
    /** Reference on vibration manager */
    protected VibratorManager vibratorManager;
    /** Temporary point that is used during animation */
    Point3D tempPoint;
    
    /**
     * Constructor
     * @param cubeSprite
     */
    Animator(RotatingCubeSprite cubeSprite){
	    // currentMatrix starts as identity, so a caller that reads it before the first frame still
	    // gets a usable transform.
	    vibratorManager = VibratorManager.getInstance(); 
	    this.cubeSprite = cubeSprite;
	    tempPoint = new Point3D();
	    worldAxes = new Axes();
	    Matrix.setIdentityM(currentMatrix, 0);
	}
	
	/**
	 * Initialize current animation
	 * @param lastStableMatrix most recent rotation matrix
	 * @param currentAxes Current world axes of the cube
	 * @param movementBundle contains necessary information about cube movement
	 */
	
    public void initialize(float[] lastStableMatrix, Axes currentAxes, Bundle movementBundle) {
    	// These are the caller's own objects, not copies. saveNewStableMatrix writes the final
    	// pose into this array, and postAnimationAxesUpdate changes these axes in place, so the
    	// caller sees both results directly.
    	this.lastStableMatrix = lastStableMatrix;
    	this.worldAxes = currentAxes;
		
		//direction defaults to vertical/initial when the bundle has none
		animationDirection = movementBundle.getInt("direction", 
				RollItConstants.DIRECTION_NONE);
    }

	/**
	 * Start specified animation.
	 * Be sure to setup lastStableMatrix prior to calling this method!
	 */
	public void startAnimation() {
		// Progress is measured from the timestamp set below, so this must run before the first
		// calculateNext.
		playStartSound();
		playStartVibrtaion();
		startAnimationTime = System.currentTimeMillis();
	}

	/**
	 * Calculate next animation matrix. May be not perfectly last stable matrix,
     * but some progression.
	 */
	public float[] calculateNext() {
		// Finishing takes two calls. The call where progress reaches 1 draws the exact end pose
		// and sets mustStopAnimation. The next call commits it, so the final pose is drawn at
		// least once before the axes and stable matrix change.
		if(mustStopAnimation){
			playFinishSound();
			playFinishVibrtaion();
			stopAnimation();
		}else{
			// A late frame can give progress above 1. That case goes to finalizeAnimation, which
			// clamps the pose to the full end values.
			progress = calculateProgress(); 
			if (progress < 1.0f){
				// Each frame starts again from the stable matrix, so move and rotation values are
				// absolute for the current progress, not added to the previous frame. Translate
				// comes before rotate so the cube turns about its own moved centre instead of
				// swinging the offset.
				loadLastStableMatrix();
				calculateNextFrame();
				translate();
				rotate();
			}else{
				finalizeAnimation();
			}
		}
		return currentMatrix;
	}

	/**
	 * Set animation to the end state. Meaning that rotation progressed
     * to the end value
	 */
	private void finalizeAnimation() {
		// Clamp so the end pose uses the full totalRotation and totalMovement, whatever the actual
		// elapsed time.
		progress = 1.0f;
		loadLastStableMatrix();
		calculateNextFrame();
		translate();
		rotate();
		mustStopAnimation = true;
	}

	
	/*USEFUL MATRIX OPERATIONS*/
	
	/** Load last stable matrix to use it as base for another iteration */
    private void loadLastStableMatrix() {
    	// This is a copy, not an assignment, so the per-frame matrix work never changes
    	// lastStableMatrix.
    	System.arraycopy(lastStableMatrix, 0, currentMatrix, 0, 16);
	}

    
    /**
     * Calculate next iteration. TODO: Implementation should avoid garbage creation.
     */
    private void calculateNextFrame() {
		// A value that matches no case leaves the move and rotation variables as they were.
		switch (animationDirection) {
		case RollItConstants.DIRECTION_NONE:
			//Do nothing in the base animator.
			calculateVertivcalAnimation();
			break;
		case RollItConstants.DIRECTION_SOUTH:
			calculateMoveSouth();
			break;
		case RollItConstants.DIRECTION_NORTH:
			calculateMoveNorth();
			break;
		case RollItConstants.DIRECTION_WEST:
			calculateMoveWest();
			break;
		case RollItConstants.DIRECTION_EAST:
			calculateMoveEast();
			break;
		}
       
        // The sound plays at most once per cube-cell contact, because stopAnimation clears the
        // flag. An override that declines to play leaves the flag false, and the call is retried
        // on the next frame.
        if(customSound != 0 && !customSoundPlayed){ 
        	playCustomSound();
        }
        // This is called on every frame without a guard, so overrides must limit themselves.
        playCustomVibrtaion();
	}

    /**
     * Stop animation and commit its result.
     */
	private void stopAnimation() {
		// The axes update must come before resetAnimationVariables, because it switches on
		// animationDirection and the reset sets that back to the vertical value. Notification
		// comes last so listeners see the committed matrix and axes.
		postAnimationAxesUpdate();
		resetAnimationVariables();
		saveNewStableMatrix();
		notifyAnimationFinished();
		mustStopAnimation = false;
		customSoundPlayed = false;
	}

	/**
     * Save new stable matrix that is the base for the next cube rotation
     */
    private void saveNewStableMatrix() {
		System.arraycopy(currentMatrix, 0, lastStableMatrix, 0, 16);
	}

    /**
     * Reset all animation variables
     */
    private void resetAnimationVariables() {
		xrot = 0.0f;
		yrot = 0.0f;
		zrot = 0.0f;
		
		xmove = 0.0f;
		ymove = 0.0f;
		zmove = 0.0f;
		// isRunning compares against this value, so after a reset the animator reports not
		// running.
		animationDirection = RollItConstants.DIRECTION_NONE;
	}

    /**
     * Notify game field about cube-cell contact end.
     * May be overidden in child classes to avoid sending unnecessary events.
     */
	protected void notifyAnimationFinished() {
		cubeSprite.applyAnimationFinishedNotification();
		GameCamera.getInstance().followTheObject(RotatingCube.currentCoordinates);
		// TODO: call it directly from currentCell.activate() as we have coordinates!
		if(!(this instanceof ButtonPushAnimator)){
			ButtonCell.enable();
		}
		if(!(this instanceof TeleportAnimator )){
			TeleportCell.enable();
		}
		if(!(this instanceof LevelCompleteAnimator)){
			FinishCell.enable();
		}
	}
		
    /**
     * Translates the cube to the calculated position
     */
    public void translate() {
    	// Offsets run along the cube's current world axes, not the fixed scene axes. Pure
    	// translations commute, so the x, y, z order here does not matter.
    	Matrix.translateM(currentMatrix, 0, xmove*worldAxes.xAxis.x, 
    									xmove*worldAxes.xAxis.y, 
    				 						xmove*worldAxes.xAxis.z);
    									
    	Matrix.translateM(currentMatrix, 0, ymove*worldAxes.yAxis.x, 
    									ymove*worldAxes.yAxis.y, 
    				 						ymove*worldAxes.yAxis.z);
    	
        Matrix.translateM(currentMatrix, 0, zmove*worldAxes.zAxis.x, 
        								zmove*worldAxes.zAxis.y, 
        				 						zmove*worldAxes.zAxis.z);
	}
    /**
     * Rotate the cube to the calculated position
     */
	public void rotate() {
		// Unlike translations, rotations do not commute, so the x, then y, then z order fixes the
		// result when more than one angle is non-zero.
		ExtendedMatrix.rotateM(currentMatrix, 0, xrot, worldAxes.xAxis.x,
				worldAxes.xAxis.y, worldAxes.xAxis.z);
		ExtendedMatrix.rotateM(currentMatrix, 0, yrot, worldAxes.yAxis.x,
				worldAxes.yAxis.y, worldAxes.yAxis.z);
		ExtendedMatrix.rotateM(currentMatrix, 0, zrot, worldAxes.zAxis.x,
				worldAxes.zAxis.y, worldAxes.zAxis.z);
	}
    
    /**
     * Get current stable matrix without animation
     * @return current stable matrix
     */
    public float[] getLastStableMatrix() {
		// This returns the live array, not a copy.
		return lastStableMatrix;
	}

    /**
     * Check whether the animation is running
     * @return true, if animation is running
     */
    public boolean isRunning(){
		return !(animationDirection == RollItConstants.DIRECTION_NONE);
	}

    /**
     * In concrete animators:
     * Calculate move and rotation on the subsequenet frame according to the progress
     */
    protected void calculateMoveEast(){}
    protected void calculateMoveWest(){}
    protected void calculateMoveSouth(){}
    protected void calculateMoveNorth(){}
    protected void calculateVertivcalAnimation(){}

    /**
     * In concrete animators:
     * Must modify axes according to the finished animation in order
     * to reflect cube new status after animation <br>
     * This is NOT called when animation is teminated abnormally,
     * if it is needed, use notifyAnimationFinished() instead.
     */
    protected abstract void postAnimationAxesUpdate();
    
    /* SOUND operations */
    
    /** Play sound when animation finishes */
    protected void playFinishSound(){
    	// Nothing plays when there is no manager, the resource id is 0, or sound is disabled.
    	SoundManager soundsManager = SoundManager.getInstance();
    	if(soundsManager != null 
    			&& finishSound != 0 
    			&& ZageCommonSettings.soundEnabled){
    		soundsManager.playShortSound(finishSound);
    	}
    }

    /** Play sound when animation starts */
    protected void playStartSound(){
    	SoundManager soundsManager = SoundManager.getInstance();
    	if(soundsManager != null && startSound != 0 
    			&& ZageCommonSettings.soundEnabled){
    		soundsManager.playShortSound(startSound);
    	}
    }
    
    /** Play custom sound for this animation */
    protected void playCustomSound() {
    	// The flag is set before the checks, so with sound off the sound still counts as played
    	// and is not retried during this contact.
    	customSoundPlayed = true;
		SoundManager soundsManager = SoundManager.getInstance();
		if(soundsManager != null && customSound != 0  
				&& ZageCommonSettings.soundEnabled){
    		soundsManager.playShortSound(customSound);
    	}
	}

	/* VIBRATIONS operations */
    
    /** Play vibration when animation starts */
    protected void playStartVibrtaion(){
    	//No default vibration is defined
    }

    /** Play vibration when animation is in progress */
    protected void playCustomVibrtaion() {
    	//No default vibration is defined
	}

	/** Play vibration when animation finishes */
    protected void playFinishVibrtaion(){
    	//No default vibration is defined
    }
    
    /**
     * Resets current animation
     */
    public void reset() {
		// Only the move and rotation values and the direction are cleared. The matrices, the stop
		// flag and the sound flag are left as they are.
		resetAnimationVariables();
	}

    /**
     * One array is reused to avoid garbage, so each call overwrites the values returned by the
     * previous call.
     */
    public float[] getAimationVariables(){
    	animationVariables[0] = xmove;
    	animationVariables[1] = ymove;
    	animationVariables[2] = zmove;
    	animationVariables[3] = xrot;
    	animationVariables[4] = yrot;
    	animationVariables[5] = zrot;
    	
    	return animationVariables;
    }

	protected float calculateProgress() {
    	currentAnimationTime =  System.currentTimeMillis() - startAnimationTime;
    	// For example, 200 ms into an 800 ms animation gives 0.25. With animationLength 0 the
    	// result is NaN or Infinity, which is never below 1, so the animation finalizes on the
    	// first frame.
    	return (float)currentAnimationTime/animationLength;
    }

	public RotatingCubeSprite getCubeSprite() {
		return cubeSprite;
	}

}
