package meltera.rt;

import android.content.Context;

import ex7xa.game.scene.DPack;

/**
 * Engine-wide values read at start: the pack, the game size and the settings.
 */
public class IVal {
	public static boolean DEBUG;
	/** Asset name of the game's font, or null for the default one. */
	public static String fontPath;
	/**
	 * Must be loaded before any IRWFile(name) or scene reads from it.
	 */
	public static DPack pack;
	public static int GWidth;
	public static int GHeight;
	/** Texture filter: 0 linear, anything else nearest. */
	public static int TextureFuc;
	/**
	 * Read when a surface is created, so a change applies from the next surface.
	 */
	public static boolean VSync;
	/**
	 * Used to open assets such as the font.
	 */
	public static Context context;
}
