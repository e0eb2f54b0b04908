/*
 * Runs the module package's task sequences through PlatformManager.runSequence against a temporary
 * workspace. The workspace holds two makefiles whose recipes echo the make variables they receive
 * into files, so each test can read back what the tasks passed. Sequence 0 builds and installs,
 * and sequence 1 installs again. The install task's folder and its handling of a missing script
 * are checked on their own.
 */
package fr.ac6.platform.modules.core.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import fr.ac6.platform.core.FileWorkspace;
import fr.ac6.platform.core.PlatformManager;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.modules.core.ModulePlatformPackage;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The build and package sequences, as the host runs them, make and install the module.
 */
class ModuleTasksTest {

	@TempDir
	Path workspace;

	IPlatformPackage module;

	@BeforeEach
	void setUp() throws Exception {
		// WORKSPACE_LOC in the task environment and every project location are read from this
		// root, so it is set before anything else.
		FileWorkspace.setRoot(this.workspace.toFile());
		Files.createDirectories(this.workspace.resolve("kernel"));
		// The recipe writes ARCH and M to INSTALL_MOD_PATH/installed, so the asserts below can
		// check that the install task passes the module folder as M and mod/_install as the
		// install path.
		Files.writeString(this.workspace.resolve("kernel/Makefile"), "modules_install:\n\techo $(ARCH) $(M) > $(INSTALL_MOD_PATH)/installed\n");
		Files.createDirectories(this.workspace.resolve("mod"));
		Files.writeString(this.workspace.resolve("mod/Makefile"), "all:\n\techo $(ARCH) $(CROSS_COMPILE) $(KERNEL_SRC) $(KDIR) > built\n");
		this.module = new ModulePlatformPackage("mod", "1.0", "r0");
	}

	@Test
	void buildSequenceRefusesWithoutParentKernel() throws Exception {
		// With parent_kernel unset, the build sequence fails with -1 and mod/built is never
		// written.
		assertEquals(-1, this.run(0));
		assertFalse(Files.exists(this.workspace.resolve("mod/built")));
	}

	@Test
	void buildAndPackageSequencesMakeAndInstallTheModule() throws Exception {
		SettingStore store = this.module.getSettingStore();
		store.getSetting("parent_kernel").setValue("kernel");
		store.getSetting("ARCH").setValue("arm");
		store.getSetting("CROSS_COMPILE").setValue("arm-linux-");
		// The host expands ${WORKSPACE_LOC} from the workspace root, so with a root of /tmp/w,
		// make sees /tmp/w/kernel here and in KDIR.
		store.getSetting("KERNEL_SRC").setValue("${WORKSPACE_LOC}/kernel");
		store.getSetting("KDIR").setValue("${WORKSPACE_LOC}/kernel");
		assertEquals(0, this.run(0));
		String kernel = this.workspace.resolve("kernel").toString();
		assertEquals("arm arm-linux- " + kernel + " " + kernel + "\n", Files.readString(this.workspace.resolve("mod/built")));
		Path installed = this.workspace.resolve("mod/_install/installed");
		assertEquals("arm " + this.workspace.resolve("mod") + "\n", Files.readString(installed));

		// Removing the marker shows that sequence 1 reruns the install by itself.
		Files.delete(installed);
		assertEquals(0, this.run(1));
		assertEquals("arm " + this.workspace.resolve("mod") + "\n", Files.readString(installed));
	}

	@Test
	void installTaskFolderAndMissingScript() {
		ModulesInstallScriptTask task = new ModulesInstallScriptTask(new ModulePlatformPackage("ghost"));
		assertEquals(this.workspace.resolve("ghost/_install").toFile(), task.getTagParentFolder());

		task = new ModulesInstallScriptTask(this.module);
		task.setScriptName("missing.sh");
		// A script the plug-in does not have gives null, and execute then logs and returns -1
		// without starting sh.
		assertNull(task.getInternalScriptFile("missing.sh"));
		assertEquals(-1, task.execute(new String[0], new NullProgressMonitor()));
	}

	private int run(int sequence) throws Exception {
		return PlatformManager.getDefault().runSequence(this.module, this.module.getTaskSequences().get(sequence), new NullProgressMonitor());
	}
}
