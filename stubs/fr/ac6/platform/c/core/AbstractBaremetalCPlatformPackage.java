/*
 * Keeps the name and version, drops rev, leaves the type id null until setTypeId, and takes its
 * project from the FileWorkspace folder named after the package.
 */
package fr.ac6.platform.c.core;

import fr.ac6.platform.core.FileWorkspace;
import fr.ac6.platform.core.dependencies.IPackageDependency;
import fr.ac6.platform.core.settings.SettingStore;
import fr.ac6.platform.definitions.IPlatformPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;

/**
 * Stand-in for the platform's C package: a named package whose project is the workspace folder
 * of its name, with its settings, dependencies and generated task sequences.
 */
public abstract class AbstractBaremetalCPlatformPackage implements IPlatformPackage {

	private final String name;
	private final String version;
	private String typeId;
	private final SettingStore settingStore = new SettingStore();
	private final List<String[]> taskSequences = new ArrayList<String[]>();
	private Set<IPackageDependency> dependencies = new TreeSet<IPackageDependency>();

	public AbstractBaremetalCPlatformPackage(String name) {
		this(name, "", "");
	}

	public AbstractBaremetalCPlatformPackage(String name, String version, String rev) {
		this.name = name;
		this.version = version;
	}

	public String getId() {
		return this.name;
	}

	public String getName() {
		return this.name;
	}

	public String getVersion() {
		return this.version;
	}

	public String getTypeId() {
		return this.typeId;
	}

	protected void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public IProject getIProject() {
		return FileWorkspace.getProject(this.getId());
	}

	public SettingStore getSettingStore() {
		return this.settingStore;
	}

	public SettingStore getDynamicSettingStore() {
		SettingStore store = new SettingStore();
		store.getMapInternalSettings().putAll(this.settingStore.getMapInternalSettings());
		return store;
	}

	public String getInternalInstallLoc() {
		return this.getIProject().getLocation().append("_install").toOSString();
	}

	protected void generateTaskSequence(String[] taskIds) {
		this.taskSequences.add(taskIds);
	}

	public List<String[]> getTaskSequences() {
		return this.taskSequences;
	}

	public Set<IPackageDependency> getDependencies() {
		return this.dependencies;
	}

	public void setDependencies(Set<IPackageDependency> dependencies) {
		this.dependencies = dependencies;
	}
}
