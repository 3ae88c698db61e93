package com.nordano.lib.graphics;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture made of one drawable, with the filters and wraps it is uploaded with.
 */
public class Texture2D {

	public enum TextureFilter {
		Nearest, Linear
	}

	public enum TextureWrap {
		Wrap, ClampToEdge
	}

	private final int resourceId;

	final TextureFilter minFilter;
	final TextureFilter magFilter;
	final TextureWrap wrapS;
	final TextureWrap wrapT;

	/** Decoded drawable, kept until it is uploaded. */
	public Bitmap bitmap;
	public int width;
	public int height;
	/** GL texture name, 0 until uploaded. */
	public int globalIndex = 0;

	public Texture2D(int resId, TextureFilter minFilter, TextureFilter magFilter, TextureWrap wrapS, TextureWrap wrapT) {
		this.resourceId = resId;
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		this.wrapS = wrapS;
		this.wrapT = wrapT;
	}

	public int getResourceId() {
		return resourceId;
	}

	public int getMinFilter() {
		return toGL(minFilter);
	}

	public int getMagFilter() {
		return toGL(magFilter);
	}

	public int getWrapS() {
		return toGL(wrapS);
	}

	public int getWrapT() {
		return toGL(wrapT);
	}

	private static int toGL(TextureFilter filter) {
		return filter == TextureFilter.Linear ? GL10.GL_LINEAR : GL10.GL_NEAREST;
	}

	private static int toGL(TextureWrap wrap) {
		return wrap == TextureWrap.Wrap ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE;
	}
}
