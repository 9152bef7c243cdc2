package ex7xa.game.scene;

import android.content.Context;

import meltera.rt.IRWFile;

import java.util.HashMap;

/**
 * The game's pack: an asset holding a count, then that many entries of name, int32 length and
 * bytes. A missing asset leaves the pack empty.
 */
public class DPack {
	HashMap<String, byte[]> files = new HashMap<String, byte[]>();

	public DPack(String asset, Context context) {
		try {
			IRWFile read = new IRWFile(context.getAssets().open(asset));
			int count = read.readInt32();
			for (int i = 0; i < count; i++) {
				String name = read.readString();
				// The length is read before the bytes it counts. A later entry with the same name
				// replaces the earlier one.
				files.put(name, read.readBytes(read.readInt32()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The entry's bytes, or null when the pack has no such entry. */
	public byte[] getFile(String name) {
		return files.get(name);
	}
}
