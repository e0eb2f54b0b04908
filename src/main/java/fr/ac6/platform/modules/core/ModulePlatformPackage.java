/*
 * Builds a module platform package: each constructor sets the module type id, hands the build,
 * package and clean task id sequences to generateTaskSequence in that order, then seeds internal
 * settings. Seeding copies the static defaults, then adds the split package list and one pattern
 * setting per split package, with /lib/modules added to the main package's pattern. The parent
 * kernel values stay empty until the module property page fills them. getDynamicSettingStore
 * layers INSTALL_MOD_PATH onto the parent's dynamic store so later steps see this package's
 * internal install location.
 */
package fr.ac6.platform.modules.core;

import fr.ac6.platform.c.core.AbstractBaremetalCPlatformPackage;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.utils.SplitUtils;

import java.util.HashMap;
import java.util.Map;

public class ModulePlatformPackage extends AbstractBaremetalCPlatformPackage{
	
	public static final String TYPE_ID = "fr.ac6.platform.c.module";

	/**
	 * Task ids in build order: the module make task follows configure, and the modules install
	 * task comes before the sysroot is populated.
	 */
	public static final String[] DEFAULT_BUILD_SEQUENCE = {
		"fr.ac6.platform.default.task.fetchTask",
		"fr.ac6.platform.default.task.importTask",
		"fr.ac6.platform.default.task.resourcesTask",
		"fr.ac6.platform.default.task.patchTask",
		"fr.ac6.platform.default.task.configureTask",
		"fr.ac6.platform.modules.task.makeTask",
		"fr.ac6.platform.modules.task.makeModulesInstallTask",
		"fr.ac6.platform.default.task.populateSysrootTask",
		"fr.ac6.platform.label.task.buildTask"
		
	};
	
	/**
	 * The modules install task also leads the package sequence, ahead of the split and package
	 * steps.
	 */
	public static final String[] DEFAULT_PACKAGE_SEQUENCE = {
		"fr.ac6.platform.modules.task.makeModulesInstallTask",
		"fr.ac6.platform.default.task.splitTask",
		"fr.ac6.platform.default.task.packageTask",
		"fr.ac6.platform.label.task.buildTask"
	};
	
	public static final String[] DEFAULT_CLEAN_SEQUENCE = {
		"fr.ac6.platform.makefile.task.makeCleanTask",
		"fr.ac6.platform.label.task.cleanTask"
	};

	
	/**
	 * Defaults added to every new module package; parent_kernel, KERNEL_SRC and KDIR stay empty
	 * until a parent kernel is chosen on ModulePage.
	 */
	public static final Map<String, String> mapDefaultModuleSettings = new HashMap<String, String>();

	static {
		// Values keep their ${...} references unexpanded; nothing is resolved when the map is
		// built.
		mapDefaultModuleSettings.put(IModuleSetting.CROSS_COMPILE_FLAG, "${NATIVE_SYSROOT_LOC}/${compiler_loc}/usr/bin/${compiler_prefix}-");
		mapDefaultModuleSettings.put(IModuleSetting.ARCH_FLAG, "${arch_name}");
		mapDefaultModuleSettings.put(IModuleSetting.KERNEL_SRC, "");
		mapDefaultModuleSettings.put(IModuleSetting.KDIR, "");
		mapDefaultModuleSettings.put(IModuleSetting.PARENT_KERNEL_FLAG, "");
	}

	public ModulePlatformPackage(String name) {
		super(name);
		setTypeId(TYPE_ID);
		this.generateTaskSequence(ModulePlatformPackage.DEFAULT_BUILD_SEQUENCE);
		this.generateTaskSequence(ModulePlatformPackage.DEFAULT_PACKAGE_SEQUENCE);
		this.generateTaskSequence(ModulePlatformPackage.DEFAULT_CLEAN_SEQUENCE);
        // Runs only after the task sequences, and calls the overridable setDefaultSetting, so a
        // subclass override changes what new packages are seeded with.
        this.setDefaultSetting(mapDefaultModuleSettings);
	}
	
	public ModulePlatformPackage(String name, String version, String rev) {
		super(name, version, rev);
		setTypeId(TYPE_ID);
		this.generateTaskSequence(ModulePlatformPackage.DEFAULT_BUILD_SEQUENCE);
		this.generateTaskSequence(ModulePlatformPackage.DEFAULT_PACKAGE_SEQUENCE);
		this.generateTaskSequence(ModulePlatformPackage.DEFAULT_CLEAN_SEQUENCE);
        this.setDefaultSetting(mapDefaultModuleSettings);
	}

    /**
     * Adds one internal setting per default entry, passing the key for both of the first two
     * arguments, then the split package list and their patterns.
     */
    protected void setDefaultSetting(final Map<String, String> mapDefault) {
        for (final String key : mapDefault.keySet()) {
            /* Add setting in the package */
            this.getSettingStore().addNewSetting(
            		key,
            		key, 
            		mapDefault.get(key),
            		"internal");
        }
        
        /* Define the list of splitted packages */
        this.getSettingStore().addNewSetting( 
        		"splitted_packages",
        		"splitted_packages",
        		SplitUtils.getDefaultSplittedPackages(this.getName()),
        		"internal"
        );
        
        /* Add description for each packages to be splitted */
        Map<String, String> defaultSplitMap = SplitUtils.getDefaultSplitMap(this.getName(), SplitUtils.getDefaultSplittedPackages(this.getName()));
        
        /* Add /lib/modules to the pattern of the main package */
		defaultSplitMap.put(this.getName(), defaultSplitMap.get(this.getName()) + " /lib/modules");
		
        // Each entry becomes an internal setting named by SplitUtils.getPatternVarname; the main
        // package's entry already has the suffix, e.g. a default pattern "X" is stored as "X
        // /lib/modules".
        for (final String key : defaultSplitMap.keySet()) { 
                final String patternVarname = SplitUtils.getPatternVarname(key);
                final String patternVarvalue = defaultSplitMap.get(key);
                this.getSettingStore().addNewSetting(
                                patternVarname,
                                patternVarname,
                                patternVarvalue,
                                "internal"
                );
        }
    }
    

	
	@Override
	public SettingStore getDynamicSettingStore() {
		SettingStore store = super.getDynamicSettingStore();
		
		// Each call adds INSTALL_MOD_PATH to the store returned by the superclass, pointing at
		// this package's internal install location.
		store.addNewSetting(IModuleSetting.INSTALL_MOD_PATH_FLAG, IModuleSetting.INSTALL_MOD_PATH_FLAG, this.getInternalInstallLoc(), "internal");
	
		return store;
	}

}
