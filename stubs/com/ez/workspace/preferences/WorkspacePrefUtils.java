// Stand-in for the host client's framework: the client's own preferences, at their defaults.
package com.ez.workspace.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class WorkspacePrefUtils {

	private static PreferenceStore store;

	public static synchronized IPreferenceStore getPreferenceStore() {
		if (store == null) {
			store = new PreferenceStore();
			store.setDefault("callgraphLimitExceed", 5); //$NON-NLS-1$
			store.setDefault("callgraphLevelsLimitedPreference", false); //$NON-NLS-1$
		}
		return store;
	}
}
