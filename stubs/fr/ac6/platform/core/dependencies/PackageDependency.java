package fr.ac6.platform.core.dependencies;

/**
 * Stand-in for the platform's package dependency: a type (such as "buildtime"), the name of the
 * package depended on, and a version with its comparator; written and ordered as
 * "type name comparator version".
 */
public class PackageDependency implements IPackageDependency {

	private final String type;
	private final String name;
	private String versionComparator = "";
	private String version = "";

	public PackageDependency(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public void setVersionComparator(String versionComparator) {
		this.versionComparator = versionComparator;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int compareTo(IPackageDependency other) {
		return this.toString().compareTo(other.toString());
	}

	@Override
	public String toString() {
		return this.type + " " + this.name + " " + this.versionComparator + " " + this.version;
	}
}
