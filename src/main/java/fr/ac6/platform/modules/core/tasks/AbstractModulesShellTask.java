/*
 * Base for module shell tasks: subclasses supply their task id through getClassId and can look up
 * scripts bundled with the modules plugin.
 */
package fr.ac6.platform.modules.core.tasks;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.core.buildsteps.tasks.AbstractShellTask;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.modules.PlatformModulesPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

public abstract class AbstractModulesShellTask extends AbstractShellTask {

	public abstract String getClassId();
	
	public AbstractModulesShellTask() { 
		super(); 
	}
	
	public AbstractModulesShellTask(String name, IPlatformPackage source) {
		super(name, source);
	}
	
	public AbstractModulesShellTask(String id, String name) {
		super(id, name);
	}
	
	/**
	 * Get the given script file from the package scripts
	 */
	public File getInternalScriptFile(String scriptName) {
		File scriptFile;
		// Returns null when the script is absent or the lookup fails with a URI or I/O error,
		// which is logged, so callers must check for null.
		try {
			scriptFile = PlatformModulesPlugin.getInternalScriptFile(scriptName);
			if(!scriptFile.exists()) {
				return null;
			} else {
				return scriptFile;
			}
		} catch (URISyntaxException e) {
			PlatformPlugin.log(e);
			return null;
		} catch (IOException e) {
			PlatformPlugin.log(e);
			return null;
		}
	}
	
}
