package ralvilin.ifactiongame;

import android.view.ViewGroup;

import ralvilin.time.if2d.game.IView;

import gl.StandInGL;

import meltera.rt.IVal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start (see the README): MainActivity under Robolectric on the shipped game, the
 * GL thread played through the stand-in for -Dframes frames, each frame's GL calls printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		IView view = (IView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		new StandInGL().play(view.run, IVal.GWidth, IVal.GHeight, Integer.getInteger("frames", 3), System.out);
		game.destroy();
	}
}
