package fr.ac6.platform.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's split helpers: a package is split into its main, -dev and -doc
 * packages, each with the pattern of the installed paths it takes.
 */
public class SplitUtils {

	/** The split package names, separated by spaces. */
	public static String getDefaultSplittedPackages(String packageName) {
		return packageName + "-dev " + packageName + "-doc " + packageName;
	}

	/** The default pattern of each of the given split packages. */
	public static Map<String, String> getDefaultSplitMap(String packageName, String splittedPackages) {
		Map<String, String> splitMap = new LinkedHashMap<String, String>();
		for (String splitPackage : splittedPackages.split(" ")) {
			if (splitPackage.equals(packageName + "-dev")) {
				splitMap.put(splitPackage, "/usr/include /usr/lib/*.a");
			} else if (splitPackage.equals(packageName + "-doc")) {
				splitMap.put(splitPackage, "/usr/share/doc /usr/share/man");
			} else {
				splitMap.put(splitPackage, "/bin /sbin /lib /usr/bin /usr/sbin /usr/lib /etc");
			}
		}
		return splitMap;
	}

	/** The name of the setting that holds a split package's pattern. */
	public static String getPatternVarname(String splitPackage) {
		return "PATTERN_" + splitPackage;
	}
}
