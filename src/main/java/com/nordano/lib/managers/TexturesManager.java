package com.nordano.lib.managers;

import android.content.res.Resources;
import android.graphics.Rect;
import android.opengl.GLUtils;

import com.nordano.lib.graphics.Texture2D;
import com.nordano.lib.utils.CoordinatesParser;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps every texture by its drawable id and the frames of the texture atlases by name. Textures are
 * decoded when added and uploaded on the GL thread.
 */
public class TexturesManager {

	private static TexturesManager instance;

	private final HashMap<Integer, Texture2D> textures = new HashMap<Integer, Texture2D>();
	private final ArrayList<Texture2D> pending = new ArrayList<Texture2D>();
	private final HashMap<String, Rect> frames = new HashMap<String, Rect>();

	private TexturesManager() {
	}

	public static void init(Resources res) {
		if (instance == null) {
			instance = new TexturesManager();
		}
	}

	public static TexturesManager getInstance() {
		return instance;
	}

	public static void release() {
		instance = null;
	}

	public void loadCoordinatesFromFile(String assetPath) {
		frames.putAll(CoordinatesParser.parse(assetPath));
	}

	/** A copy of the frame's rect on its texture, in pixels; null for an unknown frame. */
	public Rect getRectByFrameName(String frameName) {
		Rect rect = frames.get(frameName);
		return rect == null ? null : new Rect(rect);
	}

	/** Registers the texture once per drawable; it is uploaded by the next uploadTextures. */
	public synchronized void addTexture(Texture2D texture) {
		if (!textures.containsKey(texture.getResourceId())) {
			decode(texture);
			textures.put(texture.getResourceId(), texture);
			pending.add(texture);
		}
	}

	public synchronized int getTextureGlobalIndex(int resId) {
		Texture2D texture = textures.get(resId);
		return texture == null ? 0 : texture.globalIndex;
	}

	public int getTextureWidth(int resId) {
		return known(resId).width;
	}

	public int getTextureHeight(int resId) {
		return known(resId).height;
	}

	/** The registered texture, or a decoded one with the default parameters that is registered now. */
	private synchronized Texture2D known(int resId) {
		Texture2D texture = textures.get(resId);
		if (texture == null) {
			addTexture(new Texture2D(resId, Texture2D.TextureFilter.Linear, Texture2D.TextureFilter.Linear,
					Texture2D.TextureWrap.ClampToEdge, Texture2D.TextureWrap.ClampToEdge));
			texture = textures.get(resId);
		}
		return texture;
	}

	private void decode(Texture2D texture) {
		texture.bitmap = BitmapManager.decodeBitmap(texture.getResourceId());
		texture.width = texture.bitmap.getWidth();
		texture.height = texture.bitmap.getHeight();
	}

	/** GL thread: uploads the textures added or invalidated since the last call. */
	public synchronized void uploadTextures(GL10 gl) {
		int[] names = new int[1];
		for (Texture2D texture : pending) {
			if (texture.bitmap == null) {
				decode(texture);
			}
			gl.glGenTextures(1, names, 0);
			texture.globalIndex = names[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.globalIndex);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, texture.getMinFilter());
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, texture.getMagFilter());
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, texture.getWrapS());
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, texture.getWrapT());
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture.bitmap, 0);
			texture.bitmap.recycle();
			texture.bitmap = null;
		}
		pending.clear();
	}

	/** A new GL context has none of the textures: every one is uploaded again. */
	public synchronized void invalidateTextures() {
		pending.clear();
		pending.addAll(textures.values());
	}
}
