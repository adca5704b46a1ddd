/*
 * Holds one shared static flag, isAppRunning, which starts out false.
 */
package android.engine;

public class Config {
	public static boolean isAppRunning;
}
