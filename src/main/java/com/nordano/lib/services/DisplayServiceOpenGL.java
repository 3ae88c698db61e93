/*
 * Keeps one shared rendering helper that sets fixed-function OpenGL ES 1.0 state and hands frame
 * drawing to the attached Game. initialise() creates the instance once under a lock, and release()
 * drops it and releases the textures, so getInstance() returns null outside that window. The owner
 * must assign the public gl field before surfaceCreated, sizeChanged or draw. surfaceCreated sets
 * base state, sizeChanged then resets projection, lighting, blending and texturing for the new
 * size, and draw clears, selects the modelview matrix and lets the game render. With FPS display
 * on, each draw posts a counter task to the UI thread.
 */
package com.nordano.lib.services;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordano.lib.game.Game;
import com.nordano.lib.managers.TexturesManager;

import javax.microedition.khronos.opengles.GL10;

public class DisplayServiceOpenGL {

    private static DisplayServiceOpenGL displayService;

    /**
     * Guards both isInitialised and displayService, so concurrent initialise and release calls
     * cannot create two instances or leave the flag out of step with the field.
     */
    private static final Object isInitialisedLock = new Object();

    private static boolean isInitialised = false;

    // light
    private final float lightAmbient[] = { 0.2f, 0.2f, 0.2f, 1.0f };
    private final float lightDiffuse[] = { 1.0f, 1.0f, 1.0f, 1.0f };
    /**
     * A fourth component of 1.0 makes LIGHT0 a positional light at z = 3, not a directional one.
     */
    private final float lightPos[] = { 0.0f, 0.0f, 3.0f, 1.0f };

    // material
    private final float matAmbient[] = { 1.0f, 1.0f, 1.0f, 1.0f };
    private final float matDiffuse[] = { 1.0f, 1.0f, 1.0f, 1.0f };
    
    /**
     * Never assigned in this class; every GL method reads it, and only drawSplashScreen checks it
     * for null.
     */
    public GL10 gl;

    private Game game;
    
    private FrameLayout mainFrameLayout;
    private Activity mainActivity;    
    
    private boolean showFPS = false;
    
    private TextView fpsTextView;

    private long previousTime;
    private long currentTime;
    /**
     * Frames counted since previousTime; it is reset to 0 each time the label is refreshed.
     */
    private short fpsCount;
    private Runnable taskFPS;

    public static DisplayServiceOpenGL getInstance() {
		return displayService;
	}

	private DisplayServiceOpenGL() {
		
	}
		
    /**
     * Repeat calls do nothing while the flag is set, so the same instance is kept.
     */
    public static void initialise() {
        
    	synchronized (isInitialisedLock) {
            
            if(!isInitialised) {
            	
            	displayService = new DisplayServiceOpenGL();
        
            	isInitialised = true;
            }            
        }
    }
    
    
    /**
     * A second call finds the flag false and skips everything, so TexturesManager.release runs
     * once per initialise.
     */
    public static void release() {
        
    	synchronized (isInitialisedLock) {

            if(isInitialised){

				if(displayService != null)
					displayService = null;
				
				isInitialised = false;
				
				TexturesManager.release();
            }            
        }
    }
    
    public void sizeChanged(int w, int h) {
    	GL10 gl = this.gl;
    	gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Create the GL viewport to the same dimensions as the Surface.
        gl.glViewport(0, 0, w, h);
        
        // Perspective calculations
        final float ratio = (float)w / (float)h;
        // gluPerspective multiplies onto the current matrix, so the glLoadIdentity above keeps
        // repeated resizes from stacking projections; for 1280x720 the ratio is 1.777..., with a
        // 45 degree vertical field and depth range 1 to 100.
        GLU.gluPerspective(gl,45.0f,ratio,1.0f,100.0f);
        
        // The background color
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        
        // Enable Lighting
        gl.glEnable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_LIGHT0);
        
        // Set material properties
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, matAmbient, 0);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, matDiffuse, 0);
        
        // Set light properties
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbient, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuse, 0);
        // GL_POSITION is transformed by the modelview matrix current at this call, not by the one
        // used later while drawing.
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPos, 0);

        // Turn on blending
        gl.glEnable(GL10.GL_BLEND);
        // Turn off depth buffer
        gl.glDisable(GL10.GL_DEPTH_TEST);
        // Set the blend function
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        gl.glDepthFunc(GL10.GL_LEQUAL);
        
        // Enforce textures
        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	gl.glClearDepthf(1.0f);
	
	// With default cull settings, clockwise-wound triangles are discarded, so the game's geometry
	// must wind counter-clockwise to stay visible.
	gl.glEnable(GL10.GL_CULL_FACE);
	// When this runs after surfaceCreated, it replaces the flat shading set in initOpenGL.
	gl.glShadeModel(GL10.GL_SMOOTH);

    }


    public void initCustomOpenGLParameters(GL10 gl, GLSurfaceView mainGLSurfaceView) {
    	// Does nothing until setGame has attached a game.
    	if(this.game != null)
    		this.game.initCustomOpenGLParameters(gl, mainGLSurfaceView);
    }


	public void surfaceCreated() {
		
        initOpenGL();
	}

	private void initOpenGL(){
		
	      GL10 gl = this.gl;

	        // Really nice perspective calculations
	        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	        // The background color
	        gl.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
	        // Flat shading
	        gl.glShadeModel(GL10.GL_FLAT);
	        // Disable depth testing
	        gl.glDisable(GL10.GL_DEPTH_TEST);
	        // Enable textures
	        gl.glEnable(GL10.GL_TEXTURE_2D);
	        
	        gl.glDisable(GL10.GL_DITHER);
	        gl.glDisable(GL10.GL_LIGHTING);
	        // Clears once here so the surface starts from the grey clear colour set above.
	        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	        gl.glEnable(GL10.GL_LINE_SMOOTH);
	        // polygon smooth hint, which has no GL10 constant
	        gl.glHint(3155, GL10.GL_NICEST);
	        gl.glEnable(GL10.GL_POINT_SMOOTH);
	        gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_NICEST);
	}
	
	public void setGame(Game game) {
		this.game = game;
	}

	public void drawSplashScreen() {
		
		// Only the GL context is checked; the game must already be set, or this throws.
		if(this.gl != null)
			this.game.drawSplashScreen();
	}
	
	

	/**
	 * Builds the label and counter task only when showFPS is true, so it must run before the first
	 * draw. It adds a view, so it must be called on the UI thread.
	 */
	public void setParameters(FrameLayout mainFrameLayout, Activity mainActivity,
			boolean showFPS) {
		
		
		this.showFPS = showFPS;
		this.mainFrameLayout = mainFrameLayout;
		this.mainActivity = mainActivity;
		if(showFPS) {

			// FPS indicator
			fpsTextView = new TextView(mainFrameLayout.getContext()); 
			fpsTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			fpsTextView.setTextSize(22);
			fpsTextView.setTextColor(Color.RED);
			fpsCount = 0;
			fpsTextView.setText("FPS: " + fpsCount);
			this.mainFrameLayout.addView(fpsTextView);

			previousTime = System.currentTimeMillis();

			// Runs on the UI thread for each posted frame. For example, 60 posts within 1000 ms
			// show "FPS: 60", then the count restarts.
			taskFPS = new Runnable() {
			
					
					public void run() {
						
						currentTime = System.currentTimeMillis();
						fpsCount++;
						// The window closes at the first frame at or after 1000 ms, and that frame
						// is included in the shown count.
						if(currentTime >= previousTime + 1000) {
							// a second passed
							fpsTextView.setText("FPS: " + fpsCount);
							fpsCount = 0;
							previousTime = currentTime;
						}
					}
				};			
		}				
	}

	
	private void updateFPS() {
		
		if(showFPS) {
			// Posts one task per drawn frame, so the label counts frames that reached the UI
			// thread.
			mainActivity.runOnUiThread(taskFPS);		
		}
	}


	public void draw() {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // Model Matrix
        gl.glMatrixMode(GL10.GL_MODELVIEW);

        // The modelview matrix is selected but not reset, so the game starts from whatever it
        // holds.
        this.game.draw(gl);
        updateFPS();
		
	}
	
}
