/*
 * Setting keys shared by module packages, their tasks and the property page that copies values
 * from a chosen parent kernel.
 */
package fr.ac6.platform.modules.core;

public interface IModuleSetting {

	public final static String PARENT_KERNEL_FLAG = "parent_kernel";
	public final static String ARCH_FLAG = "ARCH";
	public final static String CROSS_COMPILE_FLAG = "CROSS_COMPILE";
	public final static String INSTALL_MOD_PATH_FLAG = "INSTALL_MOD_PATH";
	public final static String KERNEL_SRC = "KERNEL_SRC";
	public final static String KDIR = "KDIR";
	
}
