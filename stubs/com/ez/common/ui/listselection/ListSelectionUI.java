// Stand-in for the host client's framework: two lists, the available elements and the selected ones.
package com.ez.common.ui.listselection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class ListSelectionUI {

	private final Group availableGroup;
	private final Group selectedGroup;
	private final org.eclipse.swt.widgets.List availableList;
	private final org.eclipse.swt.widgets.List selectedList;
	private final Button addButton;
	private final Button removeButton;
	private final int maxSelectionNumber;
	private final List<Object> available = new ArrayList<>();
	private final List<Object> selected = new ArrayList<>();
	private final List<ListChangeListener> listeners = new ArrayList<>();
	private boolean readOnly;
	private boolean selectionReadOnly;

	private ListSelectionUI(Builder builder) {
		this.maxSelectionNumber = builder.maxSelectionNumber;
		Composite composite = new Composite(builder.parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		availableGroup = new Group(composite, SWT.NONE);
		availableGroup.setLayout(new GridLayout());
		availableGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		availableList = new org.eclipse.swt.widgets.List(availableGroup, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		availableList.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout());
		addButton = new Button(buttons, SWT.PUSH);
		addButton.setText("Add >"); //$NON-NLS-1$
		addButton.addListener(SWT.Selection, e -> add(availableList.getSelectionIndices()));
		removeButton = new Button(buttons, SWT.PUSH);
		removeButton.setText("< Remove"); //$NON-NLS-1$
		removeButton.addListener(SWT.Selection, e -> remove(getSelectedIndices()));
		selectedGroup = new Group(composite, SWT.NONE);
		selectedGroup.setLayout(new GridLayout());
		selectedGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		selectedList = new org.eclipse.swt.widgets.List(selectedGroup, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		selectedList.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public void setLeftGroupLabel(String label) {
		availableGroup.setText(label);
	}

	public void setRightGroupLabel(String label) {
		selectedGroup.setText(label);
	}

	public void addChangeListener(ListChangeListener listener) {
		listeners.add(listener);
	}

	/** Shows these elements as available, none selected. */
	public void setAvailable(List<?> elements) {
		available.clear();
		available.addAll(elements);
		selected.clear();
		refresh();
		fireChange();
	}

	public List<Object> getSelObjectList() {
		return new ArrayList<>(selected);
	}

	/** Moves the available elements at these indices to the selected ones, no more than the maximum allows. */
	public void add(int[] indices) {
		if (readOnly) {
			return;
		}
		List<Object> toAdd = new ArrayList<>();
		for (int index : indices) {
			toAdd.add(available.get(index));
		}
		for (Object element : toAdd) {
			if (maxSelectionNumber > 0 && selected.size() >= maxSelectionNumber) {
				break;
			}
			available.remove(element);
			selected.add(element);
		}
		refresh();
		fireChange();
	}

	public void remove(int[] indices) {
		if (selectionReadOnly) {
			return;
		}
		List<Object> toRemove = new ArrayList<>();
		for (int index : indices) {
			toRemove.add(selected.get(index));
		}
		selected.removeAll(toRemove);
		available.addAll(toRemove);
		refresh();
		fireChange();
	}

	private int[] getSelectedIndices() {
		return selectedList.getSelectionIndices();
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		availableList.setEnabled(!readOnly);
		addButton.setEnabled(!readOnly);
	}

	public void setSelectionReadOnly(boolean selectionReadOnly) {
		this.selectionReadOnly = selectionReadOnly;
		selectedList.setEnabled(!selectionReadOnly);
		removeButton.setEnabled(!selectionReadOnly);
	}

	private void refresh() {
		availableList.setItems(names(available));
		selectedList.setItems(names(selected));
	}

	private static String[] names(List<Object> elements) {
		String[] names = new String[elements.size()];
		for (int i = 0; i < names.length; i++) {
			Object element = elements.get(i);
			names[i] = element instanceof Listable ? ((Listable) element).getListableName() : String.valueOf(element);
		}
		return names;
	}

	private void fireChange() {
		for (ListChangeListener listener : new ArrayList<>(listeners)) {
			listener.listChangeEventHappend(new ListChangeEvent(this));
		}
	}

	public static class Builder {

		private final Composite parent;
		private int maxSelectionNumber;

		public Builder(Composite parent) {
			this.parent = parent;
		}

		public Builder useFilters(boolean useFilters) {
			return this;
		}

		public Builder operationWorker(WizardLongOpeerationHandler handler) {
			return this;
		}

		public Builder maxSelectionNumber(int maxSelectionNumber) {
			this.maxSelectionNumber = maxSelectionNumber;
			return this;
		}

		public ListSelectionUI createInstance() {
			return new ListSelectionUI(this);
		}
	}
}
