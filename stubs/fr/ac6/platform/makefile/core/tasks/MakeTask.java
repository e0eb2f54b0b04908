package fr.ac6.platform.makefile.core.tasks;

import fr.ac6.platform.core.buildsteps.tasks.AbstractTask;
import fr.ac6.platform.definitions.IPlatformPackage;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Stand-in for the makefile plug-in's make task: runs make in the package's project folder.
 */
public abstract class MakeTask extends AbstractTask {

	public MakeTask() {
		super();
	}

	public MakeTask(IPlatformPackage p) {
		this("Make", p);
	}

	public MakeTask(String name, IPlatformPackage p) {
		super(name, p);
	}

	@Override
	public int execute(String[] envp, IProgressMonitor monitor) {
		return this.run(envp, "make");
	}
}
