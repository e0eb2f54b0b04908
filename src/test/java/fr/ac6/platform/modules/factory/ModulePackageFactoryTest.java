/*
 * Gets the factory that plugin.xml registers under the module type id, through the stub
 * PlatformManager, and checks what it makes in a temporary workspace. The checks cover a new
 * package's type id, its three task sequences and its default settings. They also cover project
 * creation under a new, an existing and a missing parent folder, and recognition of module
 * projects from the toolchain in their .cproject.
 */
package fr.ac6.platform.modules.factory;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.ac6.platform.core.FileWorkspace;
import fr.ac6.platform.core.PlatformManager;
import fr.ac6.platform.core.packages.AbstractPackageFactory;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.modules.core.ModulePlatformPackage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The factory that plugin.xml registers makes module packages and their projects, and
 * recognises module projects.
 */
class ModulePackageFactoryTest {

	@TempDir
	File workspace;

	AbstractPackageFactory factory;

	@BeforeEach
	void setUp() throws Exception {
		FileWorkspace.setRoot(this.workspace);
		// createExtension gives null when no plugin.xml on the class path registers the id, and
		// every test would then fail on a null factory.
		this.factory = (AbstractPackageFactory) PlatformManager.getDefault().createExtension(ModulePlatformPackage.TYPE_ID);
	}

	@Test
	void newPackageHasModuleSequencesAndSettings() {
		IPlatformPackage p = this.factory.createNewPackage("mod", "1.0", "r0");
		assertEquals("fr.ac6.platform.c.module", p.getTypeId());
		assertEquals(3, p.getTaskSequences().size());
		// The sixth id of the build sequence must be the modules plug-in's make task.
		assertEquals("fr.ac6.platform.modules.task.makeTask", p.getTaskSequences().get(0)[5]);
		assertArrayEquals(ModulePlatformPackage.DEFAULT_PACKAGE_SEQUENCE, p.getTaskSequences().get(1));
		assertArrayEquals(ModulePlatformPackage.DEFAULT_CLEAN_SEQUENCE, p.getTaskSequences().get(2));
		SettingStore store = p.getSettingStore();
		// Defaults keep their ${...} references unexpanded; they are resolved only when the host
		// builds a task environment.
		assertEquals("${arch_name}", store.getValue("ARCH"));
		assertEquals("${NATIVE_SYSROOT_LOC}/${compiler_loc}/usr/bin/${compiler_prefix}-", store.getValue("CROSS_COMPILE"));
		// The joined string is empty only if all three settings exist with empty values, since a
		// missing one would add "null".
		assertEquals("", store.getValue("KERNEL_SRC") + store.getValue("KDIR") + store.getValue("parent_kernel"));
		assertEquals("mod-dev mod-doc mod", store.getValue("splitted_packages"));
		// Only the main package's pattern ends with /lib/modules, so the built modules go to mod
		// and not to mod-dev.
		assertTrue(store.getValue("PATTERN_mod").endsWith(" /lib/modules"));
		assertFalse(store.getValue("PATTERN_mod-dev").contains("/lib/modules"));
	}

	@Test
	void newProjectIsCreatedWithNatureOrKeptOrRefused() throws Exception {
		assertEquals("mod", this.factory.createPackage("mod", "1.0", "r0", this.workspace, new NullProgressMonitor()).getName());
		assertTrue(Files.readString(this.workspace.toPath().resolve("mod/.project")).contains("<nature>fr.ac6.platform.packageNature</nature>"));

		new File(this.workspace, "kept").mkdir();
		// An existing folder is kept as it is: the package is still returned, but no .project is
		// written.
		assertEquals("kept", this.factory.createPackage("kept", "1.0", "r0", this.workspace, new NullProgressMonitor()).getName());
		assertFalse(new File(this.workspace, "kept/.project").exists());

		// A parent folder that does not exist gives null, and no folder is made for the package.
		assertNull(this.factory.createPackage("lost", "1.0", "r0", new File(this.workspace, "missing"), new NullProgressMonitor()));
		assertFalse(new File(this.workspace, "lost").exists());
	}

	@Test
	void isTypeReadsTheToolChainOfTheDefaultConfiguration() throws Exception {
		String module = "<toolChain superClass=\"fr.ac6.linux.module.toolchain.gnu.cross.base\"/>";
		assertTrue(this.isType("<configuration id=\"a\">" + module + "</configuration>"));
		// Configuration a has no toolchain but names b as its parent, and b's module toolchain is
		// enough.
		assertTrue(this.isType("<configuration id=\"a\" parent=\"b\"/><configuration id=\"b\">" + module + "</configuration>"));
		assertFalse(this.isType("<configuration id=\"a\"><toolChain superClass=\"cdt.managedbuild.toolchain.gnu.base\"/></configuration>"));
		// null writes no .cproject at all, and that must read as not a module project.
		assertFalse(this.isType(null));
	}

	private boolean isType(String configurations) throws Exception {
		// A fresh, uniquely named folder for each call keeps the cases from sharing a .cproject;
		// the folder name is the project name.
		Path project = Files.createTempDirectory(this.workspace.toPath(), "p");
		if (configurations != null) {
			Files.writeString(project.resolve(".cproject"), "<cproject>" + configurations + "</cproject>");
		}
		return this.factory.isType(FileWorkspace.getProject(project.getFileName().toString()));
	}
}
