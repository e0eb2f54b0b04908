/*
 * Registers the kernels given on the command line and makes the module and its project through the
 * registered factory. It then shows the Module page in a preference dialog and runs the build
 * sequence, followed by the package sequence only if the build returns 0.
 */
package fr.ac6.platform.example;

import fr.ac6.platform.c.core.AbstractBaremetalCPlatformPackage;
import fr.ac6.platform.core.FileWorkspace;
import fr.ac6.platform.core.PlatformManager;
import fr.ac6.platform.core.packages.AbstractPackageFactory;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.modules.core.ModulePlatformPackage;
import fr.ac6.platform.modules.ui.propertyPage.ModulePage;
import fr.ac6.platform.ui.dialogs.packageproperty.PackagePropertyPage;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Display;

/**
 * Example host for the modules plug-in, doing the host's part and no more. Arguments: the
 * workspace folder, the module's name, and kernels name:version:ARCH:CROSS_COMPILE[:BUILD_IN_SOURCE_TREE]
 * whose trees are the workspace folders of those names.
 */
public class ModuleExample {

	public static void main(String[] args) throws Exception {
		File workspace = new File(args[0]);
		FileWorkspace.setRoot(workspace);
		PlatformManager manager = PlatformManager.getDefault();
		for (int i = 2; i < args.length; i++) {
			String[] fields = args[i].split(":", -1);
			IPlatformPackage kernel = new AbstractBaremetalCPlatformPackage(fields[0], fields[1], "") {};
			String[] keys = { "ARCH", "CROSS_COMPILE", "BUILD_IN_SOURCE_TREE" };
			for (int k = 0; k < keys.length && k + 2 < fields.length; k++) {
				kernel.getSettingStore().addNewSetting(keys[k], keys[k], fields[k + 2], "internal");
			}
			manager.getListKernels().add(kernel);
		}

		IProgressMonitor monitor = new NullProgressMonitor();
		AbstractPackageFactory factory = (AbstractPackageFactory) manager.createExtension(ModulePlatformPackage.TYPE_ID);
		IPlatformPackage module = factory.createPackage(args[1], "1.0", "r0", workspace, monitor);

		Display display = Display.getDefault();
		PackagePropertyPage page = (PackagePropertyPage) manager.createExtension(ModulePage.PAGE_ID);
		page.setPackage(module);
		PreferenceManager pages = new PreferenceManager();
		pages.addToRoot(new PreferenceNode(ModulePage.PAGE_ID, page));
		new PreferenceDialog(null, pages).open();

		List<String[]> sequences = module.getTaskSequences();
		if (manager.runSequence(module, sequences.get(0), monitor) == 0) {
			manager.runSequence(module, sequences.get(1), monitor);
		}
		// Runs what the tasks posted, such as an error dialog, until it is closed.
		while (display.readAndDispatch()) {
		}
		display.dispose();
	}
}
