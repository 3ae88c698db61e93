/*
 * Lays the scene out as a tree in which each node passes update, drawing, life-cycle calls and
 * touches down to its children in list order, and touches in reverse. loadContent registers the
 * node's texture with TexturesManager and only then builds its texture coordinates, since they
 * depend on the texture's size. Positions live in rip units and become pixels only when drawn or
 * hit-tested. Actions climb the tree to the nearest GameScene.
 */
package com.nordano.lib.game;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import com.nordano.lib.graphics.Texture2D;
import com.nordano.lib.managers.SoundManager;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.transitions.Transition;
import com.nordano.lib.utils.BufferUtils;
import com.nordano.lib.utils.ScreenMetrics;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A node of the scene graph: a texture frame on the screen (mode 0, in rip) or a 3D object (mode 1), with
 * children that are updated, drawn and offered touches with it. A node with resource id -1 is a pure container.
 */
public class ZNode implements ZDrawable {

	/**
	 * False skips this node and its whole subtree in draw, and the parent offers it no touches;
	 * protectedUpdate still runs for it.
	 */
	public boolean visible = true;

	/**
	 * The parent's touch loops skip the node while this is false; addChild(node) keeps the node's
	 * own value, addChild(node, interactive) overwrites it.
	 */
	public boolean userInteractionEnabled = true;

	/**
	 * Set for the node and its whole subtree by setParentGameScene; performAction tries it before
	 * the parent.
	 */
	public GameScene parentGameScene;

	protected ZNode parent;

	/**
	 * List order is update and draw order, so a later child is drawn on top and offered touches
	 * first.
	 */
	protected final ArrayList<ZNode> children = new ArrayList<ZNode>();

	private final int resourceId;

	private final int mode;

	private final Rect frameInRip = new Rect();

	/**
	 * Kept as the given reference, in texture pixels; createTextureBuffer turns it into 0..1
	 * coordinates.
	 */
	private Rect rectOnTexture;

	/**
	 * Each vertex gets z = -zGL; the ortho projection keeps only -2..2, so a value outside that
	 * range clips the quad.
	 */
	private float zGL = 0.0f;

	private Transition transition;

	/**
	 * Scratch point reused by pointInside, so a hit test allocates nothing.
	 */
	private final Point tempPoint = new Point();

	// quad buffers: the node's own texture coordinates, and scratch ones for drawQuad
	private FloatBuffer textureBuffer;
	/**
	 * Shared by draw2D and drawQuad: each draw refills these arrays and copies them into the
	 * buffers made from them here.
	 */
	private final float[] vertices = new float[12];
	private final float[] texCoords = new float[8];
	private final FloatBuffer vertexBuffer = BufferUtils.makeFloatBuffer(vertices);
	private final FloatBuffer scratchTextureBuffer = BufferUtils.makeFloatBuffer(texCoords);

	/**
	 * Mode 0 draws its frame in drawNode; any other mode draws nothing there.
	 */
	public ZNode(int resourceId, int mode) {
		this.resourceId = resourceId;
		this.mode = mode;
	}

	// Children

	public void addChild(ZNode node) {
		addChild(node, node.userInteractionEnabled);
	}

	public void addChild(ZNode node, boolean interactive) {
		// Overwrites the child's own flag, then hands it this node's scene, which may still be
		// null; registerGameComponent later pushes the scene down the subtree.
		node.userInteractionEnabled = interactive;
		node.parent = this;
		node.setParentGameScene(parentGameScene);
		children.add(node);
	}

	/**
	 * Recursive, so a subtree built before registration gets the scene in one call.
	 */
	void setParentGameScene(GameScene scene) {
		parentGameScene = scene;
		for (ZNode child : children) {
			child.setParentGameScene(scene);
		}
	}

	// Life cycle

	public void initialize() {
		for (ZNode child : children) {
			child.initialize();
		}
	}

	public void loadContent() {
		// A -1 container loads no texture; createTextureBuffer builds nothing until rectOnTexture
		// is set, so drawNode stays blank until then.
		if (resourceId != -1) {
			TexturesManager.getInstance().addTexture(new Texture2D(resourceId, Texture2D.TextureFilter.Linear,
					Texture2D.TextureFilter.Linear, Texture2D.TextureWrap.ClampToEdge, Texture2D.TextureWrap.ClampToEdge));
			createTextureBuffer();
		}
		for (ZNode child : children) {
			child.loadContent();
		}
	}

	/**
	 * Only recurses; the base node frees nothing itself.
	 */
	public void unloadContent() {
		for (ZNode child : children) {
			child.unloadContent();
		}
	}

	/** The node's own logic of one frame. */
	public void update() {
	}

	/** One frame: the node, its transition, then its children. */
	protected void protectedUpdate() {
		update();
		if (transition != null) {
			transition.update();
		}
		// An index loop that rereads size(), so a child added during an update is also updated in
		// this pass, where a for-each loop would throw.
		for (int i = 0; i < children.size(); i++) {
			children.get(i).protectedUpdate();
		}
	}

	public void onShow() {
		for (ZNode child : children) {
			child.onShow();
		}
	}

	public void onHide() {
		for (ZNode child : children) {
			child.onHide();
		}
	}

	public void onPause() {
		for (ZNode child : children) {
			child.onPause();
		}
	}

	public void onResume() {
		for (ZNode child : children) {
			child.onResume();
		}
	}

	// Drawing

	public void draw(GL10 gl) {
		if (visible) {
			drawNode(gl);
			for (int i = 0; i < children.size(); i++) {
				children.get(i).draw(gl);
			}
		}
	}

	/** Draws the node's own frame; containers and 3D nodes draw nothing here. */
	public void drawNode(GL10 gl) {
		// textureBuffer stays null until loadContent or setRectOnTexture has built it with a
		// non-null rect.
		if (mode == 0 && textureBuffer != null) {
			draw2D(gl, frameInRip, textureBuffer);
		}
	}

	/** Draws one more frame of this node's texture, e.g. a digit. */
	protected void drawQuad(GL10 gl, Rect frameRip, Rect onTexture) {
		// Uses the scratch buffer so the node's own textureBuffer is untouched; the coordinates
		// are computed against this node's texture.
		fillTextureCoordinates(onTexture, texCoords);
		scratchTextureBuffer.put(texCoords).position(0);
		draw2D(gl, frameRip, scratchTextureBuffer);
	}

	private void draw2D(GL10 gl, Rect frameRip, FloatBuffer textureCoordinates) {
		// With the ortho box below set from top 0 to bottom screenHeightPix, y grows downward as
		// on the Android screen.
		float left = ScreenMetrics.convertRipToPixel(frameRip.left);
		float top = ScreenMetrics.convertRipToPixel(frameRip.top);
		float right = ScreenMetrics.convertRipToPixel(frameRip.right);
		float bottom = ScreenMetrics.convertRipToPixel(frameRip.bottom);
		// a strip: left-top, left-bottom, right-top, right-bottom
		vertices[0] = left;  vertices[1] = top;     vertices[2] = -zGL;
		vertices[3] = left;  vertices[4] = bottom;  vertices[5] = -zGL;
		vertices[6] = right; vertices[7] = top;     vertices[8] = -zGL;
		vertices[9] = right; vertices[10] = bottom; vertices[11] = -zGL;
		vertexBuffer.put(vertices).position(0);

		// Saves both matrices, then sets a pixel-space ortho projection and an identity modelview
		// just for this quad.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrthof(0, ScreenMetrics.screenWidthPix, ScreenMetrics.screenHeightPix, 0, -2, 2);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_LIGHTING);
		// Without the depth test the quad draws over whatever is already in the frame.
		gl.glDisable(GL10.GL_DEPTH_TEST);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureGlobalIndex());
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoordinates);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		// Turns the depth test and lighting on whatever their state before, then pops the matrices
		// in reverse order and ends in modelview mode.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/** Builds the texture coordinates of the node's rect on its texture. */
	protected void createTextureBuffer() {
		if (resourceId != -1 && rectOnTexture != null) {
			fillTextureCoordinates(rectOnTexture, texCoords);
			// The first call makes the buffer; later calls refill it in place, and position(0)
			// makes GL read from the start.
			if (textureBuffer == null) {
				textureBuffer = BufferUtils.makeFloatBuffer(texCoords);
			} else {
				textureBuffer.put(texCoords).position(0);
			}
		}
	}

	/**
	 * Divides by the texture's size to get 0..1 values in the vertex order of draw2D; e.g. on a
	 * 512x256 texture, rect 64,32 to 128,96 gives u 0.125..0.25 and v 0.125..0.375.
	 */
	private void fillTextureCoordinates(Rect onTexture, float[] coordinates) {
		TexturesManager tm = TexturesManager.getInstance();
		float width = tm.getTextureWidth(resourceId);
		float height = tm.getTextureHeight(resourceId);
		coordinates[0] = onTexture.left / width;  coordinates[1] = onTexture.top / height;
		coordinates[2] = onTexture.left / width;  coordinates[3] = onTexture.bottom / height;
		coordinates[4] = onTexture.right / width; coordinates[5] = onTexture.top / height;
		coordinates[6] = onTexture.right / width; coordinates[7] = onTexture.bottom / height;
	}

	// Geometry

	public void initWithFrame(Rect onScreenRip, Rect onTexture) {
		// Rect.set copies the values, so the caller's rect can change afterwards without moving
		// the node.
		frameInRip.set(onScreenRip);
		setRectOnTexture(onTexture);
	}

	public void setRectOnTexture(Rect onTexture) {
		rectOnTexture = onTexture;
		createTextureBuffer();
	}

	public void setZGL(float z) {
		zGL = z;
	}

	@Override
	public void setPositionInRip(int x, int y) {
		// offsetTo keeps width and height and only moves the top-left corner.
		frameInRip.offsetTo(x, y);
	}

	@Override
	public Rect getFrameInRip() {
		// Returns a copy, so callers cannot move the node through it; BLButton reads it before
		// moving.
		return new Rect(frameInRip);
	}

	public Point getCenterInRip() {
		return new Point(frameInRip.centerX(), frameInRip.centerY());
	}

	/** Whether the point, in pixels, lies in the node's current frame. */
	public boolean pointInside(Point pointPix) {
		// Rect.contains excludes the right and bottom edges, and an empty frame contains no point.
		ScreenMetrics.convertPointPixToRip(pointPix, tempPoint);
		return frameInRip.contains(tempPoint.x, tempPoint.y);
	}

	public int getResourceId() {
		return resourceId;
	}

	public int getTextureGlobalIndex() {
		return TexturesManager.getInstance().getTextureGlobalIndex(resourceId);
	}

	// Transitions

	public void setTransition(Transition transition) {
		this.transition = transition;
	}

	public Transition getTransition() {
		return transition;
	}

	public void startTransition() {
		if (transition != null) {
			transition.start();
		}
	}

	public void resetTransition() {
		if (transition != null) {
			transition.reset();
		}
	}

	// Touches, points in pixels: offered to the children on top first

	protected boolean onTouchDown(Point touchDownPoint) {
		// Tries the top child first and stops at the first that handles the touch; the base node
		// never handles a touch itself, so only subclasses that override these methods take one.
		for (int i = children.size() - 1; i >= 0; i--) {
			ZNode child = children.get(i);
			if (child.visible && child.userInteractionEnabled && child.onTouchDown(touchDownPoint)) {
				return true;
			}
		}
		return false;
	}

	protected boolean onTouchMove(Point touchDownPoint, Point currentPoint) {
		for (int i = children.size() - 1; i >= 0; i--) {
			ZNode child = children.get(i);
			if (child.visible && child.userInteractionEnabled && child.onTouchMove(touchDownPoint, currentPoint)) {
				return true;
			}
		}
		return false;
	}

	protected boolean onTouchUp(Point touchDownPoint, Point touchUpPoint) {
		for (int i = children.size() - 1; i >= 0; i--) {
			ZNode child = children.get(i);
			if (child.visible && child.userInteractionEnabled && child.onTouchUp(touchDownPoint, touchUpPoint)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Empty hooks that subclasses call from their onTouch methods.
	 */
	public void touchDownAction(Point touchDownPoint) {
	}

	public void touchMoveAction(Point touchDownPoint, Point currentPoint) {
	}

	public void touchUpAction(Point touchDownPoint, Point touchUpPoint) {
	}

	public void touchClickAction(Point touchDownPoint, Point touchUpPoint) {
	}

	// Actions and sounds

	/** Hands the action to the node's scene, or up to its parent. */
	public void performAction(int actionCode, Bundle parameters) {
		// Only a node without a scene climbs to its parent; with neither, the action is dropped.
		if (parentGameScene != null) {
			parentGameScene.performAction(actionCode, parameters);
		} else if (parent != null) {
			parent.performAction(actionCode, parameters);
		}
	}

	public void playSound(int resId, boolean enabled) {
		SoundManager soundManager = SoundManager.getInstance();
		// getInstance() is null before init() and after release(), so the check skips the sound
		// then.
		if (enabled && soundManager != null) {
			soundManager.playShortSound(resId);
		}
	}
}
