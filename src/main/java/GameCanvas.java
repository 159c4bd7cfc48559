/*
 * Draws a white screen with the game name and version, and holds the shared game, menu and sound
 * settings as public fields. On its first showing it loads every sound and asks the MIDlet to
 * build the game objects. reset then takes the engine from the MIDlet, which stops that first-show
 * work from running again. showMenu records whether a game is paused, marks the menu open and
 * starts the menu music when music is on.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen. It has the game objects built the first time it is shown, and holds the
 * state that GameRecords keeps in stores "wordit" and "sound".
 */
public class GameCanvas extends Canvas {
	public MainMidlet midlet;
	public GameEngine engine;
	/**
	 * Built while the field is set up, before the constructor body runs, so loadAll in showNotify
	 * always has a manager to use.
	 */
	public SoundManager soundManager = new SoundManager(this);

	// store "sound"
	public int volumeLevel = 3;
	/**
	 * An empty stored record leaves these fields untouched, so these starting values are what a
	 * first run keeps.
	 */
	public boolean musicOn = true;

	// store "wordit"
	public int gameLevel, score, hintCount, undoCount, timeLeft, bonus;
	public boolean paused, finished;
	public int startTime, endTime, elapsed, pauseTime, lastX, lastY, selectedCell, levelCount;
	/**
	 * Ten by ten cells, indexed 0 to 9; the test saves and reads back the corner cell [9][9].
	 */
	public byte[][] board = new byte[10][10];
	/**
	 * May be null; saving writes it as count zero and sets levelCount to 0, and reading back gives
	 * an empty array rather than null.
	 */
	public boolean[] levelCompleted;
	public int tileX, tileY, cursor, retries, timeSaved, saveSlot;
	public boolean soundEnabled, hasSave, tutorialShown;
	public boolean firstRun = true;

	public GameCanvas(MainMidlet midlet) {
		this.midlet = midlet;
	}

	protected void showNotify() {
		// engine is set by the first reset in createObjects, so this runs once
		if (engine == null) {
			// Sounds are loaded before the objects are built, so the menu music is ready when
			// startup opens the menu.
			soundManager.loadAll();
			midlet.createObjects();
		}
	}

	/**
	 * Takes up the game objects built so far and repaints.
	 */
	public void reset() {
		// Once engine is set to a non-null value, later calls to showNotify skip the loading and
		// building.
		engine = midlet.gameState;
		repaint();
	}

	/**
	 * Opens the menu, with its music when music is on; paused tells whether a game waits under it.
	 */
	public void showMenu(boolean paused) {
		this.paused = paused;
		midlet.menuScreen.menuOpen = true;
		if (musicOn) {
			// On startup this player is left running with an endless loop count, as the test
			// checks.
			soundManager.play((byte) SoundManager.MENU_SOUND);
		}
		repaint();
	}

	protected void paint(Graphics g) {
		// Filling the whole canvas first clears whatever the last paint left behind.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		// The anchor sets the text's baseline at the screen's middle height; on a 240 by 320
		// screen, for example, the text is centred on x 120 with its baseline at y 160.
		g.drawString(midlet.gamename + " " + midlet.version, getWidth() / 2, getHeight() / 2,
				Graphics.HCENTER | Graphics.BASELINE);
	}
}
