/*
 * Shell task for the modules install step: it is configured with the make_modules_install.sh
 * script by default and reports an _install folder under the package's project as its tag parent
 * folder.
 */
package fr.ac6.platform.modules.core.tasks;

import fr.ac6.platform.core.buildsteps.tasks.IInstallTask;
import fr.ac6.platform.definitions.IPlatformPackage;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

	public class ModulesInstallScriptTask extends AbstractModulesShellTask implements IInstallTask {
		
		public static final String SUPER_ID = "fr.ac6.platform.modules.task.makeModulesInstallTask";
		public static final String TASK_DESCRIPTION = "Install";
		public static final String MAKE_DEFAULT_SCRIPTNAME = "make_modules_install.sh";

		public ModulesInstallScriptTask() {
			super();
			this.setName(TASK_DESCRIPTION);
			this.setDescription(TASK_DESCRIPTION);
			this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
		}

		public ModulesInstallScriptTask(IPlatformPackage p) {
			super(TASK_DESCRIPTION, p);
			this.setDescription(TASK_DESCRIPTION);
			this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
		}

		public ModulesInstallScriptTask(String name, IPlatformPackage p) {
			super(name, p);
			this.setDescription(TASK_DESCRIPTION);
			this.setScriptName(MAKE_DEFAULT_SCRIPTNAME);
		}


		@Override
		public String getClassId() {
			return SUPER_ID;
		}
		
		
		@Override
		public File getTagParentFolder()
		{
			
			IProject proj = this.getSource().getIProject();
			
			// A project not yet in the workspace has no location, so the path is built from the
			// workspace root location plus the project's full path, e.g. root /ws and project p
			// give /ws/p/_install.
			if (proj.exists() == false)
			{
				IFolder folder = proj.getFolder("_install");
				IPath path = folder.getFullPath();
				String loc = path.toOSString();
				File workspaceFolder = new File(proj.getWorkspace().getRoot().getLocationURI());
				return new File(workspaceFolder, loc);
			}
			
			// An existing project uses its own location, which can lie outside the workspace root.
			return new File(proj.getLocation().toOSString(), "_install");
		}
	}
