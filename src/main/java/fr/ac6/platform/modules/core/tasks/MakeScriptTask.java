/*
 * Make task for module packages that refuses to run until a parent kernel is set; otherwise it
 * defers to the inherited make execution.
 */
package fr.ac6.platform.modules.core.tasks;

import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.makefile.core.tasks.MakeTask;
import fr.ac6.platform.modules.PlatformModulesPlugin;
import fr.ac6.platform.modules.core.IModuleSetting;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class MakeScriptTask extends MakeTask{
	
	public static final String SUPER_ID = "fr.ac6.platform.modules.task.makeTask";

	public MakeScriptTask() {
		super();
	}

	public MakeScriptTask(IPlatformPackage p) {
		super(p);
	}


	public MakeScriptTask(String name, IPlatformPackage p) {
		super(name, p);
	}


	@Override
	public String getClassId() {
		return SUPER_ID;
	}

	
	@Override
	public int execute(String[] envp, IProgressMonitor monitor) {
		// Every module package gets the parent_kernel setting, empty until a kernel is chosen.
		String parentKernel = this.getPackage().getSettingStore().getMapInternalSettings().get(IModuleSetting.PARENT_KERNEL_FLAG).getValue();
		if(parentKernel == null || parentKernel.isEmpty()) {
			
			// The error dialog is queued on the UI thread with asyncExec, so execute returns -1 at
			// once without waiting for the user and without running make.
			Display.getDefault().asyncExec(new Runnable() {			
				@Override
				public void run() {
					MessageDialog.openError(PlatformModulesPlugin.getActiveWorkbenchShell(), "Compile Module Error", "Please select a parent kernel");
				}
			});
			return -1;
		}
			// With a non-empty parent kernel the superclass result is returned unchanged.
			return super.execute(envp, monitor);
	}

}
