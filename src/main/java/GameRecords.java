/*
 * Saves and restores game data in two MIDP record stores, each holding a single record with id 1:
 * one store keeps the volume level and music flag, the other keeps the best-score tables, the save
 * slots and a large snapshot of fields on the canvas, engine and menu. create builds the instance,
 * which loads scores and then settings. When a record exists, those loads write straight into
 * midlet.canvas, midlet.gameState and midlet.menuScreen, so those objects must be set on the
 * midlet first. Each save serializes fields with DataOutputStream and overwrites record 1, and
 * each load reads them back in exactly the same order, so any field added or moved must change in
 * both methods at the same position.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameRecords {
	private MainMidlet midlet;
    private static GameRecords instance;
    /**
     * The four arrays are parallel: entry i of each belongs to the same table row, and they are
     * stored interleaved row by row rather than array by array.
     */
    public int[] highScores = new int[5];
	public int[] bestLevels = new int[5];
	public int[] bestTimes = new int[5];
	public int[] bestMoves = new int[5];
	/**
	 * Stays -1 until a stored record overwrites it; its length (5) sets how many ints are both
	 * written and read.
	 */
	public int[] savedSlots = {-1, -1, -1, -1, -1};

	/**
	 * Every call builds a fresh instance and replaces the stored one, so both stores are reloaded.
	 * An exception from loading scores reaches the caller and no instance is returned.
	 */
	public static synchronized GameRecords create(MainMidlet midlet) throws IOException, RecordStoreException {
	  instance = new GameRecords(midlet);
        return instance;
	}	
	/**
	 * Renaming either store leaves old data behind, because openRecordStore with create set to
	 * true would then open a new empty store.
	 */
	public String wordStoreName = "wordit";
	public String soundStoreName = "sound";
	
	private GameRecords(MainMidlet midlet) throws IOException, RecordStoreException {
		this.midlet = midlet;
		this.loadScores();
		this.loadSettings();
		
	}
/**
 * Record layout is one int volume followed by one boolean music flag, which is 4 + 1 = 5 bytes.
 */
private synchronized void loadSettings() throws IOException, RecordStoreException {
    RecordStore rs = null;
    DataInputStream inputStream = null;
    try {
      rs = RecordStore.openRecordStore(soundStoreName, true);
     System.out.println("rs1.getNumRecords() "+rs.getNumRecords());
      // On first run an empty record is added so that id 1 exists for the setRecord call in
      // saveSettings; the canvas keeps its current values.
      if (rs.getNumRecords() == 0) {
        rs.addRecord(null, 0, 0);
      }
      else {
        byte[] inputBytes = rs.getRecord(1);
        // A record added with zero bytes reads back as null, so a store that was created but never
        // saved is skipped here.
        if (inputBytes != null) {
          ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(inputBytes);
          inputStream = new DataInputStream(byteArrayInputStream);
          midlet.canvas.volumeLevel=inputStream.readInt();
          midlet.canvas.musicOn=inputStream.readBoolean();
         
         }
       }
    }
    catch (RecordStoreException e) {
      // Only RecordStoreException is absorbed, leaving the canvas values unchanged. An
      // IOException, such as a short record ending mid-read, still propagates to the constructor.
      e.printStackTrace();
    }
    finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        }
        catch (Exception ignore) {
        }
      }
      if (rs != null) {
        try {
          rs.closeRecordStore();
        }
        catch (Exception ignore) {
        }
      }
    }
  }

  public final synchronized void saveSettings() throws IOException,
      RecordStoreException {
    RecordStore rs = null;
    ByteArrayOutputStream byteArrayOutputStream = null;
    DataOutputStream outputStream = null;
    try {
      byteArrayOutputStream = new ByteArrayOutputStream();
      outputStream = new DataOutputStream(byteArrayOutputStream);
      rs = RecordStore.openRecordStore(soundStoreName, true);
      outputStream.writeInt(midlet.canvas.volumeLevel);
     
      outputStream.writeBoolean(midlet.canvas.musicOn);
     
      // The bytes are built before the record is written. Reopening without create makes
      // openRecordStore throw if the store has vanished, rather than create a new empty one.
      byte[] outputBytes = byteArrayOutputStream.toByteArray();
      rs.closeRecordStore();
      rs = RecordStore.openRecordStore(soundStoreName, false);
      // Replaces the whole of record 1, so the previous 5 bytes are discarded rather than merged.
      rs.setRecord(1, outputBytes, 0, outputBytes.length);
    }
    catch (RecordStoreException e) {
      e.printStackTrace();
    }
    finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        }
        catch (Exception ignore) {
        }
      }
      if (rs != null) {
        try {
          rs.closeRecordStore();
        }
        catch (Exception ignore) {
        }
      }
    }
  }
	/**
	 * There is no catch here, so any RecordStoreException or IOException reaches the caller after
	 * the finally block closes the stream and the store.
	 */
	public final synchronized void loadScores() throws IOException, RecordStoreException {
		RecordStore rs = null;
		DataInputStream inputStream = null;

		try {
			rs = RecordStore.openRecordStore(wordStoreName, true);
			// On first run the tables are zeroed and the empty record reserves id 1; no canvas,
			// engine or menu field is touched.
			if (rs.getNumRecords() == 0) {
				// Default High Scores
				rs.addRecord(null, 0, 0);
				for (short i = 0; i < 5; i++) {
					highScores[i] = 0;
					bestLevels[i] = 0;
					bestTimes[i] = 0;
					bestMoves[i] = 0;
				}
			} else {
				byte[] inputBytes = rs.getRecord(1);

				if (inputBytes != null) {
					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(inputBytes);
					inputStream = new DataInputStream(byteArrayInputStream);

					// High Scores
					for (int i = 0; i < 5; i++) {
						highScores[i] = inputStream.readInt();
						bestLevels[i] = inputStream.readInt();
						bestTimes[i] = inputStream.readInt();
						bestMoves[i] = inputStream.readInt();
					}

					// The total is not stored; it is rebuilt as the sum of bestLevels. For
					// example, {3, 5, 0, 0, 0} gives 8.
					midlet.gameState.totalScore = 0;
					for (int i = 0; i < 5; i++) {
						midlet.gameState.totalScore += bestLevels[i];	
					}

					for (int i = 0; i < savedSlots.length; i++) {
						savedSlots[i] = inputStream.readInt();
					}

					midlet.canvas.gameLevel = inputStream.readInt();
					System.out.println(" _midlet.canvas.GameLevel  ..... "+ midlet.canvas.gameLevel);
					midlet.canvas.score = inputStream.readInt();
					midlet.canvas.hintCount = inputStream.readInt();
					midlet.canvas.undoCount = inputStream.readInt();
					midlet.canvas.timeLeft = inputStream.readInt();
					midlet.canvas.bonus = inputStream.readInt();
					midlet.canvas.paused = inputStream.readBoolean();
					midlet.canvas.finished = inputStream.readBoolean();
					midlet.gameState.hasContinue = inputStream.readBoolean();

					//  time variables
					midlet.canvas.startTime = inputStream.readInt();
					midlet.canvas.endTime = inputStream.readInt();
					midlet.canvas.elapsed = inputStream.readInt();
					midlet.canvas.pauseTime = inputStream.readInt();
					midlet.canvas.lastX = inputStream.readInt();
					midlet.canvas.lastY = inputStream.readInt();
					midlet.canvas.selectedCell = inputStream.readInt();
					// levelCount must be read before the levelCompleted loop, because it sets that
					// array's size.
					midlet.canvas.levelCount = inputStream.readInt();

					// The board is a fixed 10 by 10 grid of bytes (100 bytes), so the canvas board
					// must be at least that size.
					for (int i = 0; i < 10; i++) {
						for (int j = 0; j < 10; j++) {
							midlet.canvas.board[i][j] = inputStream.readByte();
						}
					}

					// The count comes from the current array length, not from the record, so
					// unlockedLevels must be the same length at load as it was at save.
					for (int i = 0; i < midlet.gameState.unlockedLevels.length; i++) {
						midlet.gameState.unlockedLevels[i] = inputStream.readInt();
					}

					// The array is rebuilt at the stored size; a stored count of 0 gives an empty
					// array and no booleans are read.
					midlet.canvas.levelCompleted = new boolean[midlet.canvas.levelCount];
					for (int i = 0; i < midlet.canvas.levelCount; i++) {
						midlet.canvas.levelCompleted[i] = inputStream.readBoolean();
					}
					midlet.menuScreen.menuOpen = inputStream.readBoolean();
					MenuScreen.menuState = inputStream.readInt();

					// As with unlockedLevels, the flag count is the live array length, so
					// menuFlags must not change size between a save and a load.
					for (int i = 0; i < midlet.menuScreen.menuFlags.length; i++) {
						midlet.menuScreen.menuFlags[i] = inputStream.readBoolean();
					}
					midlet.canvas.tileX = inputStream.readInt();
					midlet.canvas.tileY = inputStream.readInt();
					midlet.canvas.cursor = inputStream.readInt();
					midlet.canvas.retries = inputStream.readInt();
					midlet.canvas.timeSaved = inputStream.readInt();

					for (int i = 0; i < midlet.gameState.levelUnlocked.length; i++) {
						midlet.gameState.levelUnlocked[i] = inputStream.readBoolean();
					}
					for (int i = 0; i < midlet.gameState.levelStars.length; i++) {
						midlet.gameState.levelStars[i] = inputStream.readByte();
					}
					midlet.gameState.currentLevel = inputStream.readInt();
					midlet.canvas.soundEnabled = inputStream.readBoolean();
					midlet.canvas.hasSave = inputStream.readBoolean();
					midlet.canvas.saveSlot = inputStream.readInt();
					midlet.canvas.tutorialShown = inputStream.readBoolean();
					midlet.canvas.firstRun = inputStream.readBoolean();
					// This is the final field, and nothing after it is read.
					midlet.gameState.lastLevel = inputStream.readInt();
				}
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ignore) {
				}
			}
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception ignored) {
				}
			}
		}
	} 


	/**
	 * There is no catch, so a store or stream failure reaches the caller (destroyApp prints it and
	 * skips the remaining saves).
	 */
	public final synchronized void saveScores() throws IOException,RecordStoreException {
		RecordStore rs = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		DataOutputStream outputStream = null;

		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			outputStream = new DataOutputStream(byteArrayOutputStream);
			rs = RecordStore.openRecordStore(wordStoreName, true);

			for (int i = 0; i < 5; i++) {
				outputStream.writeInt(highScores[i]);
				outputStream.writeInt(bestLevels[i]);
				outputStream.writeInt(bestTimes[i]);
				outputStream.writeInt(bestMoves[i]);
			}
			System.out.println("1.......savescore..........");
			for (int i = 0; i < savedSlots.length; i++) {
				outputStream.writeInt(savedSlots[i]);
			}
			System.out.println("2........savescore.........");
			outputStream.writeInt(midlet.canvas.gameLevel);
			outputStream.writeInt(midlet.canvas.score);
			outputStream.writeInt(midlet.canvas.hintCount);
			outputStream.writeInt(midlet.canvas.undoCount);
			// same order as read back in loadScores
			outputStream.writeInt(midlet.canvas.timeLeft);
			outputStream.writeInt(midlet.canvas.bonus);
			outputStream.writeBoolean(midlet.canvas.paused);
			outputStream.writeBoolean(midlet.canvas.finished);
			outputStream.writeBoolean(midlet.gameState.hasContinue);
			System.out.println("3........savescore.........");
			outputStream.writeInt(midlet.canvas.startTime);
			outputStream.writeInt(midlet.canvas.endTime);
			outputStream.writeInt(midlet.canvas.elapsed);
			outputStream.writeInt(midlet.canvas.pauseTime);
			outputStream.writeInt(midlet.canvas.lastX);
			outputStream.writeInt(midlet.canvas.lastY);
			outputStream.writeInt(midlet.canvas.selectedCell);
			System.out.println("test loooopp");
			// levelCount is recomputed from the array before it is written, so the stored count
			// always matches the booleans written below. For example, an array of 12 writes 12 and
			// then 12 booleans; a null array writes 0 and none.
			if (midlet.canvas.levelCompleted == null) {
				midlet.canvas.levelCount = 0;
			} else {
				midlet.canvas.levelCount = midlet.canvas.levelCompleted.length;
			}
			outputStream.writeInt(midlet.canvas.levelCount);
			System.out.println("4........savescore.........");
			// Same 100-byte board block and the same position as in loadScores, between levelCount
			// and unlockedLevels.
			for (int i = 0; i < 10; i++) {
				for (int j = 0; j < 10; j++) {
					outputStream.writeByte(midlet.canvas.board[i][j]);
				}
			}
			System.out.println("5........savescore.........");
			for (int i = 0; i < midlet.gameState.unlockedLevels.length; i++) {
				outputStream.writeInt(midlet.gameState.unlockedLevels[i]);
			}
			System.out.println("6........savescore.........");
			for (int i = 0; i < midlet.canvas.levelCount; i++) {
				outputStream.writeBoolean(midlet.canvas.levelCompleted[i]);
			}
			System.out.println("7........savescore.........");
			outputStream.writeBoolean(midlet.menuScreen.menuOpen);
			outputStream.writeInt(MenuScreen.menuState);

			for (int i = 0; i < midlet.menuScreen.menuFlags.length; i++) {
				outputStream.writeBoolean(midlet.menuScreen.menuFlags[i]);
			}

			outputStream.writeInt(midlet.canvas.tileX);
			outputStream.writeInt(midlet.canvas.tileY);
			outputStream.writeInt(midlet.canvas.cursor);
			outputStream.writeInt(midlet.canvas.retries);
			outputStream.writeInt(midlet.canvas.timeSaved);
			System.out.println("_midlet.canvas.timeSaved "+midlet.canvas.timeSaved);
			for (int i = 0; i < midlet.gameState.levelUnlocked.length; i++) {
				outputStream.writeBoolean(midlet.gameState.levelUnlocked[i]);
			}
			for (int i = 0; i < midlet.gameState.levelStars.length; i++) {
				outputStream.writeByte(midlet.gameState.levelStars[i]);
			}

			outputStream.writeInt(midlet.gameState.currentLevel);
			outputStream.writeBoolean(midlet.canvas.soundEnabled);
			outputStream.writeBoolean(midlet.canvas.hasSave);
			outputStream.writeInt(midlet.canvas.saveSlot);
			outputStream.writeBoolean(midlet.canvas.tutorialShown);
			outputStream.writeBoolean(midlet.canvas.firstRun);
			outputStream.writeInt(midlet.gameState.lastLevel);

			// This uses the same close-and-reopen pattern as saveSettings before record 1 is
			// overwritten.
			byte[] outputBytes = byteArrayOutputStream.toByteArray();
			rs.closeRecordStore();
			rs = RecordStore.openRecordStore(wordStoreName, false);
			rs.setRecord(1, outputBytes, 0, outputBytes.length);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception ignore) {
				}
			}
			
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception ignore) {
				}
			}
		}
	}
}
