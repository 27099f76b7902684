/*
 * Registers the default for the applications-limit preference in the plugin's preference store,
 * taking both the key and the value from PreferencesUtils.
 */
package com.ez.graphs.tws.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Preferences initializer
 * 
 */
public class TWSGraphPreferencesInitializer extends
		AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences
	 * ()
	 */
	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = PreferencesUtils.getPreferenceStore();
		// The cast is needed because getDefaultValue returns Object; the Integer 20 it gives for
		// this key is then unboxed for the int form of setDefault.
		store.setDefault(PreferencesUtils.APPLICATIONS_LIMIT,
				(Integer) PreferencesUtils
						.getDefaultValue(PreferencesUtils.APPLICATIONS_LIMIT));

	}

}
