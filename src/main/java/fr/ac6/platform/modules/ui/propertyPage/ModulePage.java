/*
 * Property page that lets the user pick one parent kernel for a module package and copies its
 * build settings into the package. createContents builds the kernel tree and an info table;
 * initializeContents, which needs both widgets, caches the package's ISetting objects, lists every
 * kernel from PlatformManager and checks the one whose id matches parent_kernel. Checking a kernel
 * shows its ARCH, CROSS_COMPILE and KERNEL_SRC values; performOk writes the choice back through
 * the cached settings and replaces the package dependencies. performDefaults rebuilds the widgets
 * from the stored settings, discarding unsaved checks.
 */
package fr.ac6.platform.modules.ui.propertyPage;

import fr.ac6.platform.core.PlatformManager;
import fr.ac6.platform.core.dependencies.IPackageDependency;
import fr.ac6.platform.core.dependencies.PackageDependency;
import fr.ac6.platform.core.settings.ISetting;
import fr.ac6.platform.definitions.IPlatformPackage;
import fr.ac6.platform.modules.core.IModuleSetting;
import fr.ac6.platform.ui.dialogs.packageproperty.PackagePropertyPage;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class ModulePage extends PackagePropertyPage{

	public static final String PAGE_ID = "fr.ac6.platform.modules.ui.propertyPage.ModulePage";
	
	public final static String PAGE_TITLE = "Module";
	
	public final static String PAGE_DESCRIPTION = "General option for module package";
	
	public static final String TABLE_NAME_COLUMN = "Name";
	public static final String TABLE_VERSION_COLUMN = "Version";

	/** Widget used to select the parent kernel */
	private Tree kernelTree;
	
	private Table infoTable;
	
	/**
	 * Cached in initializeContents and written in performOk; the next four hold the values copied
	 * from the chosen kernel.
	 */
	private ISetting parentKernelSetting;
	
	private ISetting parentArchSetting;
	
	private ISetting parentCrossCompilerSetting;
	
	private ISetting parentKernelSrcSetting;
	
	private ISetting parentKdirSetting;
	
	
	public ModulePage() {
		super();
	}

	@Override
	public String getTitle() {
		return PAGE_TITLE;
	}


	@Override
	public String getDescription() {
		return PAGE_DESCRIPTION;
	}

	
	@Override
	public Control createContents(final Composite parent) {

		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());

		final GridLayout compositeLayout = new GridLayout();
		// Both widgets span the two equal columns, each grabbing extra space.
		compositeLayout.numColumns = 2;
		compositeLayout.makeColumnsEqualWidth = true;
		compositeLayout.marginHeight = 0;
		compositeLayout.marginWidth = 0;
		compositeLayout.marginRight = 5;
		composite.setLayout(compositeLayout);
		composite.layout(true, true);

				
		/* Label for the kernel selection */
		final Label label = this.createLabel(composite, SWT.LEFT, "Select the parent kernel project:", null, new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		label.setFont(composite.getFont());

		/* Define list of available kernels */
		kernelTree = new Tree(composite, SWT.SINGLE | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		kernelTree.setHeaderVisible(true);
		kernelTree.setLinesVisible(true);
		
		GridData kernelGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		kernelTree.setLayoutData(kernelGridData);
		
		// SWT.SINGLE limits selection, not check marks, so this listener clears every other
		// top-level item whenever a check box is toggled.
		kernelTree.addListener(SWT.Selection, new Listener() {
	        public void handleEvent(Event e) {
	        	final Tree tree = (Tree) e.widget;
	        	final TreeItem item;
	        	if (e.detail == SWT.CHECK) {
	        		item = (TreeItem) e.item;
	        		/* Only one kernel can be checked at a time */
	        		for (TreeItem childitem : tree.getItems())
	        			if(childitem != item)
	        				childitem.setChecked(false);
	        		
	        		IPlatformPackage kernelPkg = (IPlatformPackage) item.getData();
	        		
        			// The info table is refilled for the toggled kernel, with KERNEL_SRC shown as
        			// the path performOk will store, e.g. ${WORKSPACE_LOC}/<kernel id>.
        			infoTable.removeAll();
        			
        			TableItem infoItem = new TableItem(infoTable, SWT.NONE);
	        		infoItem.setText(0, IModuleSetting.ARCH_FLAG);
	        		infoItem.setText(1, kernelPkg.getSettingStore().getValue(IModuleSetting.ARCH_FLAG));
	        		
	        		infoItem = new TableItem(infoTable, SWT.NONE);
	        		infoItem.setText(0, IModuleSetting.CROSS_COMPILE_FLAG);
	        		infoItem.setText(1, kernelPkg.getSettingStore().getValue(IModuleSetting.CROSS_COMPILE_FLAG));
	        		
	        		infoItem = new TableItem(infoTable, SWT.NONE);
	        		infoItem.setText(0, IModuleSetting.KERNEL_SRC);
	        		infoItem.setText(1, "${WORKSPACE_LOC}/"+kernelPkg.getId());
	        		
	        	}
	        }
	      });


		TreeColumn columnName = new TreeColumn(kernelTree, SWT.LEFT, 0);
		columnName.setText(TABLE_NAME_COLUMN);
		columnName.setWidth(250);
		
		TreeColumn columnVersion = new TreeColumn(kernelTree, SWT.LEFT, 1);
		columnVersion.setText(TABLE_VERSION_COLUMN);
		columnVersion.setWidth(250);
		
		// The table's two columns hold setting name and value; it has no header and is filled only
		// by the tree listener and initializeContents.
		infoTable = new Table(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		infoTable.setLinesVisible(true);		
		GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		infoTable.setLayoutData(tableGridData);

		TableColumn varColumn = new TableColumn(infoTable, SWT.LEFT, 0);
		varColumn.setWidth(150);
		
		TableColumn valueColumn = new TableColumn(infoTable, SWT.LEFT, 1);
		valueColumn.setWidth(250);
		
		return composite;
	}

	
	@Override
	public void initializeContents() {
		// Settings are fetched from the module package's store by key; performOk later mutates
		// these same objects.
		parentKernelSetting = getPackage().getSettingStore().getSetting(IModuleSetting.PARENT_KERNEL_FLAG);	
		parentArchSetting = getPackage().getSettingStore().getSetting(IModuleSetting.ARCH_FLAG);
		parentCrossCompilerSetting = getPackage().getSettingStore().getSetting(IModuleSetting.CROSS_COMPILE_FLAG);	
		parentKernelSrcSetting = getPackage().getSettingStore().getSetting(IModuleSetting.KERNEL_SRC);	
		parentKdirSetting = getPackage().getSettingStore().getSetting(IModuleSetting.KDIR);	
		
		// parent_kernel is among the package's default settings. An empty value matches no kernel,
		// so nothing is checked.
		String kernelId = parentKernelSetting.getValue();
		
		for (IPlatformPackage kernelPkg : PlatformManager.getDefault().getListKernels()) {
			TreeItem item = new TreeItem(kernelTree, SWT.NONE);
			item.setText(0, kernelPkg.getName());
			item.setText(1, kernelPkg.getVersion());
			item.setData(kernelPkg);
			// Only the matching kernel gets a check mark and info rows, so the table starts empty
			// when none matches.
			if (kernelPkg.getId().equals(kernelId)) {
				item.setChecked(true);
				
				TableItem infoItem = new TableItem(infoTable, SWT.NONE);
	        	infoItem.setText(0, IModuleSetting.ARCH_FLAG);
	        	infoItem.setText(1, kernelPkg.getSettingStore().getValue(IModuleSetting.ARCH_FLAG));
	        		
	        	infoItem = new TableItem(infoTable, SWT.NONE);
	        	infoItem.setText(0, IModuleSetting.CROSS_COMPILE_FLAG);
	        	infoItem.setText(1, kernelPkg.getSettingStore().getValue(IModuleSetting.CROSS_COMPILE_FLAG));
	        		
	        	infoItem = new TableItem(infoTable, SWT.NONE);
	        	infoItem.setText(0, IModuleSetting.KERNEL_SRC);
	        	infoItem.setText(1, "${WORKSPACE_LOC}/"+kernelPkg.getId());
	        		
			}
        }
	}

	@Override
	public boolean performOk() {
		// getCheckedKernelItem returns only a checked item, so null here means no kernel is
		// chosen.
		TreeItem item = getCheckedKernelItem();
		
		// Starts empty each time, so setDependencies below drops any earlier dependencies and
		// keeps at most the one on the chosen kernel.
		Set<IPackageDependency> depList = new TreeSet<IPackageDependency>();
		
		if (item != null) {
			if (item.getChecked()) {
				IPlatformPackage kernelPkg = (IPlatformPackage) item.getData();
				// The dependency is buildtime and requires exactly the kernel's version, e.g.
				// kernel name K at version 1.0 with comparator equals.
				IPackageDependency dependency = new PackageDependency("buildtime", kernelPkg.getName());
                dependency.setVersionComparator("equals");
                dependency.setVersion(kernelPkg.getVersion());
				depList.add(dependency);
				parentKernelSetting.setValue(kernelPkg.getId());
				
				/* Copy settings from the parent kernel */
				parentArchSetting.setValue(kernelPkg.getSettingStore().getValue(IModuleSetting.ARCH_FLAG));
				parentCrossCompilerSetting.setValue(kernelPkg.getSettingStore().getValue(IModuleSetting.CROSS_COMPILE_FLAG));
				
				parentKernelSrcSetting.setValue("${WORKSPACE_LOC}/"+kernelPkg.getId());
				String kdir = null;
				// KDIR points at the kernel's _build subfolder only when BUILD_IN_SOURCE_TREE is
				// exactly "false"; e.g. id k gives ${WORKSPACE_LOC}/k/_build, while any other
				// value, including the "true" passed as the fallback, gives ${WORKSPACE_LOC}/k.
				String buildInSrc = kernelPkg.getSettingStore().getValue("BUILD_IN_SOURCE_TREE", "true");
				if(buildInSrc != null && buildInSrc.equals("false")) {
					kdir = "${WORKSPACE_LOC}/"+kernelPkg.getId()+"/_build";
				} else {
					kdir = "${WORKSPACE_LOC}/"+kernelPkg.getId();
				}
				parentKdirSetting.setValue(kdir);
				
				/* Update local settings from parent kernel settings */
				getPackage().getSettingStore().getMapInternalSettings().put(IModuleSetting.ARCH_FLAG, parentArchSetting);
				getPackage().getSettingStore().getMapInternalSettings().put(IModuleSetting.CROSS_COMPILE_FLAG, parentCrossCompilerSetting);
				
				getPackage().getSettingStore().getMapInternalSettings().put(IModuleSetting.KERNEL_SRC, parentKernelSrcSetting);
				getPackage().getSettingStore().getMapInternalSettings().put(IModuleSetting.KDIR, parentKdirSetting);
			}
		} else {
			// With nothing checked only parent_kernel is cleared; ARCH, CROSS_COMPILE, KERNEL_SRC
			// and KDIR keep their earlier values.
			parentKernelSetting.setValue("");
		}
		getPackage().setDependencies(depList);
		// parent_kernel goes back into the internal settings map on every OK, and MakeScriptTask
		// reads it there before running make, so an empty value blocks the build.
		getPackage().getSettingStore().getMapInternalSettings().put(IModuleSetting.PARENT_KERNEL_FLAG, parentKernelSetting);
		
		// Always returns true, so the page never vetoes closing.
		return true;
	}
	
	private TreeItem getCheckedKernelItem() {
		// Only top-level items are scanned, which is all initializeContents creates; the first
		// checked one wins.
		for (TreeItem item : kernelTree.getItems()) {
			if (item.getChecked()) {
				return item;
			}
		}
		return null;
	}
	
	@Override
	protected void performDefaults() {
		// Both widgets are emptied first because initializeContents only appends items.
		kernelTree.removeAll();
		infoTable.removeAll();
		initializeContents();
	}

}
