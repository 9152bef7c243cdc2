/*
 * Creates viewports for script code from x, y, width and height, and keeps each one under the next
 * ID counted up from 0; get returns null for an ID never made.
 */
package ralvilin.js;

import android.graphics.Rect;

import com.eclipsesource.v8.V8;

import meltera.rt.IViewport;

import java.util.HashMap;

/**
 * Holds viewports for script code under numeric IDs, like JBitmap.
 */
public class JViewport {
	long max=0;
	HashMap<Long,IViewport> hashMap=new HashMap<Long,IViewport>();
	
	/**
	 * A viewport made with 100, 50, 200, 100 gets the rect from 100, 50 to 300, 150.
	 */
	public int creatViewport(int x,int y,int width,int height){
		long nowId=max;
		hashMap.put(nowId, new IViewport(new Rect(x,y,x+width,y+height)));
		max++;
		return (int)nowId;
	}
	
	public IViewport get(long id){
		return hashMap.get(id);
	}
	
	public void addJs(V8 v8,String objName){
		v8.executeScript("function "+objName+"(){}");
		v8.registerJavaMethod(this,"creatViewport",objName+"_creatViewport",new Class[]{int.class,int.class,int.class,int.class});
		v8.registerJavaMethod(this,"get",objName+"_get",new Class[]{long.class});
	}
}
