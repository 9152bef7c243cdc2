/*
 * Static helpers that get Android Bitmaps from external storage, app assets, resources, byte
 * arrays or an IRes buffer, make blank ones, recycle them, write them to files and make grayscale
 * copies. Most loaders catch exceptions and return null instead of throwing, so callers must check
 * for null. Asset and resource loading read the context held in IVal, which must be set before
 * those calls.
 */
package meltera.rt;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class IBitmap
{
	public static int[] GetPointPixel(Bitmap bmp, int x, int y)
	{
		// getPixel throws if x or y lies outside the bitmap; the packed ARGB int is split and
		// returned in r, g, b, a order, so 0x80FF0000 gives {255, 0, 0, 128}.
		int color = bmp.getPixel(x, y);

		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		int a = Color.alpha(color);

		return new int[] { r, g, b, a };
	}

	public static Bitmap SDBitmap(String filename)
	{
		Bitmap bitmap = null;
		try
		{
			File sdDir = Environment.getExternalStorageDirectory();
			String filepath = sdDir.toString() + "/" + filename;
			File f = new File(filepath);
			// A missing file returns null without trying to decode.
			if (f.exists())
			{
				bitmap = BitmapFactory.decodeFile(filepath);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap ABitmap(String filename)
	{
		AssetManager am = IVal.context.getResources().getAssets();
		InputStream is;
		Bitmap bm;
		try
		{
			is = am.open(filename);
			bm = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bm = null;
		}
		return bm;
	}

	public static Bitmap RBitmap(int resId)
	{
		Bitmap bm;
		try
		{
			bm = BitmapFactory.decodeResource(IVal.context.getResources(),
					resId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bm = null;
		}
		return bm;
	}

	public static Bitmap BBitmap(byte[] data)
	{
		Bitmap bm;
		try
		{
			bm = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bm = null;
		}
		return bm;
	}

	public static Bitmap BBitmap(byte[] data, int size)
	{
		Bitmap bm = null;
		try
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			// A size of 2 decodes at half width and height, so a 400x300 image comes back as
			// 200x150; any exception is swallowed and null is returned.
			opts.inSampleSize = size;
			bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		}
		catch (Exception e)
		{

		}
		return bm;
	}

	public static Bitmap RBitmap(IRes res, int point, int length)
	{
		if (res.data == null)
		{
			return null;
		}
		// Decodes length bytes starting at offset point of the shared res.data buffer, and returns
		// null when no data is loaded.
		return BitmapFactory.decodeByteArray(res.data, point, length);
	}

	public static Bitmap CBitmap(int width, int height)
	{
		// ARGB_4444 uses two bytes per pixel, so a 100x100 bitmap needs 20,000 bytes.
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
	}

	public static boolean dispose(GL10 gl, Bitmap bmp)
	{
		if (bmp != null)
		{
			if (!bmp.isRecycled())
			{
				bmp.recycle();
			}
		}
		// The result is false in every case, so callers cannot use it to tell whether anything was
		// recycled.
		return false;
	}

	public static boolean saveBmp(String path, Bitmap bmp,
			Bitmap.CompressFormat format)
	{
		try
		{
			// Every colon and question mark is removed from the whole path, drive or directory
			// parts included, before the file is opened.
			path = path.replaceAll(":", "");
			path = path.replaceAll("\\?", "");
			File f = new File(path);
			if (!f.exists())
			{
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(f);
			boolean saved = bmp.compress(format, 100, fos);
			fos.close();
			return saved;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	// 灰色滤镜
	public static Bitmap toGrayscale(Bitmap bmpOriginal, boolean isDispose)
	{
		if (bmpOriginal == null)
		{
			return null;
		}

		int height, width;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();

		// ARGB_8888 keeps the source alpha, and saturation 0 turns each drawn pixel gray.
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();

		ColorMatrix cm = new ColorMatrix(); // 创建一个颜色变换矩阵对象
		cm.setSaturation(0); // 设置饱和度
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); // 实例化颜色变换过滤器
		paint.setColorFilter(f); // 为画笔设置颜色过滤器（这里是setColorFilter）
		c.drawBitmap(bmpOriginal, 0, 0, paint); // 将原图画到灰色的画布上

		// Recycling is safe only after drawBitmap has copied the pixels, and the caller must not
		// use the original afterwards.
		if (isDispose)
		{
			bmpOriginal.recycle();
		}

		return bmpGrayscale;
	}
}
