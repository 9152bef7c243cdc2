package meltera.rt;

import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * The engine's audio players, paused with the activity and resumed with it.
 */
public class IAudio {
	public static ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * Holds only the players that were playing at the last AudioStop, so a player the game paused
	 * itself stays paused on resume.
	 */
	static ArrayList<MediaPlayer> paused = new ArrayList<MediaPlayer>();

	public static void Init() {
		players.clear();
		paused.clear();
	}

	/** Resumes only the players that AudioStop paused. */
	public static void AudioStart() {
		for (MediaPlayer p : paused) {
			p.start();
		}
		paused.clear();
	}

	public static void AudioStop() {
		// A paused player no longer reports playing, so a second AudioStop adds nothing.
		for (MediaPlayer p : players) {
			if (p.isPlaying()) {
				p.pause();
				paused.add(p);
			}
		}
	}
}
