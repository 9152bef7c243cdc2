package ralvilin.ifactiongame;

import android.app.Activity;

import ralvilin.mod.DMods;

import java.util.HashMap;

/**
 * Shared state of the running game: the host activity, the audio table, the mods and the scene.
 */
public class RV {
	public static Activity activity;
	public static HashMap<String, String> audio;
	/**
	 * Null when there are no mods.
	 */
	public static DMods mod;
	/**
	 * Set by SMain's constructor.
	 */
	public static SMain scene;
}
