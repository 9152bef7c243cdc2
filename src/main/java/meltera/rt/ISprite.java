package meltera.rt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Size;

import ralvilin.time.if2d.game.IRun;

import meltera.root.shape.IMesh;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite on screen: a bitmap (or a region of one) drawn each frame at its place, moved by its
 * speed. Drawing into it first makes the bitmap its own mutable copy.
 */
public class ISprite {
	/** Every sprite on screen, in z order. */
	public static ArrayList<ISprite> sprites = new ArrayList<ISprite>();
	/**
	 * The size used by getDrawTextSize and by every text method that takes no size.
	 */
	static final int TEXT_SIZE = 20;
	static Typeface font;

	/**
	 * yx, yy is the point inside the sprite that it is placed at, rotated about and scaled from.
	 */
	public float x, y, yx, yy, zoomX = 1, zoomY = 1, angle, opacity = 1;
	/**
	 * Speeds are pixels per frame, and each frame adds aSpeed to speed. lineSpacing is extra
	 * pixels between text lines.
	 */
	public double speedX, speedY, aSpeedX, aSpeedY, lineSpacing;
	public boolean visible = true, mirror, tiling;
	/**
	 * RWidth and RHeight are the drawn size when tiling. blendType 1 adds; any other value blends
	 * by alpha.
	 */
	public int RWidth, RHeight, blendType, z;
	float[] color = { 1, 1, 1, 1 };
	Bitmap bitmap;
	Rect src;
	/**
	 * True when the sprite made its bitmap. Drawing then writes to it directly, and disposing
	 * recycles it.
	 */
	boolean own;
	IViewport viewport;
	/**
	 * Null until the first addPath after beginPath.
	 */
	Path path;

	public ISprite(Bitmap bitmap, IViewport viewport) {
		this.bitmap = bitmap;
		this.viewport = viewport;
		// setZ also puts the sprite into the render list, so every new sprite is shown.
		setZ(0);
	}

	public ISprite(IBCof bcof, IViewport viewport) {
		// The cast picks the Bitmap constructor. A null bcof leaves no bitmap, and update skips
		// the sprite.
		this((Bitmap) null, viewport);
		setBCof(bcof);
	}

	public ISprite(int width, int height, IColor color) {
		this(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), null);
		bitmap.eraseColor(color.getColor());
		// The sprite made this bitmap, so drawing needs no copy.
		own = true;
	}

	/** Moves the sprite one frame, then draws it when it is visible. */
	public void update(GL10 gl) {
		// Moves with the old speed, then accelerates. At x 10, speed 2 and aSpeed 1, x becomes 12,
		// then 15.
		x += speedX;
		y += speedY;
		speedX += aSpeedX;
		speedY += aSpeedY;
		// Position still changes while hidden or without a bitmap.
		if (!visible || bitmap == null || bitmap.isRecycled()) {
			return;
		}
		Rect s = area();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, IMesh.LoadGlTexture(gl, bitmap));
		// Wrap is set on every draw because one texture may be drawn both tiled and untiled.
		int wrap = tiling ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE;
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrap);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrap);
		// Textures hold premultiplied pixels, so the tint is premultiplied too.
		float a = color[3] * opacity;
		// Tint 1, 0.5, 0, 1 at opacity 0.5 gives 0.5, 0.25, 0, 0.5.
		gl.glColor4f(color[0] * a, color[1] * a, color[2] * a, a);
		gl.glBlendFunc(GL10.GL_ONE, blendType == 1 ? GL10.GL_ONE : GL10.GL_ONE_MINUS_SRC_ALPHA);
		float px = x, py = y;
		if (viewport != null) {
			IRun.clip(gl, viewport.rect);
			// x and y are relative to the viewport's top-left corner.
			px += viewport.rect.left;
			py += viewport.rect.top;
		}
		// Vertices take these in reverse: shift by -yx, -yy, scale (a negative x mirrors), rotate,
		// then move to px, py.
		gl.glPushMatrix();
		gl.glTranslatef(px, py, 0);
		gl.glRotatef(angle, 0, 0, 1);
		gl.glScalef(mirror ? -zoomX : zoomX, zoomY, 1);
		gl.glTranslatef(-yx, -yy, 0);
		// When tiling, the quad is RWidth by RHeight and its texture coordinates run past the
		// region, so GL_REPEAT repeats it.
		float w = tiling ? RWidth : s.width(), h = tiling ? RHeight : s.height();
		float bw = bitmap.getWidth(), bh = bitmap.getHeight();
		// Region 8,4 to 24,12 in a 32x32 bitmap gives u 0.25 to 0.75 and v 0.125 to 0.375.
		IMesh.draw(gl, w, h, s.left / bw, s.top / bh, (s.left + w) / bw, (s.top + h) / bh);
		gl.glPopMatrix();
		// The scissor never lasts past this sprite's draw.
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}

	Rect area() {
		return src != null ? src : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	/** A canvas on the sprite's own bitmap, copied first from what the sprite shows. */
	Canvas canvas() {
		// A shown bitmap may be shared, so only the shown region is copied into a new bitmap,
		// which then becomes the whole source.
		if (!own) {
			Rect s = area();
			Bitmap b = Bitmap.createBitmap(s.width(), s.height(), Bitmap.Config.ARGB_8888);
			new Canvas(b).drawBitmap(bitmap, s, new Rect(0, 0, s.width(), s.height()), null);
			bitmap = b;
			src = null;
			own = true;
		}
		return new Canvas(bitmap);
	}

	static Paint paint(int color, float size) {
		// The font loads once, on first use. Without fontPath, the default typeface is used.
		if (font == null && IVal.fontPath != null) {
			font = Typeface.createFromAsset(IVal.context.getAssets(), IVal.fontPath);
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setTextSize(size);
		p.setTypeface(font);
		return p;
	}

	/** The text's lines: split at \n and, when isAutoL, wrapped at width pixels. */
	static ArrayList<String> lines(String text, boolean isAutoL, int width, Paint p) {
		ArrayList<String> lines = new ArrayList<String>();
		// The -1 keeps trailing empty strings, so "a\n" gives two lines, the second one empty.
		for (String line : text.split("\n", -1)) {
			do {
				// breakText can fit 0 characters when one character is wider than width. At least
				// one is taken so the loop ends. An empty line adds one empty line.
				int n = isAutoL && !line.isEmpty() ? Math.max(1, p.breakText(line, true, width, null)) : line.length();
				lines.add(line.substring(0, n));
				line = line.substring(n);
			} while (!line.isEmpty());
		}
		return lines;
	}

	public static Size getDrawTextSize(String text, boolean isAutoL, int autoLValue, double lineSpacing) {
		Paint p = paint(0, TEXT_SIZE);
		ArrayList<String> lines = lines(text, isAutoL, autoLValue, p);
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, p.measureText(line));
		}
		double height = lines.size() * (p.descent() - p.ascent()) + (lines.size() - 1) * lineSpacing;
		return new Size((int) Math.ceil(width), (int) Math.ceil(height));
	}

	public void clearBitmap() {
		// canvas() first, so a shown bitmap is copied before erasing, and other users of it keep
		// their pixels.
		canvas();
		bitmap.eraseColor(0);
	}

	public void drawRect(Rect rect, IColor color) {
		canvas().drawRect(rect, paint(color.getColor(), TEXT_SIZE));
	}

	/** One line of text of the given size, its top at y. */
	public void drawText(String text, int x, int y, int color, int size) {
		Paint p = paint(color, size);
		// drawText takes a baseline. ascent is negative, so subtracting it puts the text's top at
		// y.
		canvas().drawText(text, x, y - p.ascent(), p);
	}

	/** Text whose first line's top is at y; type aligns each line to x: 0 left, 1 centre, 2 right. */
	public void drawText(String text, int x, int y, int type, int color, boolean isAutoL, int autoLValue) {
		Paint p = paint(color, TEXT_SIZE);
		// Align.values() runs LEFT, CENTER, RIGHT. A type outside 0 to 2 throws.
		p.setTextAlign(Paint.Align.values()[type]);
		Canvas c = canvas();
		double top = y - p.ascent();
		for (String line : lines(text, isAutoL, autoLValue, p)) {
			c.drawText(line, x, (float) top, p);
			// Advances by line height plus lineSpacing, the same measure getDrawTextSize uses.
			top += p.descent() - p.ascent() + lineSpacing;
		}
	}

	public void drawBitmap(Bitmap b, int x, int y, boolean isDispose) {
		canvas().drawBitmap(b, x, y, null);
		// Disposes only after drawing, because drawing reads b.
		disposeIf(b, isDispose);
	}

	public void drawBitmapRect(Bitmap b, Rect rect, boolean isDispose) {
		canvas().drawBitmap(b, null, rect, null);
		disposeIf(b, isDispose);
	}

	public void drawBitmapBCof(IBCof bcof, int x, int y, boolean isDispose) {
		Rect r = bcof.rect;
		canvas().drawBitmap(bcof.bitmap, r, new Rect(x, y, x + r.width(), y + r.height()), null);
		disposeIf(bcof.bitmap, isDispose);
	}

	static void disposeIf(Bitmap b, boolean isDispose) {
		if (isDispose) {
			IBitmap.dispose(IRun.gl, b);
		}
	}

	/** type is the stroke width. */
	public void drawLine(float x1, float y1, float x2, float y2, int type, IColor color) {
		Paint p = paint(color.getColor(), TEXT_SIZE);
		// A line is stroked whatever the Paint's style is.
		p.setStrokeWidth(type);
		canvas().drawLine(x1, y1, x2, y2, p);
	}

	public void beginPath() {
		// The next addPath starts a new path at its point.
		path = null;
	}

	public void addPath(int x, int y) {
		if (path == null) {
			path = new Path();
			// The first point moves there, and later points add lines.
			path.moveTo(x, y);
		} else {
			path.lineTo(x, y);
		}
	}

	/** Fills the added points' polygon, then strokes it width pixels wide. */
	public void endPath(int width, IColor line, IColor fill) {
		// Draws nothing when no point was added since beginPath.
		if (path == null) {
			return;
		}
		// Joins the last point to the first, so the fill and stroke form a polygon.
		path.close();
		Canvas c = canvas();
		// The fill goes first so the stroke covers its edge.
		c.drawPath(path, paint(fill.getColor(), TEXT_SIZE));
		Paint p = paint(line.getColor(), TEXT_SIZE);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(width);
		c.drawPath(path, p);
		path = null;
	}

	/** Takes the sprite off the screen and frees its bitmap. */
	public void disposeMin() {
		sprites.remove(this);
		disposeBitmap();
	}

	/** Frees the bitmap; one that is only shown, not owned, is dropped, not recycled. */
	public void disposeBitmap() {
		// Only an own bitmap is recycled, so a shown one stays usable by other sprites and the
		// script.
		if (own) {
			IBitmap.dispose(IRun.gl, bitmap);
		}
		// update skips a null bitmap. The sprite stays in the list but draws nothing.
		bitmap = null;
	}

	public void setBCof(IBCof bcof) {
		// A null bcof keeps the current bitmap.
		if (bcof != null) {
			bitmap = bcof.bitmap;
			src = bcof.rect;
			// Not own, so the next drawing copies the region first.
			own = false;
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		src = null;
		own = false;
	}

	/** Places the sprite in the render list after every sprite of the same or a lower z. */
	public void setZ(int z) {
		// Removing first lets a sprite already in the list move without being duplicated.
		sprites.remove(this);
		this.z = z;
		int i = sprites.size();
		// Scans from the end, so sprites of equal z draw in the order placed. With z 0, 0, 2, a
		// new z 1 goes at index 2.
		while (i > 0 && sprites.get(i - 1).z > z) {
			i--;
		}
		sprites.add(i, this);
	}

	/** The tint, 0 to 1 each. */
	public void setColor(float r, float g, float b, float a) {
		color = new float[] { r, g, b, a };
	}
}
