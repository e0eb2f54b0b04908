/*
 * Replaces the shared kernel list with two fake kernels, builds the page that plugin.xml registers
 * on a shell, and drives its kernel tree by hand. It checks the table showing the checked kernel's
 * values and what performOk stores in the settings and dependencies. It also checks that
 * performDefaults restores the stored choice and that unchecking every kernel clears it.
 */
package fr.ac6.platform.modules.ui.propertyPage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ac6.platform.c.core.AbstractBaremetalCPlatformPackage;
import fr.ac6.platform.core.PlatformManager;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.modules.core.ModulePlatformPackage;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

/**
 * The Module page, as registered in plugin.xml, shows the kernels and stores the checked one.
 */
class ModulePageTest {

	@Test
	void pageShowsChecksAndStoresTheParentKernel() throws Exception {
		List<IPlatformPackage> kernels = PlatformManager.getDefault().getListKernels();
		// The kernel list belongs to the singleton manager, so it is emptied before the two test
		// kernels go in.
		kernels.clear();
		kernels.add(kernel("linux", "5.10", "arm", "arm-linux-", null));
		// "other" has BUILD_IN_SOURCE_TREE set to false, which gives a KDIR of its tree plus
		// /_build below; "linux" has no such setting.
		kernels.add(kernel("other", "6.1", "arm64", "aarch64-linux-", "false"));
		IPlatformPackage p = new ModulePlatformPackage("mod");
		SettingStore store = p.getSettingStore();
		store.getSetting("parent_kernel").setValue("linux");

		ModulePage page = (ModulePage) PlatformManager.getDefault().createExtension(ModulePage.PAGE_ID);
		page.setPackage(p);
		Shell shell = new Shell();
		page.createControl(shell);
		Tree tree = find(shell, Tree.class);
		Table table = find(shell, Table.class);
		TreeItem[] items = tree.getItems();
		// Items follow the kernel list order, with the name in column 0 and the version in column
		// 1.
		assertEquals("other 6.1", items[1].getText(0) + " " + items[1].getText(1));
		// The stored parent_kernel "linux" makes the first item start checked.
		assertTrue(items[0].getChecked());
		assertEquals("ARCH=arm CROSS_COMPILE=arm-linux- KERNEL_SRC=${WORKSPACE_LOC}/linux", rows(table));

		tree.setSelection(items[0]);
		// setChecked sends no event in SWT, so the Selection event with detail CHECK that a click
		// would send is posted by hand.
		items[1].setChecked(true);
		Event check = new Event();
		check.item = items[1];
		check.detail = SWT.CHECK;
		tree.notifyListeners(SWT.Selection, check);
		// Checking a second kernel unchecks the first, leaving one checked item.
		assertFalse(items[0].getChecked());
		assertEquals("ARCH=arm64 CROSS_COMPILE=aarch64-linux- KERNEL_SRC=${WORKSPACE_LOC}/other", rows(table));

		assertTrue(page.performOk());
		// Stored values keep ${WORKSPACE_LOC} unexpanded.
		assertEquals("other arm64 aarch64-linux- ${WORKSPACE_LOC}/other ${WORKSPACE_LOC}/other/_build", String.join(" ",
				store.getValue("parent_kernel"), store.getValue("ARCH"), store.getValue("CROSS_COMPILE"), store.getValue("KERNEL_SRC"), store.getValue("KDIR")));
		// One buildtime dependency on the kernel at its exact version, which PackageDependency
		// writes as type, name, comparator and version.
		assertEquals("[buildtime other equals 6.1]", p.getDependencies().toString());

		items[0].setChecked(true);
		items[1].setChecked(false);
		// performDefaults drops the unsaved checks above and checks the stored kernel, other,
		// again.
		page.performDefaults();
		assertTrue(tree.getItems()[1].getChecked());
		assertFalse(tree.getItems()[0].getChecked());

		tree.getItems()[1].setChecked(false);
		page.performOk();
		// With no kernel checked, performOk stores an empty parent_kernel and leaves no
		// dependency.
		assertEquals("", store.getValue("parent_kernel"));
		assertTrue(p.getDependencies().isEmpty());
		shell.dispose();
	}

	private static IPlatformPackage kernel(String name, String version, String arch, String crossCompile, String buildInSourceTree) {
		IPlatformPackage kernel = new AbstractBaremetalCPlatformPackage(name, version, "") {};
		kernel.getSettingStore().addNewSetting("ARCH", "ARCH", arch, "internal");
		kernel.getSettingStore().addNewSetting("CROSS_COMPILE", "CROSS_COMPILE", crossCompile, "internal");
		// null leaves the setting out entirely, unlike the string "false".
		if (buildInSourceTree != null) {
			kernel.getSettingStore().addNewSetting("BUILD_IN_SOURCE_TREE", "BUILD_IN_SOURCE_TREE", buildInSourceTree, "internal");
		}
		return kernel;
	}

	private static String rows(Table table) {
		return Arrays.stream(table.getItems()).map(item -> item.getText(0) + "=" + item.getText(1)).collect(Collectors.joining(" "));
	}

	private static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control child : parent.getChildren()) {
			// Searches depth-first over the children in order, and the first match wins.
			T found = type.isInstance(child) ? type.cast(child) : child instanceof Composite ? find((Composite) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
