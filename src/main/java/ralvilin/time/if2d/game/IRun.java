package ralvilin.time.if2d.game;

import android.graphics.Rect;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import meltera.root.shape.IMesh;
import meltera.rt.ISprite;
import meltera.rt.ITask;
import meltera.rt.IVal;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's renderer: 2D in game pixels, y down. Each frame runs the tasks, then moves and draws
 * every sprite in z order.
 */
public class IRun implements GLSurfaceView.Renderer {
	public static GL10 gl;
	static int width, height, surfaceWidth, surfaceHeight;
	/**
	 * The scene class. It needs a public no-argument constructor and is made on the GL thread.
	 */
	Class<?> main;
	Object scene;

	public IRun(int width, int height, Class<?> main) {
		IRun.width = width;
		IRun.height = height;
		this.main = main;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		IRun.gl = gl;
		// A new surface has none of the old textures.
		IMesh.textures.clear();
		// 1 waits for the display refresh on each swap, 0 does not.
		EGL14.eglSwapInterval(EGL14.eglGetCurrentDisplay(), IVal.VSync ? 1 : 0);
		// Without depth, only the z-sorted draw order decides what is on top.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// IMesh.draw always supplies both arrays, so both states stay on.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// The scene is made once. A new surface keeps it, and its textures upload again.
		if (scene == null) {
			try {
				scene = main.getConstructor().newInstance();
			} catch (Exception e) {
				// A failed scene leaves scene null, so the next surface tries again.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		surfaceWidth = w;
		surfaceHeight = h;
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom height and top 0 make y grow downwards. The game size stretches over the whole
		// surface.
		gl.glOrthof(0, width, height, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Tasks run before drawing, so script changes show in the same frame.
		ITask.run();
		for (ISprite sprite : ISprite.sprites) {
			sprite.update(gl);
		}
	}

	/** Limits drawing to a rectangle in game pixels (the surface's y goes up). */
	public static void clip(GL10 gl, Rect r) {
		// Game pixels to surface pixels.
		float sx = (float) surfaceWidth / width, sy = (float) surfaceHeight / height;
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		// With an 800x600 surface, a 400x300 game and rect 100,50 to 300,150, the scissor is 200,
		// 300, 400, 200.
		gl.glScissor((int) (r.left * sx), (int) (surfaceHeight - r.bottom * sy), (int) (r.width() * sx), (int) (r.height() * sy));
	}
}
