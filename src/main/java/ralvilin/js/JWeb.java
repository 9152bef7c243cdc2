/*
 * Exposes two URL helpers to scripts: getUrl returns what IWeb.getUrl returns, and openUrl opens
 * the address through an ACTION_VIEW intent started from IVal.context.
 */
package ralvilin.js;

import android.content.Intent;
import android.net.Uri;

import com.eclipsesource.v8.V8;

import meltera.rt.IVal;
import meltera.rt.IWeb;

public class JWeb {
	public String getUrl(String url){
		return IWeb.getUrl(url);
	}
	public void openUrl(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW);
	 	intent.setData(Uri.parse(url));
		IVal.context.startActivity(intent);
	}
	/**
	 * Registers the helpers as name_getUrl and name_openUrl.
	 */
	public void addJs(V8 js,String name){
		js.executeScript("function " + name + "(){}");
		js.registerJavaMethod(this,"getUrl",name+"_getUrl",new Class[]{String.class});
		js.registerJavaMethod(this,"openUrl",name+"_openUrl",new Class[]{String.class});
	}
}
