package meltera.rt;

import android.graphics.Rect;

/**
 * A screen rectangle: sprites inside it are placed from its corner and clipped to it.
 */
public class IViewport {
	/**
	 * Its left and top are its sprites' origin, and the whole rect is their clip, in game pixels.
	 */
	public Rect rect;

	public IViewport(Rect rect) {
		this.rect = rect;
	}
}
