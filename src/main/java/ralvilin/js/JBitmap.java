/*
 * Keeps bitmaps in a map keyed by numeric ids and exposes operations on them to JavaScript through
 * V8. ABitmap and CBitmap store a new bitmap under the current counter value and return that value
 * as the id. The other methods look the id up, and dispose frees the bitmap and removes it. Ids
 * are not reused, since the counter only grows.
 */
package ralvilin.js;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import ralvilin.time.if2d.game.IRun;

import com.eclipsesource.v8.V8;

import meltera.root.shape.IMesh;
import meltera.rt.IBitmap;
import meltera.rt.IVal;

import java.util.HashMap;

public class JBitmap {

	long max=0;//作为ID
	HashMap<Long,Bitmap> hashMap=new  HashMap<Long,Bitmap>();
	/**
	 * Joins the four values from IBitmap.GetPointPixel with commas; an unknown id gives all zeros.
	 */
	public String GetPointPixel(long id,int x,int y){
		if(hashMap.get(id) != null)
		{
			int[] p =  IBitmap.GetPointPixel(hashMap.get(id),x, y);
			 return p[0]+","+p[1]+","+p[2]+","+p[3];
		}
		else{return "0,0,0,0";}
	}
	
	public int ABitmap(String path){
		// Forward slashes become backslashes before the pack lookup. A missing file yields a 100
		// by 100 red placeholder with white text, so the caller still gets a valid id.
		byte[] data = IVal.pack.getFile(path.replace('/','\\'));
		Bitmap b=null;
		if(data==null)
		{
			 b=IBitmap.CBitmap(100,100);
			 Canvas g = new Canvas(b);
			 Paint p=new Paint();
			 p.setColor(Color.RED);
			 g.drawRect(new Rect(0,0,100,100), p);
			 p.setColor(Color.WHITE);
			 g.drawText("位图加载失败", 10, 30,p);
		}
		else
		{
			b=IBitmap.BBitmap(data);
		}
	
		long nowId=max;
		hashMap.put(nowId, b);
		max++;
		return (int)nowId;
	}
	
	public int CBitmap(int width,int height){
		Bitmap b=IBitmap.CBitmap(width, height);
		long nowId=max;
		hashMap.put(nowId, b);
		max++;
		return (int)nowId;
	}
	
	
	public void loadTexture(long id){
		IMesh.LoadGlTexture(IRun.gl,get(id));
	}
	
	public void dispose(long id){
		if(hashMap.get(id) != null){IBitmap.dispose(IRun.gl,hashMap.get(id));
		hashMap.remove(id);}
	}
	
	public int getWidth(long id){
		return hashMap.get(id) != null ? hashMap.get(id).getWidth() : 0;
	}
	
	public int getHeight(long id){
		return hashMap.get(id) != null ? hashMap.get(id).getHeight() : 0;
	}
	
	public Bitmap get(long id){
		return hashMap.get(id);
	}
	
	
	/**
	 * Defines an empty function named objName and registers each method as a global called
	 * objName, an underscore, and the method name, e.g. Img_getWidth for objName Img.
	 */
	public void addJs(V8 v8,String objName){
		v8.executeScript("function "+objName+"(){}");
		v8.registerJavaMethod(this,"GetPointPixel",objName+"_GetPointPixel",new Class[]{long.class,int.class,int.class});
		v8.registerJavaMethod(this,"ABitmap",objName+"_ABitmap",new Class[]{String.class});
		v8.registerJavaMethod(this,"CBitmap",objName+"_CBitmap",new Class[]{int.class,int.class});
		v8.registerJavaMethod(this,"loadTexture",objName+"_loadTexture",new Class[]{long.class});
		v8.registerJavaMethod(this,"dispose",objName+"_dispose",new Class[]{long.class});
		v8.registerJavaMethod(this,"getWidth",objName+"_getWidth",new Class[]{long.class});
		v8.registerJavaMethod(this,"getHeight",objName+"_getHeight",new Class[]{long.class});
		v8.registerJavaMethod(this,"get",objName+"_get",new Class[]{long.class});
	}
}
