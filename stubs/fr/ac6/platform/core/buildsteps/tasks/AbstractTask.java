package fr.ac6.platform.core.buildsteps.tasks;

import fr.ac6.platform.PlatformPlugin;
import fr.ac6.platform.definitions.IPlatformPackage;

import java.io.IOException;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Stand-in for the platform's task: one step of a package's task sequence, whose commands run in
 * the package's project folder.
 */
public abstract class AbstractTask {

	private IPlatformPackage source;
	private String name;
	private String description;

	public AbstractTask() {
	}

	public AbstractTask(String name, IPlatformPackage source) {
		this.name = name;
		this.source = source;
	}

	/** The id that the task is registered under. */
	public abstract String getClassId();

	/** Runs the task with the given environment (NAME=value) and returns its exit code. */
	public abstract int execute(String[] envp, IProgressMonitor monitor);

	public IPlatformPackage getSource() {
		return this.source;
	}

	public IPlatformPackage getPackage() {
		return this.source;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Runs a command in the package's project folder with only the given environment, its output
	 * shown; returns its exit code, or -1 when it could not be run.
	 */
	protected int run(String[] envp, String... command) {
		ProcessBuilder builder = new ProcessBuilder(command).inheritIO();
		builder.directory(this.source.getIProject().getLocation().toFile());
		Map<String, String> environment = builder.environment();
		environment.clear();
		for (String variable : envp) {
			int equals = variable.indexOf('=');
			environment.put(variable.substring(0, equals), variable.substring(equals + 1));
		}
		try {
			return builder.start().waitFor();
		} catch (IOException | InterruptedException e) {
			PlatformPlugin.log(e);
			return -1;
		}
	}
}
