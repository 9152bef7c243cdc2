package ralvilin.ifactiongame;

import android.app.Activity;
import android.view.ViewGroup;

import ralvilin.time.if2d.game.IView;

import gl.StandInGL;

import meltera.rt.ISprite;
import meltera.rt.IVal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start (see the README): MainActivity under Robolectric on the shipped game, the
 * GL thread played through the stand-in for -Dframes frames, each frame's GL calls printed. The
 * tests start the game through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		start(new StandInGL(), Integer.getInteger("frames", 3)).destroy();
	}

	/** Starts the shipped game and plays its surface and frames through gl. */
	public static ActivityController<MainActivity> start(StandInGL gl, int frames) {
		// ISprite.sprites is static, so each game starts from none.
		ISprite.sprites.clear();
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		// With frames 0 only the surface is created and sized; a missing view fails here.
		gl.play(view(game.get()).run, IVal.GWidth, IVal.GHeight, frames, System.out);
		return game;
	}

	/** The activity's game view, or null when it shows none. */
	public static IView view(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The game view is taken to be content's first child.
		return content.getChildCount() == 0 ? null : (IView) content.getChildAt(0);
	}

	/** Plays one frame of the running game; its GL calls, a line each. */
	public static String frame(StandInGL gl) {
		// Cleared so the result holds only this frame's calls.
		gl.calls.clear();
		view(RV.activity).run.onDrawFrame(gl.gl);
		return String.join("\n", gl.calls);
	}
}
