package meltera.rt;

import android.graphics.Color;

/**
 * A colour from red, green, blue and alpha, 0 to 255 each.
 */
public class IColor {
	public int R, G, B, A;

	public IColor(int r, int g, int b, int a) {
		R = r;
		G = g;
		B = b;
		A = a;
	}

	public int getColor() {
		return CreatColor(R, G, B, A);
	}

	public static int CreatColor(int r, int g, int b, int a) {
		// The arguments come in RGBA order, but Color.argb takes alpha first.
		return Color.argb(a, r, g, b);
	}
}
