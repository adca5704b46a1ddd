package android.engine;

/**
 * Links and names the engine shares. The three master links, the buy link and the free apps page
 * point at the master server's stand-in on this machine (stubs/master, see the README).
 */
public class AppConstants {

	// Set by a paid purchase; MainMenu rebuilds itself on its next resume and clears it.
	public static boolean appPurchased = false;

	public static String free_apps_url = "http://localhost:8642/free_apps.html";

	// Tried in turn by AboutUsMenu.hitMasterLink; one stand-in server answers for all three.
	public static String primaryMasterLink = "http://localhost:8642/master.txt";
	public static String secondaryMasterLink = "http://localhost:8642/master.txt";
	public static String thirdMasterLink = "http://localhost:8642/master.txt";

	// Answers "paid" once the purchase went through.
	public static String buyAppLink = "http://localhost:8642/buy.txt";

	public static String feedbackMailId = "feedback@localhost";

	// The downloaded update, on external storage.
	public static String updatedFileName = "ImageStripperUpdate.apk";
}
