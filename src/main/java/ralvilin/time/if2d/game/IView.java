package ralvilin.time.if2d.game;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The game view: a GL surface whose renderer runs the game of the given size and main class.
 */
public class IView extends GLSurfaceView {
	public IRun run;

	public IView(Context context, int width, int height, Class<?> main) {
		super(context);
		run = new IRun(width, height, main);
		// setRenderer starts the GL thread, and the renderer's callbacks run there.
		setRenderer(run);
	}
}
