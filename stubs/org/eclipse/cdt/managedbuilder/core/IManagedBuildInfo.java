package org.eclipse.cdt.managedbuilder.core;

/**
 * Stand-in for CDT's managed build information of a project.
 */
public interface IManagedBuildInfo {

	IConfiguration getDefaultConfiguration();
}
