package ralvilin.ifactiongame;

import ralvilin.js.JBCof;
import ralvilin.js.JBitmap;
import ralvilin.js.JSprite;
import ralvilin.js.JViewport;
import ralvilin.js.JWeb;

import com.eclipsesource.v8.V8;

import meltera.rt.ITask;
import meltera.rt.IVal;

import java.nio.charset.StandardCharsets;

/**
 * The game's scene, made on the GL thread: starts the script runtime with the bridges, runs the
 * mods' scripts and then the pack's main.js, and calls the script's update() every frame.
 */
public class SMain {
	public V8 jsV8;
	public JBitmap jbitmap = new JBitmap();
	public JBCof jbcof = new JBCof(this);
	public JViewport jviewport = new JViewport();

	public SMain() {
		// Set before any script runs, so calls back into Java can reach this scene.
		RV.scene = this;
		jsV8 = V8.createV8Runtime();
		// Bridges are registered before any script runs, because scripts may call them while
		// loading.
		jbitmap.addJs(jsV8, "JBitmap");
		jbcof.addJs(jsV8, "JBCof");
		jviewport.addJs(jsV8, "JViewport");
		new JSprite(this).addJs(jsV8, "JSprite");
		new JWeb().addJs(jsV8, "JWeb");
		if (RV.mod != null) {
			// Mod scripts run first, in pack order, so main.js can use what they define.
			for (String script : RV.mod.scripts) {
				jsV8.executeScript(script);
			}
		}
		// Without a main.js entry, getFile gives null and this throws.
		jsV8.executeScript(new String(IVal.pack.getFile("main.js"), StandardCharsets.UTF_8));
		ITask.add(new Runnable() {
			public void run() {
				// The check lets a script without update() run each frame without a
				// ReferenceError.
				jsV8.executeScript("if (typeof update == 'function') update();");
			}
		});
	}
}
