package fr.ac6.platform;

/**
 * Stand-in for the platform's plug-in class: its log prints to the standard error.
 */
public class PlatformPlugin {

	public static void log(Throwable e) {
		e.printStackTrace();
	}
}
