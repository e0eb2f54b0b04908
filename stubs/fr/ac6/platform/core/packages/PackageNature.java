/*
 * Overwrites .project with one that names only the project and this nature.
 */
package fr.ac6.platform.core.packages;

import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

/**
 * Stand-in for the platform's package nature: marks a project as a package in its .project file.
 */
public class PackageNature {

	public static final String NATURE_ID = "fr.ac6.platform.packageNature";

	public static void addNature(IProject project, IProgressMonitor monitor) throws CoreException {
		String description = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<projectDescription>\n\t<name>" + project.getName()
				+ "</name>\n\t<natures>\n\t\t<nature>" + NATURE_ID + "</nature>\n\t</natures>\n</projectDescription>\n";
		try {
			Files.writeString(project.getLocation().append(".project").toFile().toPath(), description);
		} catch (IOException e) {
			throw new CoreException(Status.error("Cannot add the package nature", e));
		}
	}
}
