/*
 * Holds the player's progress: per-level arrays that all have LEVEL_COUNT entries, plus the total
 * score, the current level and the last level. save writes nothing itself. It passes the work to
 * the MIDlet's records.
 */
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

/**
 * The player's progress through the levels. Its state lives in store "wordit", which GameRecords
 * reads and writes.
 */
public class GameEngine {
	// one level count for all the level arrays
	public static final int LEVEL_COUNT = 10;

	public MainMidlet midlet;
	public int totalScore;
	public boolean hasContinue;
	/**
	 * Indexes run from 0 to LEVEL_COUNT - 1, so levelStars[9] is the last level.
	 */
	public int[] unlockedLevels = new int[LEVEL_COUNT];
	public boolean[] levelUnlocked = new boolean[LEVEL_COUNT];
	public byte[] levelStars = new byte[LEVEL_COUNT];
	public int currentLevel;
	public int lastLevel;

	public GameEngine(MainMidlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Writes the engine's state, with the rest of record "wordit", through the MIDlet's records.
	 */
	public void save() throws IOException, RecordStoreException {
		// This needs midlet.records to be set, and any store error goes to the caller unchanged.
		midlet.records.saveScores();
	}
}
