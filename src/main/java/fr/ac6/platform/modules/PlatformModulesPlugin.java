package fr.ac6.platform.modules;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The modules plug-in: gives access to its own scripts and to the workbench shell.
 */
public class PlatformModulesPlugin {

	/**
	 * Returns the file of the plug-in's scripts/<scriptName>, which may not exist.
	 */
	public static File getInternalScriptFile(String scriptName) throws URISyntaxException, IOException {
		File pluginRoot = new File(PlatformModulesPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		return new File(pluginRoot, "scripts/" + scriptName).getCanonicalFile();
	}

	/**
	 * Returns the active shell of the display, or null when no shell is active.
	 */
	public static Shell getActiveWorkbenchShell() {
		return Display.getDefault().getActiveShell();
	}
}
