/*
 * Factory that makes module platform packages and their workspace projects, and recognises module
 * projects by the base id of their CDT managed build toolchain.
 */
package fr.ac6.platform.modules.factory;

import fr.ac6.platform.core.packages.AbstractPackageFactory;
import fr.ac6.platform.core.packages.PackageNature;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.modules.core.ModulePlatformPackage;

import java.io.File;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

public class ModulePackageFactory extends AbstractPackageFactory{

	@Override
	public IPlatformPackage createNewPackage(String packageName, String packageVersion, String packageRev) {
		return new ModulePlatformPackage(packageName, packageVersion, packageRev);
	}

	@Override
	protected IProject newProject(IPlatformPackage p, File parentDirectory, IProgressMonitor monitor) throws OperationCanceledException {
		try {
			// A missing parent directory yields null before any project is touched; an already
			// existing project is returned as is, without adding the package nature.
			if (parentDirectory.exists() == false) {
				return null;
			}
			
			final IProject project = p.getIProject();
			if (project.exists() == true) {
				return project;
			}
	
			monitor.beginTask("Create Module project into workspace (please wait...)", IProgressMonitor.UNKNOWN);
			
			// Creates, opens, tags with the package nature and refreshes the project, then closes
			// it, so a newly made project is returned closed.
			project.create(monitor);
			project.open(monitor);
			PackageNature.addNature(project, monitor);
			project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			project.close(monitor);
			
			monitor.done();
			
			return project;
		} catch (CoreException e) {
			e.printStackTrace();
			monitor.done();
		}
		return null;

	}

	@Override
	public boolean isType(IProject proj) {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(proj);

		if (info == null) return false;

		// Only the default configuration is checked; missing build info, configuration or
		// toolchain all give false.
		IConfiguration config = info.getDefaultConfiguration();

		if (config == null) return false;

		IToolChain toolchain = config.getToolChain();

		if (toolchain == null) { // there is no toolchain, so we check the parent
			toolchain = config.getParent().getToolChain();
		}
		
		if (toolchain == null)  return false;
		
		return toolchain.getBaseId().equals("fr.ac6.linux.module.toolchain.gnu.cross.base");
	}
}
