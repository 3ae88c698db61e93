package com.nordano.lib.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;

import java.util.HashMap;

/**
 * Short sounds are preloaded into a SoundPool, looping ones (the theme) play on a MediaPlayer each.
 * When a player fails, message 31465 goes to the handler so the activity can rebuild the manager
 * (release() then init()). A player that cannot be made leaves its sound silent.
 */
public class SoundManager {

	private static final int MAX_STREAMS = 4;

	private static SoundManager instance;

	private Context context;
	private AudioManager audioManager;
	private SoundPool soundPool;
	private Handler handler;

	/** resource id -> sound id in the pool */
	private HashMap<Integer, Integer> shortSounds = new HashMap<Integer, Integer>();
	/** resource id -> player */
	private HashMap<Integer, MediaPlayer> loopingSounds = new HashMap<Integer, MediaPlayer>();

	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (handler != null) {
				handler.sendEmptyMessage(31465);
			}
			return true;
		}
	};

	private SoundManager(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public static void init(Context context) {
		instance = new SoundManager(context);
	}

	/** null before init() and after release() */
	public static SoundManager getInstance() {
		return instance;
	}

	/** Frees the pool and the players; getInstance() gives null until the next init(). */
	public static void release() {
		if (instance != null) {
			instance.soundPool.release();
			for (MediaPlayer mp : instance.loopingSounds.values()) {
				mp.release();
			}
			instance = null;
		}
	}

	/** Receives message 31465 when a player fails. */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void addShortSound(int resId) {
		if (!shortSounds.containsKey(resId)) {
			shortSounds.put(resId, soundPool.load(context, resId, 1));
		}
	}

	public void addLoopingSound(int resId) {
		if (!loopingSounds.containsKey(resId)) {
			MediaPlayer mp = MediaPlayer.create(context, resId);
			if (mp != null) {
				mp.setLooping(true);
				mp.setOnErrorListener(errorListener);
				loopingSounds.put(resId, mp);
			}
		}
	}

	/** A sound not added yet is loaded now and plays from the next call on. */
	public void playShortSound(int resId) {
		Integer soundId = shortSounds.get(resId);
		if (soundId != null) {
			soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
		} else {
			addShortSound(resId);
		}
	}

	/**
	 * Starts (or resumes) the looping sound unless it already plays. A sound not added yet is added
	 * first, so a rebuilt manager can start the theme.
	 */
	public void playLoopingSound(int resId) {
		addLoopingSound(resId);
		MediaPlayer mp = loopingSounds.get(resId);
		if (mp != null && !mp.isPlaying()) {
			mp.start();
		}
	}

	public void pauseLoopingSounds() {
		for (MediaPlayer mp : loopingSounds.values()) {
			if (mp.isPlaying()) {
				mp.pause();
			}
		}
	}

	/** Short sounds stop, looping ones pause and go back to their beginning. */
	public void stopAllPlayingSounds() {
		soundPool.autoPause();
		for (MediaPlayer mp : loopingSounds.values()) {
			if (mp.isPlaying()) {
				mp.pause();
				mp.seekTo(0);
			}
		}
	}

	/** direction: AudioManager.ADJUST_RAISE or ADJUST_LOWER, on the music stream. */
	public void adjustVolume(int direction) {
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
	}
}
