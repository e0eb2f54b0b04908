package fr.ac6.platform.definitions;

import fr.ac6.platform.core.dependencies.IPackageDependency;
import fr.ac6.platform.core.settings.SettingStore;

import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;

/**
 * Stand-in for the platform's package: what the plug-in and the stand-in host call.
 */
public interface IPlatformPackage {

	String getId();

	String getName();

	String getVersion();

	String getTypeId();

	IProject getIProject();

	SettingStore getSettingStore();

	/** A fresh store holding the package's settings, given to its tasks' environment. */
	SettingStore getDynamicSettingStore();

	String getInternalInstallLoc();

	/** The task id sequences, in the order they were generated. */
	List<String[]> getTaskSequences();

	Set<IPackageDependency> getDependencies();

	void setDependencies(Set<IPackageDependency> dependencies);
}
