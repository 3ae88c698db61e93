package com.nordano.lib.utils;

/**
 * Engine-wide switches the game reads and saves.
 */
public class ZageCommonSettings {

	public static boolean soundEnabled = true;

	public static boolean musicEnabled = true;

	public static boolean vibroEnabled = true;

	/** Far distance of the 3D view, set by the game before any scene is built. */
	public static float openGLVertexModeDefaultViewDistance = 30f;
}
