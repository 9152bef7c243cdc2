/*
 * Keeps a registry of ISprite objects for script code, handing out numeric ids and forwarding
 * drawing, property and disposal calls to the sprite behind each id. Sprites are made from a BCof
 * or bitmap plus a viewport, both looked up by handle in main, or from a size and colour. Every
 * id-based call first checks the map, so an id that was never issued or was already freed does
 * nothing. addJs publishes each public method except itself to a V8 runtime as a global function
 * prefixed with the given name.
 */
package ralvilin.js;

import android.graphics.Rect;
import android.util.Size;

import ralvilin.ifactiongame.SMain;

import com.eclipsesource.v8.V8;

import meltera.rt.IColor;
import meltera.rt.ISprite;

import java.util.HashMap;

public class JSprite
{
	/**
	 * Next id to hand out; it starts at 0 and only grows, so an id is never reused, even after
	 * disposeMin frees it.
	 */
	long max=0;
	/**
	 * Holds the jbcof, jbitmap and jviewport lookups that turn script-side handles into objects.
	 */
	SMain main;
	public JSprite(SMain main)
	{
		this.main = main;
		hashMap = new HashMap<>();
	}
	/**
	 * Each creat method stores the new sprite under the current max, bumps max and returns the old
	 * value, so the first three sprites get ids 0, 1 and 2.
	 */
	public int creatISpriteBCof(long bcof, long viewport)
	{
		ISprite sp = new ISprite(main.jbcof.get(bcof),main.jviewport.get(viewport));
		long nowId = max;
		hashMap.put(nowId, sp);
		max++;
		// The id is cast to int for the script side, while the map and all other methods key by
		// long.
		return (int) nowId;
	}

	public int creatISpriteBitmap(long bitmap, long viewport)
	{
		ISprite sp = new ISprite(main.jbitmap.get(bitmap), main.jviewport.get(viewport));
		long nowId = max;
		hashMap.put(nowId, sp);
		max++;
		return (int) nowId;
	}
	/**
	 * Makes a sprite from a width, a height and an RGBA colour, with no viewport.
	 */
	public int creatISpriteSize(int width, int height, int r, int g, int b, int a)
	{
		ISprite sp = new ISprite(width, height, new IColor(r, g, b, a));
		long nowId = max;
		hashMap.put(nowId, sp);
		max++;
		return (int) nowId;
	}
	public void clearBitmap(long id)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).clearBitmap();
		}
	}
	/**
	 * The Rect takes right and bottom edges, so x=10 and width=5 give a right edge of 15.
	 */
	public void drawRect(long id, int x, int y, int width, int height, int r, int g, int b, int a)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).drawRect(new Rect(x, y, x + width, y + height), new IColor(r, g, b, a));
		}
	}
	/**
	 * Same as drawText without the type and auto-line arguments; the colour comes from
	 * IColor.CreatColor rather than the constructor.
	 */
	public void drawTextQ(long id, String text, int x, int y, int r, int g, int b, int a, int size)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).drawText(text, x, y, IColor.CreatColor(r, g, b, a), size);
		}
	}
	public void drawText(long id, String text, int type, int x, int y, int r, int g, int b, int a,boolean isAutoL,int autoLValue)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).drawText(text, x, y, type, IColor.CreatColor(r, g, b, a), isAutoL, autoLValue);
		}
	}
	/**
	 * The double coordinates are cast to int, which truncates toward zero: 3.7 becomes 3 and -1.5
	 * becomes -1.
	 */
	public void drawBitmap(long id, long bitmap, double x, double y,boolean isDispose)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).drawBitmap(main.jbitmap.get(bitmap), (int) x, (int) y, isDispose);
		}
	}
	/**
	 * Right and bottom are summed in double before the cast, so x=1.6 with width=2.6 gives left 1
	 * but right 4 (from 4.2), not 1+2.
	 */
	public void drawBitmapRect(long id, long bitmap, double x, double y, double width, double height,boolean isDispose)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).drawBitmapRect(main.jbitmap.get(bitmap), new Rect((int) x, (int) y, (int) (width + x), (int) (height + y)), isDispose);
		}
	}
	public void drawBitmapBCof(long id, long bcof, double x, double y,boolean isDispose)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).drawBitmapBCof(main.jbcof.get(bcof), (int) x, (int) y, isDispose);
		}
	}
	/**
	 * Disposes the sprite and drops its id from the map, so later calls with that id are ignored;
	 * max is not rolled back.
	 */
	public void disposeMin(long id)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).disposeMin();
			hashMap.remove(id);
		}
    }
	/**
	 * Unlike disposeMin, the entry stays in the map, so the id remains usable for later calls.
	 */
	public void disposeBitmap(long id)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).disposeBitmap();
		}
    }
	public void setBCof(long sp,long bcof)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).setBCof(main.jbcof.get(bcof));
		}
	}
	public void setBitmap(long sp,long bitmap)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).setBitmap(main.jbitmap.get(bitmap));
		}
	}
	public void setTiling(long sp,boolean tiling)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).tiling = tiling;
		}
	}
	public void setRHeight(long sp,int rHeight)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).RHeight = rHeight;
		}
	}
	public void setRWidth(long sp,int rWidth)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).RWidth = rWidth;
		}
	}
	/**
	 * These position, zoom, angle and opacity setters narrow the script's double to the sprite's
	 * float field, while the speed setters keep the double.
	 */
	public void setYX(long sp,double yx)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).yx = (float) yx;
		}
	}
	public void setYY(long sp,double yy)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).yy = (float) yy;
		}
	}
	public void setSpeedX(long sp,double sx)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).speedX = sx;
		}
	}
	public void setSpeedY(long sp,double sy)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).speedY = sy;
		}
	}
	public void setASpeedX(long sp,double sx)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).aSpeedX = sx;
		}
	}
	public void setASpeedY(long sp,double sy)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).aSpeedY = sy;
		}
	}
	public void setX(long sp,double x)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).x = (float) x;
		}
	}
	public void setY(long sp,double y)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).y = (float) y;
		}
	}
	/**
	 * Goes through the sprite's setZ method instead of assigning a field.
	 */
	public void setZ(long sp,int z)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).setZ(z);
		}
	}
	public void setZoomX(long sp,double zx)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).zoomX = (float) zx;
		}
	}
	public void setZoomY(long sp,double zy)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).zoomY = (float) zy;
		}
	}
	public void setAngle(long sp,double angle)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).angle = (float) angle;
		}
	}
	public void setOpacity(long sp,double opacity)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).opacity = (float) opacity;
		}
	}

	public void setVisible(long sp,boolean visible)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).visible = visible;
		}
	}

	public void setMirror(long sp,boolean mirror)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).mirror = mirror;
		}
	}
	/**
	 * The channels are passed as floats; their range is whatever ISprite.setColor expects.
	 */
	public void setColor(long sp,double r,double g,double b,double a)
	{
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).setColor((float)r,(float)g,(float)b,(float)a);
		}
	}
	public void setLineSpacing(long sp, double ls){
        if (hashMap.get(sp) != null){
  			hashMap.get(sp).lineSpacing = ls;
		}
	}
	public void setBlendType(long id, int type){
        if (hashMap.get(id) != null){
  			hashMap.get(id).blendType = type;
		}
	}
	public void drawLine(long id, float x1, float y1, float x2, float y2, int type, int r1, int g1,  int b1, int a1)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).drawLine(x1, y1, x2, y2, type,new IColor(r1, g1, b1, a1));
		}
    }
    /**
     * beginPath, addPath and endPath forward to the sprite's path methods of the same names; any
     * order those need is not checked here.
     */
    public void beginPath(long id)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).beginPath();
		}
    }
    public void addPath(long id, int x, int y)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).addPath(x, y);
		}
    }
    /**
     * Takes a line width and two RGBA colours, each built from four ints in the order given.
     */
    public void endPath(long id, int width, int r1, int g1, int b1, int a1, int r2,  int g2, int b2, int a2)
	{
		if (hashMap.get(id) != null){
			hashMap.get(id).endPath(width, new IColor(r1, g1, b1, a1), new IColor(r2,g2,b2,a2));
		}
    }
	/**
	 * Needs no sprite id, since it calls the static ISprite.getDrawTextSize, and returns width and
	 * height joined by a comma, such as "120,32", which the script has to split.
	 */
	public String getDrawTextSize(String text, boolean isAutoL, int autoLValue, double lineSpacing){
		Size size  = ISprite.getDrawTextSize(text, isAutoL, autoLValue, lineSpacing);
		return size.getWidth() + "," + size.getHeight();
	}
	/**
	 * Defines an empty global function called name, then registers each method as name_method, for
	 * example name "sp" gives sp_setX. Each Class array must match the Java parameter types in
	 * order; a mismatch makes the lookup fail at registration.
	 */
	public void addJs(V8 js,String name){
		js.executeScript("function " + name + "(){}");
		js.registerJavaMethod(this,"creatISpriteBCof",name+"_creatISpriteBCof",new Class[]{Long.TYPE,Long.TYPE});
		js.registerJavaMethod(this,"creatISpriteBitmap",name+"_creatISpriteBitmap",new Class[]{Long.TYPE,Long.TYPE});
		js.registerJavaMethod(this,"creatISpriteSize",name+"_creatISpriteSize",new Class[]{Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE});
		js.registerJavaMethod(this,"clearBitmap",name+"_clearBitmap",new Class[]{Long.TYPE});
		js.registerJavaMethod(this,"drawRect",name+"_drawRect",new Class[]{Long.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE});
		js.registerJavaMethod(this,"drawTextQ",name+"_drawTextQ",new Class[]{Long.TYPE,String.class,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE});
		js.registerJavaMethod(this,"drawText",name+"_drawText",new Class[]{Long.TYPE,String.class,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Boolean.TYPE,Integer.TYPE});
		js.registerJavaMethod(this,"drawBitmap",name+"_drawBitmap",new Class[]{Long.TYPE,Long.TYPE,Double.TYPE,Double.TYPE,Boolean.TYPE});
		js.registerJavaMethod(this,"drawBitmapRect",name+"_drawBitmapRect",new Class[]{Long.TYPE,Long.TYPE,Double.TYPE,Double.TYPE,Double.TYPE,Double.TYPE,Boolean.TYPE});
		js.registerJavaMethod(this,"drawBitmapBCof",name+"_drawBitmapBCof",new Class[]{Long.TYPE,Long.TYPE,Double.TYPE,Double.TYPE,Boolean.TYPE});
		js.registerJavaMethod(this,"disposeMin",name+"_disposeMin",new Class[]{Long.TYPE});
		js.registerJavaMethod(this,"disposeBitmap",name+"_disposeBitmap",new Class[]{Long.TYPE});
		js.registerJavaMethod(this,"setBCof",name+"_setBCof",new Class[]{Long.TYPE,Long.TYPE});
		js.registerJavaMethod(this,"setBitmap",name+"_setBitmap",new Class[]{Long.TYPE,Long.TYPE});
		js.registerJavaMethod(this,"setTiling",name+"_setTiling",new Class[]{Long.TYPE,Boolean.TYPE});
		js.registerJavaMethod(this,"setRHeight",name+"_setRHeight",new Class[]{Long.TYPE,Integer.TYPE});
		js.registerJavaMethod(this,"setRWidth",name+"_setRWidth",new Class[]{Long.TYPE,Integer.TYPE});
		js.registerJavaMethod(this,"setYX",name+"_setYX",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setYY",name+"_setYY",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setSpeedX",name+"_setSpeedX",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setSpeedY",name+"_setSpeedY",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setASpeedX",name+"_setASpeedX",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setASpeedY",name+"_setASpeedY",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setX",name+"_setX",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setY",name+"_setY",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setZ",name+"_setZ",new Class[]{Long.TYPE,Integer.TYPE});
		js.registerJavaMethod(this,"setZoomX",name+"_setZoomX",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setZoomY",name+"_setZoomY",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setAngle",name+"_setAngle",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setOpacity",name+"_setOpacity",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setVisible",name+"_setVisible",new Class[]{Long.TYPE,Boolean.TYPE});
		js.registerJavaMethod(this,"setMirror",name+"_setMirror",new Class[]{Long.TYPE,Boolean.TYPE});
		js.registerJavaMethod(this,"setColor",name+"_setColor",new Class[]{Long.TYPE,Double.TYPE,Double.TYPE,Double.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setLineSpacing",name+"_setLineSpacing",new Class[]{Long.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"getDrawTextSize",name+"_getDrawTextSize",new Class[]{String.class,Boolean.TYPE,Integer.TYPE,Double.TYPE});
		js.registerJavaMethod(this,"setBlendType",name+"_setBlendType",new Class[]{Long.TYPE,Integer.TYPE});
		js.registerJavaMethod(this,"drawLine",name+"_drawLine",new Class[]{Long.TYPE,Float.TYPE,Float.TYPE,Float.TYPE,Float.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE});
		js.registerJavaMethod(this,"beginPath",name+"_beginPath",new Class[]{Long.TYPE});
		js.registerJavaMethod(this,"addPath",name+"_addPath",new Class[]{Long.TYPE,Integer.TYPE,Integer.TYPE});
		js.registerJavaMethod(this,"endPath",name+"_endPath",new Class[]{Long.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE});
	}

	
	/**
	 * Live sprites by id; filled only by the creat methods and emptied only by disposeMin.
	 */
	HashMap<Long,ISprite> hashMap;
}
