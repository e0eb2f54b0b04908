package fr.ac6.platform.core;

import fr.ac6.platform.core.buildsteps.tasks.AbstractTask;
import fr.ac6.platform.core.buildsteps.tasks.IInstallTask;
import fr.ac6.platform.definitions.IPlatformPackage;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the platform's manager, doing the host's part: it knows the kernel packages,
 * creates what the plug-ins' plugin.xml files register and runs a package's task sequences.
 */
public class PlatformManager {

	private static final PlatformManager DEFAULT = new PlatformManager();

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\w+)\\}");

	private final List<IPlatformPackage> listKernels = new ArrayList<IPlatformPackage>();

	private Map<String, String> extensions;

	public static PlatformManager getDefault() {
		return PlatformManager.DEFAULT;
	}

	public List<IPlatformPackage> getListKernels() {
		return this.listKernels;
	}

	/**
	 * Returns the class registered under the id by a plugin.xml, or null when none is.
	 */
	private Class<?> getExtensionClass(String id) throws Exception {
		if (this.extensions == null) {
			this.extensions = new HashMap<String, String>();
			for (URL url : Collections.list(PlatformManager.class.getClassLoader().getResources("plugin.xml"))) {
				try (InputStream in = url.openStream()) {
					NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
					for (int i = 0; i < elements.getLength(); i++) {
						Element element = (Element) elements.item(i);
						if (element.hasAttribute("id") && element.hasAttribute("class")) {
							this.extensions.put(element.getAttribute("id"), element.getAttribute("class"));
						}
					}
				}
			}
		}
		String className = this.extensions.get(id);
		return className == null ? null : Class.forName(className);
	}

	/**
	 * Creates the factory or page registered under the id, or returns null when none is.
	 */
	public Object createExtension(String id) throws Exception {
		Class<?> type = this.getExtensionClass(id);
		return type == null ? null : type.getConstructor().newInstance();
	}

	/**
	 * Runs the tasks of a sequence in order, printing each id and result: ids that no plug-in
	 * registers are reported and skipped, an install task's tag parent folder is made first.
	 * Returns the result of the first task that fails, else 0.
	 */
	public int runSequence(IPlatformPackage p, String[] taskIds, IProgressMonitor monitor) throws Exception {
		String[] envp = this.getEnvironment(p);
		for (String id : taskIds) {
			Class<?> type = this.getExtensionClass(id);
			if (type == null) {
				System.out.println(id + ": not registered here, skipped");
				continue;
			}
			AbstractTask task = (AbstractTask) type.getConstructor(IPlatformPackage.class).newInstance(p);
			if (task instanceof IInstallTask) {
				((IInstallTask) task).getTagParentFolder().mkdirs();
			}
			int result = task.execute(envp, monitor);
			System.out.println(id + ": " + result);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	/**
	 * The process's environment and every setting of the package's dynamic store, ${NAME}
	 * expanded from those settings and WORKSPACE_LOC.
	 */
	private String[] getEnvironment(IPlatformPackage p) {
		Map<String, String> values = new TreeMap<String, String>();
		values.put("WORKSPACE_LOC", FileWorkspace.getRoot().getPath());
		p.getDynamicSettingStore().getMapInternalSettings().forEach((key, setting) -> values.put(key, setting.getValue()));
		Map<String, String> environment = new TreeMap<String, String>(System.getenv());
		values.forEach((key, value) -> environment.put(key, VARIABLE.matcher(value)
				.replaceAll(variable -> Matcher.quoteReplacement(values.getOrDefault(variable.group(1), variable.group())))));
		return environment.entrySet().stream().map(entry -> entry.getKey() + "=" + entry.getValue()).toArray(String[]::new);
	}
}
