// Stand-in for the host client's framework: a wizard that keeps the values its pages set.
package com.ez.report.application.ui.wizard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class PrepareReportWizard extends Wizard {

	private final Map<String, Object> values = new HashMap<>();

	private boolean forward = true;

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getList(String key) {
		Object value = values.get(key);
		if (value == null || value instanceof List) {
			return (List) value;
		}
		return new ArrayList((Collection) value);
	}

	public Map<String, Object> getValues() {
		return new HashMap<>(values);
	}

	public String getSelectedPath() {
		return (String) values.get("selected path"); //$NON-NLS-1$
	}

	/** keeps whether the dialog goes to a later page or back to an earlier one */
	public void setChangeDirection(IWizardPage currentPage, IWizardPage nextPage) {
		List<IWizardPage> pages = List.of(getPages());
		forward = pages.indexOf(nextPage) > pages.indexOf(currentPage);
	}

	@Override
	public boolean performFinish() {
		return true;
	}
}
