package fr.ac6.platform.core.dependencies;

/**
 * Stand-in for the platform's package dependency, ordered so that a package keeps them sorted.
 */
public interface IPackageDependency extends Comparable<IPackageDependency> {

	void setVersionComparator(String versionComparator);

	void setVersion(String version);
}
