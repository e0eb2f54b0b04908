package org.eclipse.cdt.managedbuilder.core;

/**
 * Stand-in for CDT's tool-chain.
 */
public interface IToolChain {

	String getBaseId();
}
