/*
 * Starts the game before each test and drives its bitmap and web bridges from script, through the
 * runtime the game created. Results come back as script strings, checked together with the
 * recorded GL calls and the activity's started intents.
 */
package ralvilin.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ralvilin.ifactiongame.Play;
import ralvilin.ifactiongame.RV;

import com.eclipsesource.v8.V8;
import com.sun.net.httpserver.HttpServer;

import gl.StandInGL;

import meltera.rt.ISprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The bitmap and web bridges, called by a script of the started game. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	StandInGL gl = new StandInGL();
	V8 js;

	@Before
	public void start() {
		Play.start(gl, 0);
		// Clears the sprites the start may have made, so the frame drawn later shows only the
		// test's sprite.
		ISprite.sprites.clear();
		js = RV.scene.jsV8;
	}

	@Test
	public void bitmapsLoadCreateReadAndDispose() {
		js.executeScript("var hero = JBitmap_ABitmap('Graphics/hero.png'); var lost = JBitmap_ABitmap('Graphics/none.png');"
				+ "var blank = JBitmap_CBitmap(3, 4);");
		assertEquals("32,32", js.executeScript("JBitmap_getWidth(hero) + ',' + JBitmap_getHeight(hero)"));
		assertEquals("21,101,192,255", js.executeScript("JBitmap_GetPointPixel(hero, 31, 31)"));
		// The missing file still gives a 100 by 100 bitmap, whose pixel reads 255,0,0,255.
		assertEquals("100,100,255,0,0,255", js.executeScript(
				"JBitmap_getWidth(lost) + ',' + JBitmap_getHeight(lost) + ',' + JBitmap_GetPointPixel(lost, 1, 1)"));
		// 99 is no bitmap the script made, and reading it gives all zeros.
		assertEquals("0,0,0,0", js.executeScript("JBitmap_GetPointPixel(99, 0, 0)"));
		// The size is read before dispose; afterwards the width reads 0.
		assertEquals("3,4,0", js.executeScript("var size = JBitmap_getWidth(blank) + ',' + JBitmap_getHeight(blank);"
				+ "JBitmap_dispose(blank); size + ',' + JBitmap_getWidth(blank)"));
		// Clearing here leaves only loadTexture's own calls to check.
		gl.calls.clear();
		js.executeScript("JBitmap_loadTexture(hero)");
		// Id 1 is the first one the recording GL's counter hands out.
		assertTrue(gl.calls.toString(), gl.calls.toString().contains("glBindTexture(3553, 1), glTexParameterf(3553, 10241, 9728.0)"));
		assertTrue(gl.calls.toString(), gl.calls.toString().contains("glTexImage2D(3553, 0, 6408, 32, 32"));
		js.executeScript("JSprite_creatISpriteBitmap(hero, -1)");
		String frame = Play.frame(gl);
		// The drawn sprite binds the texture already loaded without uploading it again.
		assertTrue(frame, frame.contains("glBindTexture(3553, 1)") && !frame.contains("glTexImage2D"));
	}

	@Test
	public void webGetsABodyOrNothingAndOpensAView() throws Exception {
		// Port 0 lets the system choose a free port, read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "héllo".getBytes(StandardCharsets.UTF_8);
			// The length is in bytes: é takes two in UTF-8, making six.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "'http://127.0.0.1:" + server.getAddress().getPort() + "/'";
		assertEquals("héllo", js.executeScript("JWeb_getUrl(" + url + ")"));
		server.stop(0);
		// With the server stopped, the request fails and the bridge returns an empty string.
		assertEquals("", js.executeScript("JWeb_getUrl(" + url + ")"));
		js.executeScript("JWeb_openUrl('http://localhost/page')");
		// Robolectric records the view intent instead of opening anything.
		Intent view = shadowOf(RV.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/page", view.getDataString());
	}
}
