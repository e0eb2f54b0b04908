package fr.ac6.platform.core.buildsteps.tasks;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.definitions.IPlatformPackage;

import java.io.File;
import java.io.FileNotFoundException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Stand-in for the platform's shell task: runs sh on the task's script.
 */
public abstract class AbstractShellTask extends AbstractTask {

	private String scriptName;

	public AbstractShellTask() {
		super();
	}

	public AbstractShellTask(String name, IPlatformPackage source) {
		super(name, source);
	}

	public AbstractShellTask(String id, String name) {
		this.setName(name);
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	/** Returns the file of the named script, or null when there is none. */
	public abstract File getInternalScriptFile(String scriptName);

	/**
	 * Runs the script with sh; fails, logged, when there is no such script.
	 */
	@Override
	public int execute(String[] envp, IProgressMonitor monitor) {
		File script = this.getInternalScriptFile(this.scriptName);
		if (script == null) {
			PlatformPlugin.log(new FileNotFoundException("No script " + this.scriptName));
			return -1;
		}
		return this.run(envp, "sh", script.getPath());
	}
}
