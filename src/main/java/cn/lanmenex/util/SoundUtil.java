/*
 * Loads every sound in SOUNDS into one SoundPool once, when the single instance is first asked
 * for, and then plays a loaded sound by its index in SOUNDS.
 */
package cn.lanmenex.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.lanmenex.activity.R;

/**
 * Plays the app's short sounds from one SoundPool; playSound takes the index into SOUNDS.
 */
public class SoundUtil {
	private static final int[] SOUNDS = { R.raw.lottery, R.raw.diaoluo_xiao, R.raw.shake_sound };
	private static SoundUtil instance;
	private final SoundPool soundPool;
	/**
	 * Pool ids in the same order as SOUNDS, so index i in playSound plays SOUNDS[i].
	 */
	private final int[] soundIds = new int[SOUNDS.length];

	private SoundUtil(Context context) {
		soundPool = new SoundPool(SOUNDS.length, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < SOUNDS.length; i++) {
			soundIds[i] = soundPool.load(context.getApplicationContext(), SOUNDS[i], 1);
		}
	}

	public static synchronized SoundUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SoundUtil(context);
		}
		return instance;
	}

	public void playSound(int index) {
		// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		soundPool.play(soundIds[index], 1, 1, 0, 0, 1);
	}
}
