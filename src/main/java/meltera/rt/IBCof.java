package meltera.rt;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A region of a bitmap.
 */
public class IBCof {
	public Bitmap bitmap;
	/**
	 * The region in the bitmap's pixels. Sprites draw only this part.
	 */
	public Rect rect;

	public IBCof(Bitmap bitmap, Rect rect) {
		this.bitmap = bitmap;
		this.rect = rect;
	}
}
