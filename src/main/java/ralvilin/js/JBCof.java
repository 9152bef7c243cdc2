package ralvilin.js;

import android.graphics.Rect;

import ralvilin.ifactiongame.SMain;

import com.eclipsesource.v8.V8;

import meltera.rt.IBCof;

import java.util.HashMap;

/**
 * Holds bitmap regions for script code under numeric IDs, like JBitmap.
 */
public class JBCof {
	/**
	 * The next ID. IDs start at 0 and are never reused.
	 */
	long max=0;
	HashMap<Long,IBCof> hashMap=new HashMap<Long,IBCof>();
	SMain main;
	public JBCof(SMain main){
		this.main=main;
	}
	
	/**
	 * A region x, y, width, height of the JBitmap bitmap of that ID.
	 */
	public int creatBCof(long bitmap,int x,int y,int width,int height){
		long nowId=max;
		// Width and height become right and bottom: 8, 4, 16, 8 gives 8,4 to 24,12.
		hashMap.put(nowId, new IBCof(main.jbitmap.get(bitmap),new Rect(x,y,x+width,y+height)));
		max++;
		// Returned as an int for the script, while the long key stays exact.
		return (int)nowId;
	}
	
	public IBCof get(long id){
		return hashMap.get(id);
	}
	
	public void addJs(V8 v8,String objName){
		// The methods become globals named objName_method, such as JBCof_creatBCof.
		v8.executeScript("function "+objName+"(){}");
		v8.registerJavaMethod(this,"creatBCof",objName+"_creatBCof",new Class[]{long.class,int.class,int.class,int.class,int.class});
		v8.registerJavaMethod(this,"get",objName+"_get",new Class[]{long.class});
	}
}
