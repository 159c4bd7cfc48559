/*
 * Each test starts the MIDlet without a window, waits until its menu is open, then checks the
 * result through public fields. The startup tests check the descriptor name, the current screen
 * and the built objects. The round-trip tests change fields, call destroyApp, clear the fields,
 * and then run GameRecords.create to show that the values come back from the stores. Other tests
 * cover empty records, a null levelCompleted array, exiting with no records, and the menu music
 * player.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, with new record stores in memory each time.
 */
public class MainMidletTest {
	MainMidlet midlet;

	@Before
	public void start() throws InterruptedException {
		// The MIDlet class is loaded with the system class loader, and its properties come from
		// game.jad, which the first test checks through gamename and version.
		Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "game.jad", "MainMidlet"});
		midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
		// createObjects runs on the emulator's thread when the canvas is first shown
		for (int i = 0; i < 100 && (midlet.menuScreen == null || !midlet.menuScreen.menuOpen); i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void startShowsCanvasWithDescriptorName() {
		assertSame(midlet.canvas, midlet.display.getCurrent());
		assertEquals("Word Game", midlet.gamename);
		assertEquals("1.0.0", midlet.version);
	}

	@Test
	public void firstShowBuildsObjectsAndOpensMenu() {
		assertSame(midlet.gameState, midlet.canvas.engine);
		assertNotNull(midlet.records);
		assertFalse(midlet.menuScreen.showIntro);
		assertTrue(midlet.menuScreen.menuOpen);
		assertFalse(midlet.canvas.paused);
	}

	@Test
	public void exitSavesGameAndNextStartReadsItBack() throws Exception {
		midlet.records.bestLevels[0] = 3;
		midlet.records.bestLevels[1] = 5;
		midlet.canvas.gameLevel = 7;
		midlet.canvas.board[9][9] = -2;
		midlet.canvas.levelCompleted = new boolean[] {false, true, false};
		midlet.gameState.levelStars[9] = 3;
		MenuScreen.menuState = 2;
		midlet.canvas.firstRun = false;
		midlet.gameState.lastLevel = 4;
		// This writes both stores. The fields are then cleared, so any value that comes back can
		// only have been read from the stores.
		midlet.destroyApp(true);

		midlet.canvas.gameLevel = 0;
		midlet.canvas.board[9][9] = 0;
		midlet.canvas.levelCompleted = null;
		midlet.gameState.levelStars[9] = 0;
		MenuScreen.menuState = 0;
		midlet.canvas.firstRun = true;
		midlet.gameState.lastLevel = 0;
		GameRecords records = GameRecords.create(midlet);
		assertEquals(5, records.bestLevels[1]);
		// The test expects 8, the 3 + 5 written into bestLevels above.
		assertEquals(8, midlet.gameState.totalScore);
		assertEquals(7, midlet.canvas.gameLevel);
		assertEquals(-2, midlet.canvas.board[9][9]);
		// A length of 3 shows that the array's size is stored as well as its contents.
		assertEquals(3, midlet.canvas.levelCompleted.length);
		assertTrue(midlet.canvas.levelCompleted[1]);
		assertEquals(3, midlet.gameState.levelStars[9]);
		// The static menuState field is saved and read back as well.
		assertEquals(2, MenuScreen.menuState);
		assertFalse(midlet.canvas.firstRun);
		assertEquals(4, midlet.gameState.lastLevel);
	}

	@Test
	public void exitSavesSoundSettingsAndNextStartReadsThemBack() throws Exception {
		midlet.canvas.volumeLevel = 1;
		midlet.canvas.musicOn = false;
		midlet.destroyApp(true);

		midlet.canvas.volumeLevel = 3;
		midlet.canvas.musicOn = true;
		GameRecords.create(midlet);
		assertEquals(1, midlet.canvas.volumeLevel);
		assertFalse(midlet.canvas.musicOn);
	}

	@Test
	public void newStoresGetAnEmptyRecordThatKeepsTheDefaults() throws Exception {
		// A new store holds one record of size zero, and reading it leaves the values 7 and 1 set
		// below unchanged.
		assertEquals(0, recordSize("wordit"));
		assertEquals(0, recordSize("sound"));
		midlet.canvas.gameLevel = 7;
		midlet.canvas.volumeLevel = 1;
		GameRecords.create(midlet);
		assertEquals(7, midlet.canvas.gameLevel);
		assertEquals(1, midlet.canvas.volumeLevel);
	}

	@Test
	public void nullLevelCompletedIsSavedAsCountZero() throws Exception {
		midlet.canvas.levelCount = 5;
		midlet.canvas.levelCompleted = null;
		midlet.gameState.lastLevel = 4;
		midlet.records.saveScores();
		// Saving a null array also resets levelCount from 5 to 0.
		assertEquals(0, midlet.canvas.levelCount);

		midlet.gameState.lastLevel = 0;
		GameRecords.create(midlet);
		assertEquals(0, midlet.canvas.levelCompleted.length);
		assertEquals(4, midlet.gameState.lastLevel);
	}

	@Test
	public void exitWithNoRecordsSavesNothing() throws Exception {
		midlet.records = null;
		// With no records object, exiting writes nothing, so each store still holds only its empty
		// record.
		midlet.destroyApp(true);
		assertEquals(0, recordSize("wordit"));
		assertEquals(0, recordSize("sound"));
	}

	@Test
	public void menuLoopsItsMusicWhenMusicIsOn() throws Exception {
		Player menu = midlet.canvas.soundManager.menuPlayer;
		assertEquals(Player.STARTED, menu.getState());
		// with no sound device the song never ends, so the loop count is read from the host's player
		Field loopCount = menu.getClass().getDeclaredField("iLoopCount");
		loopCount.setAccessible(true);
		// A loop count of -1 is the media API's value for playing without end.
		assertEquals(-1, loopCount.getInt(menu));
		midlet.canvas.soundManager.stopAll();
		// Stopping moves the player back to PREFETCHED, which shows stopAll stops it and does not
		// close it.
		assertEquals(Player.PREFETCHED, menu.getState());

		midlet.canvas.musicOn = false;
		midlet.canvas.showMenu(false);
		// With music off, showMenu does not start the player again.
		assertEquals(Player.PREFETCHED, menu.getState());

		// this host has no AMR player, so the select sound fails to load and play skips it
		assertNull(midlet.canvas.soundManager.selectPlayer);
		// This passes only if play returns without throwing when the select sound's player is
		// null.
		midlet.canvas.soundManager.play((byte) SoundManager.SELECT_SOUND);
	}

	static int recordSize(String name) throws Exception {
		// With false, a store that does not exist throws an exception instead of being created.
		RecordStore rs = RecordStore.openRecordStore(name, false);
		try {
			assertEquals(1, rs.getNumRecords());
			// Record ids start at 1, so this is the store's first record.
			return rs.getRecordSize(1);
		} finally {
			// The store is closed even when an assertion above fails.
			rs.closeRecordStore();
		}
	}
}
