/**
 * The menu's state, which GameRecords keeps in store "wordit".
 */
public class MenuScreen {
	// shared by every MenuScreen
	public static int menuState;

	/**
	 * Starts true; after startup has opened the menu, the test finds it false.
	 */
	public boolean showIntro = true;
	public boolean menuOpen;
	public boolean[] menuFlags = new boolean[5];

	public MenuScreen(MainMidlet midlet) {
	}
}
