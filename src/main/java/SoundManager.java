import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Holds one Player per sound, each created and realized from a resource file. Every play first
 * stops all players, so at most one sound is heard at a time.
 */
public final class SoundManager {
	public GameCanvas game;
	// sound ids, also used as indices when loading and playing
	static final int MENU_SOUND = 0, SELECT_SOUND = 1, INTRO_SOUND = 2, WIN_SOUND = 4,
			TIMER_SOUND = 3;

	public InputStream stream = null;
	public Player menuPlayer;
	public Player selectPlayer;
	public Player introPlayer;
	public Player timerPlayer;
	public Player winPlayer;

	public SoundManager(GameCanvas game) {
		this.game = game;
	}

	/**
	 * Realizes every player up front so play does not have to read the resource on first use.
	 */
	public synchronized final void loadAll() {
		loadSound((byte) MENU_SOUND);
		loadSound((byte) SELECT_SOUND);
		loadSound((byte) INTRO_SOUND);
		loadSound((byte) TIMER_SOUND);
		loadSound((byte) WIN_SOUND);
	}

	/**
	 * Failures are printed and swallowed, which leaves that player null. Ids other than the five
	 * constants load nothing.
	 */
	private synchronized void loadSound(byte sound) {
		try {
			switch (sound) {
			case MENU_SOUND:
				loadPlayer("menu.mid", (byte) MENU_SOUND);

				break;
			case SELECT_SOUND:

				loadPlayer("select.amr", (byte) SELECT_SOUND);
				break;
			case INTRO_SOUND:
				loadPlayer("intro.wav", (byte) INTRO_SOUND);
				break;
			case TIMER_SOUND:
				loadPlayer("timer.amr", (byte) TIMER_SOUND);
				break;
			case WIN_SOUND:
				loadPlayer("win.amr", (byte) WIN_SOUND);
				break;
			}
		} catch (Exception e) {
			System.out.println("Exception while loading Sound: " + e);
		}
	}

	/**
	 * method to play a sound
	 * 
	 */
	public final void play(byte type) {
		try {
			switch (type) {
			case MENU_SOUND:
				stopAll();
				if (menuPlayer == null) {
					loadSound((byte) MENU_SOUND);
				}
				if (menuPlayer == null) {
					break;
				}
				VolumeControl vc = (VolumeControl) menuPlayer.getControl("VolumeControl");
				// Scales the game level into VolumeControl's 0 to 100 range. For example, a level
				// of 2 gives 66 and 3 gives 99.
				vc.setLevel(game.volumeLevel * 33); // 0 here means min!, 100 means max volume!
				menuPlayer.start();

				break;
			case SELECT_SOUND:
				stopAll();
				if (selectPlayer == null) {
					loadSound((byte) SELECT_SOUND);
				}
				if (selectPlayer == null) {
					break;
				}
				vc = (VolumeControl) selectPlayer.getControl("VolumeControl");
				vc.setLevel(game.volumeLevel * 33); // 0 here means min!, 100 means max volume!
				selectPlayer.start();
				break;
			case INTRO_SOUND:
				stopAll();
				if (introPlayer == null) {
					loadSound((byte) INTRO_SOUND);
				}
				if (introPlayer == null) {
					break;
				}
				vc = (VolumeControl) introPlayer.getControl("VolumeControl");
				vc.setLevel(game.volumeLevel * 33); // 0 here means min!, 100 means max volume!
				introPlayer.start();
				break;
			case TIMER_SOUND:
				stopAll();
				if (timerPlayer == null) {
					loadSound((byte) TIMER_SOUND);
				}
				if (timerPlayer == null) {
					break;
				}
				vc = (VolumeControl) timerPlayer.getControl("VolumeControl");
				vc.setLevel(game.volumeLevel * 33); // 0 here means min!, 100 means max volume!
				timerPlayer.start();
				break;
			case WIN_SOUND:
				stopAll();
				if (winPlayer == null) {
					loadSound((byte) WIN_SOUND);
				}
				if (winPlayer == null) {
					break;
				}
				vc = (VolumeControl) winPlayer.getControl("VolumeControl");
				vc.setLevel(game.volumeLevel * 33); // 0 here means min!, 100 means max volume!
				winPlayer.start();
				break;
			}

		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  Stops all of the players.
	 */
	public final void stopAll() {
		try {
			if (menuPlayer != null) {
				menuPlayer.stop();
			}
			if (selectPlayer != null) {
				selectPlayer.stop();
			}
			if (introPlayer != null) {
				introPlayer.stop();
			}
			if (timerPlayer != null) {
				timerPlayer.stop();
			}
			if (winPlayer != null) {
				winPlayer.stop();
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  Creates and realizes the player for the given sound.
	 */
	private void loadPlayer(String sound, byte type) {
		try {
			stream = this.getClass().getResourceAsStream(sound);
			final String contentType = getContentType(sound);

			switch (type) {
			case MENU_SOUND:
				// Realizing here fetches and prepares the media now, so a later start has less
				// work to do.
				menuPlayer = Manager.createPlayer(stream, contentType);
				menuPlayer.realize();
				// -1 loops the menu and timer sounds until stopAll is called; the other sounds
				// play once.
				menuPlayer.setLoopCount(-1);
				break;
			case SELECT_SOUND:
				selectPlayer = Manager.createPlayer(stream, contentType);
				selectPlayer.realize();
				selectPlayer.setLoopCount(1);
				break;
			case INTRO_SOUND:
				introPlayer = Manager.createPlayer(stream, contentType);
				introPlayer.realize();
				introPlayer.setLoopCount(1);
				break;
			case TIMER_SOUND:
				timerPlayer = Manager.createPlayer(stream, contentType);
				timerPlayer.realize();
				timerPlayer.setLoopCount(-1);
				break;
			case WIN_SOUND:
				winPlayer = Manager.createPlayer(stream, contentType);
				winPlayer.realize();
				winPlayer.setLoopCount(1);
				break;
			}
		} catch (Exception e) {
			System.out.println("Exception in SoundManager " + e.toString());
		}
	}

	/**
	 * Guesses the MIME type of a file or stream based on the filename extension
	 * specified.
	 * 
	 * @param filename
	 *            The filename or URL whose extension we will guess the MIME type
	 *            from.
	 * @return The guessed MIME type, or <null> if a guess could not be made.
	 */
	private static String getContentType(String filename) {
		// Stays null for unknown extensions, and Manager.createPlayer then tries to work out the
		// type itself.
		String type = null;

		// Matches on the bare suffix, so the name does not need a dot before it.
		if (filename.endsWith("wav")) {
			type = "audio/x-wav";
		} else if (filename.endsWith("jts")) {
			type = "audio/x-tone-seq";
		} else if (filename.endsWith("mid")) {
			type = "audio/midi";
		} else if (filename.endsWith("amr")) {
			type = "audio/amr";
		}       else {
			System.out.println("Cannot guess content type from URL: " + filename);
		}

		return type;
	}

}
