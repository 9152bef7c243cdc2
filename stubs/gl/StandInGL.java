/*
 * Stand-in for the device's OpenGL ES 1.0 (GL10) and the GL thread that drives a renderer, which
 * Robolectric never runs. It renders nothing: it hands out texture ids and records every call as
 * text, such as "glTranslatef(40.0, 60.0, 0.0)".
 */
package gl;

import android.opengl.GLSurfaceView;

import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class StandInGL implements InvocationHandler {
	public final List<String> calls = new ArrayList<String>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	int textures;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures")) {
			for (int i = 0; i < (Integer) args[0]; i++) {
				((int[]) args[1])[(Integer) args[2] + i] = ++textures;
			}
		}
		List<String> shown = new ArrayList<String>();
		for (Object arg : args == null ? new Object[0] : args) {
			if (arg instanceof FloatBuffer) {
				float[] values = new float[((FloatBuffer) arg).remaining()];
				((FloatBuffer) arg).duplicate().get(values);
				shown.add(Arrays.toString(values));
			} else {
				shown.add(arg instanceof int[] ? Arrays.toString((int[]) arg) : String.valueOf(arg));
			}
		}
		calls.add(method.getName() + "(" + String.join(", ", shown) + ")");
		Class<?> type = method.getReturnType();
		// glGetString gives null here, whereas a real GL10 returns the vendor, renderer or version
		// string.
		return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
	}

	/** Plays the GL thread: surface created and changed, then frames, each one's calls printed. */
	public void play(GLSurfaceView.Renderer renderer, int width, int height, int frames, PrintStream out) {
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
		for (int frame = 1; frame <= frames; frame++) {
			calls.clear();
			renderer.onDrawFrame(gl);
			out.println("frame " + frame + ":");
			for (String call : calls) {
				out.println("  " + call);
			}
		}
	}
}
