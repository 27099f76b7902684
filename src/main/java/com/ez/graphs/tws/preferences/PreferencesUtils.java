package com.ez.graphs.tws.preferences;

import com.ez.graphs.viewer.Activator;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Preferences utilities
 * 
 */
public class PreferencesUtils {

	/**
	 * Applications limit
	 */
	public static final String APPLICATIONS_LIMIT = "Applications limit"; //$NON-NLS-1$
	/**
	 * Default value for applications limit is 20
	 */
	public static final int INTEGER_DEF_VALUE_20 = 20;

	/**
	 * Method retrieving preference store for Activator
	 * 
	 * @return perferences store
	 */
	public static IPreferenceStore getPreferenceStore() {
		Activator activator = Activator.getDefault();
		// Stays null when no activator instance is available, so callers must handle a null store.
		IPreferenceStore ret = null;
		if (activator != null) {
			ret = activator.getPreferenceStore();
		}
		return ret;
	}

	/**
	 * Method getting default value
	 * 
	 * @param preferenceID
	 * @return the default value, or null for an unknown preference
	 */
	public static final Object getDefaultValue(String preferenceID) {
		if (preferenceID != null) {
			// Matching ignores case; a null or any other ID yields null.
			if (preferenceID.equalsIgnoreCase(APPLICATIONS_LIMIT)) {
				return INTEGER_DEF_VALUE_20;
			}
		}
		return null;
	}
}
