package fr.ac6.platform.ui.dialogs.packageproperty;

import fr.ac6.platform.definitions.IPlatformPackage;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Stand-in for the platform's package property page: a JFace preference page on the package
 * that the host hands it, whose widgets are filled once createContents has made them.
 */
public abstract class PackagePropertyPage extends PreferencePage {

	private IPlatformPackage platformPackage;

	public IPlatformPackage getPackage() {
		return this.platformPackage;
	}

	public void setPackage(IPlatformPackage platformPackage) {
		this.platformPackage = platformPackage;
	}

	/** Fills the widgets from the package. */
	public abstract void initializeContents();

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		this.initializeContents();
	}

	protected Label createLabel(Composite parent, int style, String text, String toolTip, Object layoutData) {
		Label label = new Label(parent, style);
		label.setText(text);
		label.setToolTipText(toolTip);
		label.setLayoutData(layoutData);
		return label;
	}
}
