package ralvilin.mod;

import meltera.rt.IRWFile;

import java.util.ArrayList;

/**
 * The game's mods: a pack entry holding a count, then that many scripts, run before main.js.
 */
public class DMods {
	public ArrayList<String> scripts = new ArrayList<String>();

	public void load(String name) {
		// Scripts are appended, so loading twice keeps both sets.
		IRWFile read = new IRWFile(name);
		int count = read.readInt32();
		for (int i = 0; i < count; i++) {
			scripts.add(read.readString());
		}
	}
}
