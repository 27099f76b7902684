/*
 * Builds a grid-style preference page with one integer field that edits the applications-limit
 * preference. The field editor framework loads, checks and saves the value through the store set
 * in the constructor, under the same key that the initializer gives a default of 20.
 */
package com.ez.graphs.tws.preferences.pages;

import com.ez.graphs.internal.Messages;
import com.ez.graphs.tws.preferences.PreferencesUtils;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class defines the TWS graph page in the preferences
 *  
 */
public class TWSGraphPreferencesPage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	private Composite parent;
	private IntegerFieldEditor applicationsLimit;

	/**
	 * Constructor
	 */
	public TWSGraphPreferencesPage() {
		// GRID lays out each field editor's label and control in columns, which is why the spacer
		// label below spans two columns.
		super(GRID);
		setPreferenceStore(PreferencesUtils.getPreferenceStore());
		setDescription(Messages.getString(TWSGraphPreferencesPage.class, "page.description"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	@Override
	protected void createFieldEditors() {
		
		parent = getFieldEditorParent();

		// A blank label across both columns leaves an empty row above the limit field.
		Label lblSpace = new Label(parent, SWT.H_SCROLL);
		lblSpace.setText("");
		GridData lblDataSpace = new GridData(SWT.FILL, SWT.CENTER, true, false);
		lblDataSpace.horizontalSpan = 2;
		lblSpace.setLayoutData(lblDataSpace);

		applicationsLimit = new IntegerFieldEditor(
				PreferencesUtils.APPLICATIONS_LIMIT,
				Messages.getString(TWSGraphPreferencesPage.class,
						"apps.limit.label"), parent);
		// Any value from 0 up to Integer.MAX_VALUE is accepted; text outside that range, or text
		// that is not a number, shows the error message built below with MAX_VALUE filled in.
		applicationsLimit.setValidRange(0, Integer.MAX_VALUE);
		String errorMessageIntegerField = Messages
				.getString(TWSGraphPreferencesPage.class,
						"generic.integer.limit.error.message",
						new Object[] { Integer.valueOf(Integer.MAX_VALUE) });
		applicationsLimit.setErrorMessage(errorMessageIntegerField);
		addField(applicationsLimit);
	}
}
