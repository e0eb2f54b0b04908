package fr.ac6.platform.core.buildsteps.tasks;

import java.io.File;

/**
 * Stand-in for the platform's install task: the host creates its tag parent folder before it runs.
 */
public interface IInstallTask {

	File getTagParentFolder();
}
