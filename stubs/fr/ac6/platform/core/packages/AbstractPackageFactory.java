package fr.ac6.platform.core.packages;

import fr.ac6.platform.definitions.IPlatformPackage;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

/**
 * Stand-in for the platform's package factory: a package type's plug-in registers one in its
 * plugin.xml, and the host makes the type's packages and their projects through it.
 */
public abstract class AbstractPackageFactory {

	public abstract IPlatformPackage createNewPackage(String packageName, String packageVersion, String packageRev);

	protected abstract IProject newProject(IPlatformPackage p, File parentDirectory, IProgressMonitor monitor) throws OperationCanceledException;

	public abstract boolean isType(IProject proj);

	/**
	 * Makes a new package and its project in parentDirectory; null when no project could be had.
	 */
	public IPlatformPackage createPackage(String name, String version, String rev, File parentDirectory, IProgressMonitor monitor) {
		IPlatformPackage p = this.createNewPackage(name, version, rev);
		return this.newProject(p, parentDirectory, monitor) == null ? null : p;
	}
}
