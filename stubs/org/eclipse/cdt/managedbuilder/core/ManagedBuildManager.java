package org.eclipse.cdt.managedbuilder.core;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stand-in for CDT's managed build manager: reads a project's build information from its
 * .cproject file, whose first configuration is the default one.
 */
public class ManagedBuildManager {

	/**
	 * Returns the project's build information, or null when it has no readable .cproject.
	 */
	public static IManagedBuildInfo getBuildInfo(IProject project) {
		File file = project.getLocation().append(".cproject").toFile();
		if (!file.isFile()) {
			return null;
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			return new BuildObject(root, root);
		} catch (IOException | SAXException | ParserConfigurationException e) {
			return null;
		}
	}

	/**
	 * An element of the .cproject file, seen as the build information, a configuration or its
	 * tool-chain.
	 */
	private static class BuildObject implements IManagedBuildInfo, IConfiguration, IToolChain {

		private final Element root;

		private final Element element;

		BuildObject(Element root, Element element) {
			this.root = root;
			this.element = element;
		}

		/** The first element of the tag under this one whose attribute is the value, or null. */
		private BuildObject find(Element scope, String tag, String attribute, String value) {
			NodeList nodes = scope.getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++) {
				Element found = (Element) nodes.item(i);
				if (attribute == null || found.getAttribute(attribute).equals(value)) {
					return new BuildObject(this.root, found);
				}
			}
			return null;
		}

		public IConfiguration getDefaultConfiguration() {
			return this.find(this.element, "configuration", null, null);
		}

		public IToolChain getToolChain() {
			return this.find(this.element, "toolChain", null, null);
		}

		/** The configuration of the file whose id is this one's parent attribute, or null. */
		public IConfiguration getParent() {
			return this.find(this.root, "configuration", "id", this.element.getAttribute("parent"));
		}

		/** The id of the tool-chain definition that this one is made from. */
		public String getBaseId() {
			return this.element.getAttribute("superClass");
		}
	}
}
