/*
 * Tests MainActivity under Robolectric on the shipped game, each started through Play with a GL
 * that records every call as text, and checks the statics that start fills in RV and IVal. The
 * broken-pack test rebuilds the shipped pack in memory, zips it into an asset path and hands it to
 * OtherGame through a static field that must be set before each activity is built. Other tests
 * cover the script's frame loop, pausing and resuming registered players, and the input dialog
 * raised from a non-UI thread.
 */
package ralvilin.ifactiongame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;

import gl.StandInGL;

import ex7xa.game.scene.DPack;

import meltera.rt.IAudio;
import meltera.rt.IVal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Each test gets its own instance, so the recorded calls and the texture counter start empty
	 * every time.
	 */
	StandInGL gl = new StandInGL();

	@Test
	public void startReadsTheGameAndShowsItsView() {
		Play.start(gl, 0);
		assertEquals("Audio/SE/click.ogg", RV.audio.get("click"));
		assertEquals(2, RV.audio.size());
		assertNotNull(IVal.pack.getFile("Graphics\\hero.png"));
		assertEquals(1, IVal.TextureFuc);
		assertTrue(IVal.VSync);
		assertEquals("font.ttf", IVal.fontPath);
		assertEquals(1, RV.mod.scripts.size());
		// Zero frames were played, so this projection must come from surface creation or the
		// surface change.
		assertTrue(gl.calls.contains("glOrthof(0.0, 480.0, 320.0, 0.0, -1.0, 1.0)"));
	}

	@Test
	public void scriptRunsOnceThenUpdatesEveryFrameUntilDestroyed() {
		ActivityController<MainActivity> game = Play.start(gl, 0);
		// The script has run once, but start drew no frame yet.
		assertEquals(0.0, RV.scene.jsV8.executeScript("frames"));
		// Two frames here and a third in the assertion below give x = 40 + 3 × 2 = 46 and frames =
		// 3.
		Play.frame(gl);
		Play.frame(gl);
		// main.js drew the mod's title() and moves its hero 2 pixels a frame from x 40.
		assertTrue(Play.frame(gl).contains("glTranslatef(46.0, 60.0, 0.0)"));
		assertEquals(3.0, RV.scene.jsV8.executeScript("frames"));
		game.destroy();
		// The test expects destroy to release the runtime, after which executeScript throws.
		assertThrows(RuntimeException.class, () -> RV.scene.jsV8.executeScript("frames"));
	}

	/** A pack of the shipped settings and header, less the entry drop, the header starting with magic. */
	static byte[] pack(DPack shipped, String drop, String magic) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The entry count comes first: 2 when nothing is dropped, otherwise 1, as four
		// little-endian bytes.
		out.write(le(drop.isEmpty() ? 2 : 1));
		for (String name : new String[] { "Setting.ifset", "Game.ifaction" }) {
			// Cloning keeps the magic written below out of the bytes the shipped pack returns.
			byte[] data = shipped.getFile(name).clone();
			// Only Game.ifaction gets magic's first 8 bytes over its start, so magic needs at
			// least 8 bytes; for Setting.ifset the copy length is 0.
			System.arraycopy(magic.getBytes(), 0, data, 0, name.equals("Game.ifaction") ? 8 : 0);
			if (!name.equals(drop)) {
				// Each kept entry is written as name length, name, data length, then data.
				out.write(le(name.length()));
				out.write(name.getBytes());
				out.write(le(data.length));
				out.write(data);
			}
		}
		return out.toByteArray();
	}

	static byte[] le(int value) {
		// For example, 2 becomes the bytes 02 00 00 00.
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
	}

	/** Assets made of the given name and bytes pairs. */
	public static AssetManager assets(Object... entries) throws Exception {
		File zip = File.createTempFile("assets", ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// Arguments alternate name and bytes, so an odd count throws on the missing bytes.
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry("assets/" + entries[i]));
				out.write((byte[]) entries[i + 1]);
			}
		}
		// The constructor and addAssetPath are reached by reflection because neither is in the
		// public SDK.
		AssetManager assets = AssetManager.class.newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
		return assets;
	}

	/**
	 * getAssets returns the static field, so the activity reads whatever pack was set before it
	 * was built.
	 */
	public static class OtherGame extends MainActivity {
		static AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets;
		}
	}

	@Test
	public void wrongHeaderOrMissingSettingsShowNoView() throws Exception {
		// The game is started only to take its loaded pack from IVal.pack.
		Play.start(gl, 0);
		DPack shipped = IVal.pack;
		// Each pair gives the entry to drop and the header magic: no game file, no settings, or
		// the wrong magic with both kept.
		String[][] broken = { { "Game.ifaction", "IFACTION" }, { "Setting.ifset", "IFACTION" }, { "", "IFACTIOX" } };
		for (String[] game : broken) {
			OtherGame.assets = assets("iFCon", pack(shipped, game[0], game[1]));
			assertNull(Play.view(Robolectric.buildActivity(OtherGame.class).setup().get()));
		}
		// The intact rebuild still shows a view, so each null above comes from its own breakage.
		OtherGame.assets = assets("iFCon", pack(shipped, "", "IFACTION"));
		assertNotNull(Play.view(Robolectric.buildActivity(OtherGame.class).setup().get()));
	}

	@Test
	public void pauseAndResumeTheAudio() throws Exception {
		ActivityController<MainActivity> game = Play.start(gl, 0);
		// The player reports a 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("bgm"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource("bgm");
		player.prepare();
		player.start();
		// Adding the player here is what lets pause and resume reach it.
		IAudio.players.add(player);
		game.pause();
		assertFalse(player.isPlaying());
		game.resume();
		assertTrue(player.isPlaying());
	}

	@Test
	public void inputTextShowsTheDialogOnTheUiThread() throws Exception {
		Play.start(gl, 0);
		List<String> typed = new ArrayList<String>();
		// InputText runs off the main thread, so its dialog is posted and appears only once the
		// main looper is idled.
		Thread script = new Thread(() -> MainActivity.InputText("abc", typed::add));
		script.start();
		script.join();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(RV.activity.getString(R.string.enter_name), shadowOf(dialog).getTitle());
		EditText field = dialog.findViewById(R.id.editText1);
		assertEquals("abc", field.getText().toString());
		field.setText("abcd");
		// Clicking confirm hands the edited text to the callback and closes the dialog; a second
		// idle runs that posted work.
		dialog.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("abcd"), typed);
		assertFalse(dialog.isShowing());
	}
}
