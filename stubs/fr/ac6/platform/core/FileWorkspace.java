/*
 * Backs each resource handle with a proxy over a folder under the root; any method not listed
 * throws UnsupportedOperationException.
 */
package fr.ac6.platform.core;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.Path;

/**
 * Stand-in for the Eclipse workspace: projects and folders are the folders under a root that the
 * host sets, behind the core.resources interfaces; only the calls that the plug-in makes answer.
 */
public class FileWorkspace implements InvocationHandler {

	private static File root;

	private final File file;

	private final String fullPath;

	private FileWorkspace(File file, String fullPath) {
		this.file = file;
		this.fullPath = fullPath;
	}

	public static void setRoot(File root) {
		FileWorkspace.root = root.getAbsoluteFile();
	}

	public static File getRoot() {
		return FileWorkspace.root;
	}

	public static IProject getProject(String name) {
		return FileWorkspace.create(IProject.class, new File(FileWorkspace.root, name), "/" + name);
	}

	private static <T> T create(Class<T> type, File file, String fullPath) {
		return type.cast(Proxy.newProxyInstance(FileWorkspace.class.getClassLoader(), new Class<?>[] { type }, new FileWorkspace(file, fullPath)));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "exists":
			return this.file.isDirectory();
		case "create":
			this.file.mkdirs();
			return null;
		case "open":
		case "close":
		case "refreshLocal":
			return null;
		case "getName":
			return this.file.getName();
		case "getFolder":
			return FileWorkspace.create(IFolder.class, new File(this.file, (String) args[0]), this.fullPath + "/" + args[0]);
		case "getFullPath":
			return new Path(this.fullPath);
		case "getLocation":
			return new Path(this.file.getPath());
		case "getWorkspace":
			return FileWorkspace.create(IWorkspace.class, FileWorkspace.root, "/");
		case "getRoot":
			return FileWorkspace.create(IWorkspaceRoot.class, FileWorkspace.root, "/");
		case "getLocationURI":
			return this.file.toURI();
		case "equals":
			// Only the same proxy is equal here, whereas Eclipse resource handles with the same
			// full path and type are equal.
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		case "toString":
			return this.fullPath;
		default:
			throw new UnsupportedOperationException(method.getName());
		}
	}
}
