/*
 * Checks IBitmap's loaders against one 8 by 6 red PNG: saved to external storage and read back
 * from there, decoded from raw bytes, from a slice of an IRes and from an asset. Also checks that
 * a grey copy keeps or recycles its source.
 */
package meltera.rt;

import static org.junit.Assert.*;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import ralvilin.ifactiongame.GameTest;
import ralvilin.ifactiongame.Play;
import ralvilin.ifactiongame.R;

import gl.StandInGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class IBitmapTest {
	@Test
	public void bitmapsComeFromStorageAssetsResourcesAndBytes() throws Exception {
		Play.start(new StandInGL(), 0);
		assertEquals(48, IBitmap.RBitmap(R.drawable.ic_launcher).getWidth());
		Bitmap red = IBitmap.CBitmap(8, 6);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] data = png.toByteArray();
		Environment.getExternalStorageDirectory().mkdirs();
		assertTrue(IBitmap.saveBmp(Environment.getExternalStorageDirectory() + "/red?.png", red, Bitmap.CompressFormat.PNG));
		// Saving into a directory that does not exist reports false.
		assertFalse(IBitmap.saveBmp(Environment.getExternalStorageDirectory() + "/missing/red.png", red, Bitmap.CompressFormat.PNG));
		assertEquals(Color.RED, IBitmap.SDBitmap("red.png").getPixel(7, 5));
		assertNull(IBitmap.SDBitmap("none.png"));
		// With 2 as the second argument, the decoded width is 4, half of 8.
		assertEquals(4, IBitmap.BBitmap(data, 2).getWidth());
		assertEquals(6, IBitmap.BBitmap(data).getHeight());
		IRes res = new IRes();
		assertNull(IBitmap.RBitmap(res, 0, 0));
		// Five spare bytes surround the PNG, three of them before it, so only the slice from
		// offset 3 of data.length bytes decodes to the 8-wide image.
		res.data = new byte[data.length + 5];
		System.arraycopy(data, 0, res.data, 3, data.length);
		assertEquals(8, IBitmap.RBitmap(res, 3, data.length).getWidth());
		Resources resources = new Resources(GameTest.assets("red.png", data), null, null);
		// The wrapped context hands out resources whose assets hold only red.png, so ABitmap finds
		// that and yields null for none.png.
		IVal.context = new ContextWrapper(IVal.context) {
			@Override
			public Resources getResources() {
				return resources;
			}
		};
		assertEquals(8, IBitmap.ABitmap("red.png").getWidth());
		assertNull(IBitmap.ABitmap("none.png"));
	}

	@Test
	public void grayscaleKeepsOrDisposesTheOriginal() {
		Bitmap red = IBitmap.CBitmap(2, 2);
		red.eraseColor(Color.RED);
		int grey = IBitmap.toGrayscale(red, false).getPixel(1, 1);
		assertTrue(Color.red(grey) > 0 && Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
		assertFalse(red.isRecycled());
		Bitmap copy = IBitmap.toGrayscale(red, true);
		assertTrue(red.isRecycled());
		// dispose with no GL returns false, but the bitmap still ends up recycled.
		assertFalse(IBitmap.dispose(null, copy));
		assertTrue(copy.isRecycled());
	}
}
