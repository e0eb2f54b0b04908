package org.eclipse.cdt.managedbuilder.core;

/**
 * Stand-in for CDT's build configuration.
 */
public interface IConfiguration {

	IToolChain getToolChain();

	IConfiguration getParent();
}
