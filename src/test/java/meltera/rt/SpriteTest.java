/*
 * Drives sprites through the started game's script runtime and checks the result two ways: the
 * sprite bitmap's pixels, and the GL calls that Play.frame returns as text for one rendered frame.
 * Before each test the game starts, the sprite list is cleared and the 32 by 32 hero bitmap's ID
 * goes into the script variable hero.
 */
package meltera.rt;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import ralvilin.ifactiongame.Play;
import ralvilin.ifactiongame.RV;

import com.eclipsesource.v8.V8;

import gl.StandInGL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sprites made and changed by a script of the started game. */
@RunWith(RobolectricTestRunner.class)
public class SpriteTest {
	StandInGL gl = new StandInGL();
	V8 js;

	@Before
	public void start() {
		Play.start(gl, 0);
		ISprite.sprites.clear();
		js = RV.scene.jsV8;
		js.executeScript("var hero = JBitmap_ABitmap('Graphics/hero.png');");
	}

	/** Runs the script; the sprite it made or changed last. */
	ISprite run(String script) {
		js.executeScript(script);
		// The newest sprite is last only while no sprite has a higher z, since setZ inserts after
		// every sprite of the same or a lower z.
		return ISprite.sprites.get(ISprite.sprites.size() - 1);
	}

	/** The box around a sprite's non-transparent pixels. */
	static Rect ink(ISprite sprite) {
		Rect box = new Rect();
		for (int x = 0; x < sprite.bitmap.getWidth(); x++) {
			for (int y = 0; y < sprite.bitmap.getHeight(); y++) {
				if (Color.alpha(sprite.bitmap.getPixel(x, y)) > 0) {
					box.union(x, y, x + 1, y + 1);
				}
			}
		}
		return box;
	}

	@Test
	public void spritesShowABitmapARegionOrAColour() {
		ISprite sprite = run("var s = JSprite_creatISpriteBitmap(hero, -1);");
		assertEquals(0xff1565c0, sprite.bitmap.getPixel(5, 5));
		// The region 8, 4, 16, 8 of the 32-pixel hero draws a 16 by 8 quad. Its u runs from 8/32 =
		// 0.25 to 24/32 = 0.75 and its v from 4/32 = 0.125 to 12/32 = 0.375.
		run("JSprite_disposeMin(s); JSprite_creatISpriteBCof(JBCof_creatBCof(hero, 8, 4, 16, 8), -1);");
		String frame = Play.frame(gl);
		assertTrue(frame, frame.contains("glVertexPointer(2, 5126, 0, [0.0, 0.0, 16.0, 0.0, 0.0, 8.0, 16.0, 8.0])"));
		assertTrue(frame, frame.contains("glTexCoordPointer(2, 5126, 0, [0.25, 0.125, 0.75, 0.125, 0.25, 0.375, 0.75, 0.375])"));
		assertEquals(Color.RED, run("var c = JSprite_creatISpriteSize(4, 4, 255, 0, 0, 255);").bitmap.getPixel(3, 3));
		Play.frame(gl);
		// Drawing into the sprite changes its bitmap's generation, so the next frame uploads the 4
		// by 4 texture again.
		run("JSprite_drawRect(c, 0, 0, 1, 1, 0, 0, 0, 255);");
		assertTrue(Play.frame(gl).contains("glTexImage2D(3553, 0, 6408, 4, 4"));
	}

	@Test
	public void drawingChangesTheSpritesOwnPixels() {
		// Green fills 10 to 14 on both axes, so 15,15 stays clear. endPath takes the stroke width,
		// then the blue line, then the yellow fill, so 95,10 inside the triangle is yellow and
		// 98,15 by its edge at 99 is blue.
		ISprite sprite = run("var s = JSprite_creatISpriteSize(100, 60, 0, 0, 0, 0);"
				+ "JSprite_drawRect(s, 10, 10, 5, 5, 0, 255, 0, 255);"
				+ "JSprite_drawLine(s, 0, 50, 99, 50, 3, 255, 0, 0, 255);"
				+ "JSprite_beginPath(s); JSprite_addPath(s, 60, 0); JSprite_addPath(s, 99, 0); JSprite_addPath(s, 99, 30);"
				+ "JSprite_endPath(s, 3, 0, 0, 255, 255, 255, 255, 0, 255);");
		assertEquals(Color.GREEN, sprite.bitmap.getPixel(14, 14));
		assertEquals(0, sprite.bitmap.getPixel(15, 15));
		assertEquals(Color.RED, sprite.bitmap.getPixel(50, 50));
		assertEquals(Color.YELLOW, sprite.bitmap.getPixel(95, 10));
		assertEquals(Color.BLUE, sprite.bitmap.getPixel(98, 15));
		// The hero scaled to 8 by 8 covers 30 to 38, and the 4 by 4 region covers 40 to 44, giving
		// the box 30,0 to 44,8.
		assertEquals(new Rect(30, 0, 44, 8), ink(run("JSprite_clearBitmap(s);"
				+ "JSprite_drawBitmapRect(s, hero, 30, 0, 8, 8, false);"
				+ "JSprite_drawBitmapBCof(s, JBCof_creatBCof(hero, 0, 0, 4, 4), 40, 0, false);")));
		// The whole 32-pixel hero at 60,20 reaches 92,52; passing true then disposes the hero.
		assertEquals(new Rect(60, 20, 92, 52), ink(run("JSprite_clearBitmap(s); JSprite_drawBitmap(s, hero, 60, 20, true);")));
		// The script's hero is the second bitmap; main.js loaded the first.
		assertTrue(RV.scene.jbitmap.get(1).isRecycled());
	}

	@Test
	public void textIsWrappedAlignedAndMeasured() {
		String[] one = js.executeScript("JSprite_getDrawTextSize('WW', false, 0, 0)").toString().split(",");
		String[] wrapped = js.executeScript("JSprite_getDrawTextSize('WWWWWW', true, 30, 4)").toString().split(",");
		// Dividing the wrapped height by one line's height counts its lines; the two spacings of 4
		// add less than a line.
		int lines = Integer.parseInt(wrapped[1]) / Integer.parseInt(one[1]);
		assertTrue(Integer.parseInt(wrapped[0]) <= 30);
		assertEquals(3, lines);
		Rect text = ink(run("var s = JSprite_creatISpriteSize(200, 200, 0, 0, 0, 0);"
				+ "JSprite_setLineSpacing(s, 4);"
				+ "JSprite_drawText(s, 'WWWWWW', 0, 0, 0, 0, 0, 0, 255, true, 30);"));
		assertTrue(text.toString(), text.right <= Integer.parseInt(wrapped[0]) && text.bottom <= Integer.parseInt(wrapped[1]));
		assertTrue(text.toString(), text.bottom > 2 * Integer.parseInt(one[1]));
		Rect right = ink(run("JSprite_clearBitmap(s); JSprite_drawText(s, 'WW', 2, 100, 0, 0, 0, 0, 255, false, 0);"));
		assertTrue(right.toString(), right.right <= 100 && right.left > 70);
		Rect centre = ink(run("JSprite_clearBitmap(s); JSprite_drawText(s, 'WW', 1, 100, 0, 0, 0, 0, 255, false, 0);"));
		assertTrue(centre.toString(), centre.left < 95 && centre.right > 105);
		Rect quick = ink(run("JSprite_clearBitmap(s); JSprite_drawTextQ(s, 'W', 10, 10, 0, 0, 0, 255, 40);"));
		assertTrue(quick.toString(), quick.top >= 10 && quick.height() > 20);
	}

	@Test
	public void settersChangeWhereAndHowTheRendererDrawsIt() {
		run("var s = JSprite_creatISpriteBitmap(hero, JViewport_creatViewport(100, 50, 200, 100));"
				+ "JSprite_setX(s, 10); JSprite_setY(s, 20); JSprite_setSpeedX(s, 2); JSprite_setASpeedX(s, 1);"
				+ "JSprite_setSpeedY(s, -1); JSprite_setASpeedY(s, -1); JSprite_setYX(s, 16); JSprite_setYY(s, 8);"
				+ "JSprite_setZoomX(s, 2); JSprite_setZoomY(s, 3); JSprite_setMirror(s, true); JSprite_setAngle(s, 90);"
				+ "JSprite_setColor(s, 1, 0.5, 0, 1); JSprite_setOpacity(s, 0.5); JSprite_setBlendType(s, 1);"
				+ "JSprite_setTiling(s, true); JSprite_setRWidth(s, 64); JSprite_setRHeight(s, 48);"
				+ "var under = JSprite_creatISpriteSize(2, 2, 0, 0, 0, 255); JSprite_setZ(under, -1); JSprite_setX(under, 7);"
				+ "var hidden = JSprite_creatISpriteSize(2, 2, 0, 0, 0, 255); JSprite_setVisible(hidden, false);");
		String frame = Play.frame(gl);
		// under has z -1, so it draws first. The hero's 112, 69 is the viewport corner 100, 50
		// plus x 10 and y 20, each moved once by the speeds 2 and -1.
		assertTrue(frame, frame.indexOf("glTranslatef(7.0") < frame.indexOf("glTranslatef(112.0, 69.0, 0.0)"));
		// The tint 1, 0.5, 0 with opacity 0.5 is premultiplied to 0.5, 0.25, 0, 0.5; tiling draws
		// a quad of RWidth by RHeight, 64 by 48.
		for (String call : new String[] { "glScissor(100, 170, 200, 100)", "glRotatef(90.0, 0.0, 0.0, 1.0)",
				"glScalef(-2.0, 3.0, 1.0)", "glTranslatef(-16.0, -8.0, 0.0)", "glColor4f(0.5, 0.25, 0.0, 0.5)",
				"glBlendFunc(1, 1)", "glTexParameterf(3553, 10242, 10497.0)",
				"glVertexPointer(2, 5126, 0, [0.0, 0.0, 64.0, 0.0, 0.0, 48.0, 64.0, 48.0])" }) {
			assertTrue(call + " in " + frame, frame.contains(call));
		}
		assertEquals(2, frame.split("glDrawArrays").length - 1);
		// The speeds grew by 1 and -1 in the last frame, so x goes 12 + 3 = 15 and y goes 19 - 2 =
		// 17, each plus the corner.
		assertTrue(Play.frame(gl).contains("glTranslatef(115.0, 67.0, 0.0)"));
	}

	@Test
	public void disposingFreesTheBitmapAndUnknownIdsDoNothing() {
		ISprite sprite = run("var s = JSprite_creatISpriteSize(2, 2, 0, 0, 0, 255);");
		Bitmap own = sprite.bitmap;
		run("var kept = JSprite_creatISpriteBitmap(hero, -1); JSprite_disposeBitmap(kept);");
		// kept no longer has a bitmap, so only s draws, and its one glDrawArrays splits the text
		// in two.
		assertEquals(2, Play.frame(gl).split("glDrawArrays").length);
		// s owned its bitmap, so disposeMin recycles it. kept only showed hero, so setBitmap can
		// give hero back to it; the removed s and the unknown 99 change nothing.
		run("JSprite_disposeMin(s); JSprite_setBitmap(kept, hero); JSprite_setX(kept, 5); JSprite_setX(s, 9); JSprite_setX(99, 9);");
		assertTrue(own.isRecycled());
		assertEquals(1, ISprite.sprites.size());
		String frame = Play.frame(gl);
		assertTrue(frame, frame.contains("glTranslatef(5.0, 0.0, 0.0)") && !frame.contains("glTranslatef(9.0"));
	}
}
