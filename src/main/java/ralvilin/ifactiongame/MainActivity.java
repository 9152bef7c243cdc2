/*
 * Starts the game: onCreate sets up the window, audio and task runtimes, and reads an audio name
 * table from the assets. It then opens the resource pack, reads Setting.ifset, and reads the
 * header of Game.ifaction before showing an IView sized from that header. loadMod needs the pack,
 * so it runs after the pack is created. Text input requested through InputText goes to the SHOWNUM
 * handler, which opens a UserInput dialog.
 */
package ralvilin.ifactiongame;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import ralvilin.mod.DMods;
import ralvilin.time.if2d.game.IView;

import meltera.rt.IAudio;
import meltera.rt.IRWFile;
import meltera.rt.ITask;
import meltera.rt.IVal;

import ex7xa.game.scene.DPack;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class MainActivity extends Activity {

    /**
     * Built in a static initialiser, so it is tied to the looper of the thread that loads this
     * class.
     */
    public static Handler SHOWNUM = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Unpacks the two-element array built by InputText: the prompt string first, then the
			// callback handed to UserInput.
			Object[] result=(Object[]) msg.obj;
			new UserInput(RV.activity, (String) result[0], (inputOver)result[1]);
		};
    };
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		RV.activity=this;
		IVal.context=this;
    	RV.audio=new  HashMap<String, String>();
    	
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		
		IAudio.Init();
		ITask.init();
		IVal.DEBUG=false;
		//加载字体
		if(bAssetsFile("font.ttf"))
		{
			IVal.fontPath="font.ttf";
		}
		
		
		//加载音频资源
		try {
			// The asset holds a 32-bit count followed by that many string pairs, each read key
			// first and then value. If the asset is missing, only the stack trace is printed and
			// the map stays empty.
			InputStream assetsAudio = this.getAssets() .open("iFAudio");
			IRWFile audio=new IRWFile(assetsAudio);
			int audiolen=audio.readInt32();
			for(int i=0;i<audiolen;i++){
				RV.audio.put(audio.readString(), audio.readString());
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		
		 //加入所有资源
	    IVal.pack = new DPack("iFCon",this);
	    
		
    	 try {
 			loadSet();

 			IRWFile read=new IRWFile("Game.ifaction");
 			//检查文件头
 			String header=read.readMs(8);
 			// Only a file starting with these eight characters loads mods and gets a content view.
 			// The two strings and two ints that follow are read only to reach the default width
 			// and height.
 			if(header.equals("IFACTION")){
 			//加载扩展包
 	 	    loadMod();
 	 	    
	       read.readString();
	     	read.readString();
	     	read.readInt32();
	     	read.readInt32();
    	    //默认宽
	     	IVal.GWidth= read.readInt32();
	     	//默认高
	     	IVal.GHeight=read.readInt32();
	     	
	     	setContentView(new IView(this,IVal.GWidth,IVal.GHeight,SMain.class));}
			}catch (Exception ex) {
			ex.printStackTrace();

		}
    	
    	
    }
	
	/**
	 * Checks only the top level of the assets folder against the trimmed name; a listing failure
	 * counts as not found.
	 */
	private boolean bAssetsFile(String name) {
		AssetManager assets = getAssets(); 
		try{
			String[] names=assets.list("");
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(name.trim())) {
					return true;
				}
			}
			} catch (IOException e) {
			}
			return false;} 
    public void loadMod(){
		 if(IVal.pack.getFile("iFMods")!=null)
	     {
	     	RV.mod=new DMods();
	     	RV.mod.load("iFMods");//加载扩展功能
	     
	     	}
	     }
    
	/**
	 * Skips the leading fields by reading them in file order, so each read must match the stored
	 * type. All 30 trailing shorts are then read, though only indexes 20 and 21 are used; a stored
	 * 1 at index 21 turns vsync on.
	 */
	static void loadSet() throws Exception{
		//跳过前面的设置项，最后读取30个整形设置值
	IRWFile	RWFile = new IRWFile("Setting.ifset");
		short values[] = new short[30];
		RWFile.readInt16();
		RWFile.readInt16();
		RWFile.readInt16();
		RWFile.readInt16();
		RWFile.readInt16();
		RWFile.readInt16();
		RWFile.readBool();
		RWFile.readString();
		RWFile.readString();
		
		RWFile.readInt16();
		RWFile.readBool();
		RWFile.readInt16();
		RWFile.readInt16();
		
		RWFile.readString();
		RWFile.readInt16();
		RWFile.readBool();
		RWFile.readInt16();
		RWFile.readInt16();
		RWFile.readInt16();
		
    	RWFile.readBool();
    	RWFile.readInt16();
    	RWFile.readString();
    	RWFile.readInt16();
    	RWFile.readString();
   	    RWFile.readInt16();
    	RWFile.readString();
  	    RWFile.readInt16();
		RWFile.readString();
		RWFile.readInt16();
		RWFile.readString();
		RWFile.readInt16();
		
		for(short i=0;i<values.length;i++){
			values[i]=RWFile.readInt16();
		}
		//纹理方式与垂直同步
		IVal.TextureFuc=values[20];
		IVal.VSync=values[21]==1;
	}
	
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the script engine of the current scene, if it has one.
		if(RV.scene.jsV8!=null){
				RV.scene.jsV8.release();
		}
	}
	
	 @Override
	protected void onResume() {
		super.onResume();
		IAudio.AudioStart();
	}
	  @Override
	protected void onPause() {
		super.onPause();
		IAudio.AudioStop();
	}
	public static interface inputOver{
		public void endInput(String string);
	}
	
	/**
	 * Posts the prompt and callback to SHOWNUM, so the dialog is built on the handler's thread
	 * rather than on the caller's.
	 */
	public static void InputText(String input,inputOver over){
		Message msg = new Message();
		msg.obj=new Object[]{input,over};
		SHOWNUM.sendMessage(msg);
	}
	
}
