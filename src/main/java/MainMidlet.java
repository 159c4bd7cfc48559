/*
 * Application entry point that holds the shared game objects for the other classes: the
 * constructor sets up the display and canvas and reads descriptor attributes. createObjects builds
 * the engine and menu before the records, so saved state can load into them. destroyApp writes the
 * scores, the settings and the engine state. The static constants are font sizes and colour
 * indices.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {

	public GameCanvas canvas;
	public GameEngine gameState;
	public MenuScreen menuScreen;
	public GameRecords records;
	public String version;
	public String gamename;
	public String publisher;
	public String publisherweb;
	public String publishersupport;
	
	public StringBuffer strBuff = new StringBuffer();
	public String ownerweb;
	public String ownerwap;
	public String vendor;//vendor
	public Display display;
    // Font sizes
		public static final int font14 = 14;
		public static final int font12 = 12;
		public static final int font16=16;
		public static final int font20=20;
		// Font color index
		public static final short RED14 = 0;
		public static final short DARKBROWN14 = 1;
		public static final short OCURLIGHT14 = 2;
		public static final short OCUR14 = 3;

		/**
		 * These are indices into separate per-size tables, so values repeat across sizes; BLACK16
		 * and YELLOW12 are both 2.
		 */
		public static final short OCUR = 0;
		public static final short WHITE12 = 1;
		public static final short YELLOW12 = 2;
		public static final short RED12 = 3;
		public static final short DARKBROWN12 = 4;
		public static final short BLACK12 = 5;
		public static final short BLACK16 = 2;
	public MainMidlet() {
		display = Display.getDisplay(this);
		canvas = new GameCanvas(this);
		getJadAttribute();
	}

	/**
	 * The records must be created last, because loading a saved record writes into gameState,
	 * menuScreen and canvas. If loading throws, the error is printed and records keeps its earlier
	 * value, which is null on the first call.
	 */
	public void createObjects() {
		gameState = new GameEngine(this);
		canvas.reset();
		menuScreen = new MenuScreen(this);
		canvas.reset();
		canvas.reset();
		try {
			records = GameRecords.create(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// firstRun may have just been restored from the scores store, so this check depends on the
		// load above.
		if (canvas.firstRun) {
			menuScreen.showIntro = false;
			canvas.showMenu(false);
		}
	}

	/**
	 * Runs on first start and again after each resume, so the canvas is shown again every time.
	 */
	public void startApp() {
		display.setCurrent(canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		// Saves scores, then settings, then the engine. Any exception, including one from a null
		// records, is printed and stops the rest.
		try {
			records.saveScores();
			records.saveSettings();
			canvas.engine.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * getAppProperty returns null for absent attributes; only the name is trimmed.
	 */
	public void getJadAttribute()
	{
		version = getAppProperty("MIDlet-Version");
		gamename = getAppProperty("MIDlet-Name");
		gamename=gamename.trim();
	   ownerweb = getAppProperty("Owner-Web");
	   ownerwap = getAppProperty("Owner-Wap");
	   vendor= getAppProperty("MIDlet-Vendor");
	}
}
