package meltera.root.shape;

import android.graphics.Bitmap;

import meltera.rt.IVal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.WeakHashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textures and the textured quad that every sprite is drawn with.
 */
public class IMesh {
	/** Per bitmap: its texture id, and the bitmap's generation when it was uploaded. */
	public static WeakHashMap<Bitmap, int[]> textures = new WeakHashMap<Bitmap, int[]>();

	/** Uploads the bitmap unless it is already, unchanged, and returns its texture (0 for none). */
	public static int LoadGlTexture(GL10 gl, Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		int[] t = textures.get(bitmap);
		// A matching generation means the pixels have not changed since the upload, so the texture
		// is reused without uploading.
		if (t != null && t[1] == bitmap.getGenerationId()) {
			return t[0];
		}
		// A changed bitmap keeps its texture id and is uploaded again into it.
		if (t == null) {
			t = new int[2];
			gl.glGenTextures(1, t, 0);
			textures.put(bitmap, t);
		}
		t[1] = bitmap.getGenerationId();
		int filter = IVal.TextureFuc == 0 ? GL10.GL_LINEAR : GL10.GL_NEAREST;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, t[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
		// glTexImage2D below reads 4 bytes per pixel as RGBA, so any other config is converted
		// first.
		Bitmap b = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
		// GL reads from native memory, so the buffer is direct. An 8x6 bitmap needs 8 * 6 * 4 =
		// 192 bytes.
		ByteBuffer pixels = ByteBuffer.allocateDirect(b.getByteCount());
		b.copyPixelsToBuffer(pixels);
		// copyPixelsToBuffer leaves the position at the end, and GL reads from the position.
		pixels.position(0);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, b.getWidth(), b.getHeight(), 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		return t[0];
	}

	/** Draws the bound texture's u0,v0 to u1,v1 on the quad 0,0 to width,height. */
	public static void draw(GL10 gl, float width, float height, float u0, float v0, float u1, float v1) {
		// Strip order is top-left, top-right, bottom-left, bottom-right, which matches the texture
		// coordinates below.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer(0, 0, width, 0, 0, height, width, height));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, buffer(u0, v0, u1, v0, u0, v1, u1, v1));
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	static FloatBuffer buffer(float... values) {
		// Four bytes per float in native order, positioned at 0 so GL reads from the start.
		FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.put(values).position(0);
		return b;
	}
}
