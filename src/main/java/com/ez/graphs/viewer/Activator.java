package com.ez.graphs.viewer;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The graphs plug-in: its preference store and its images.
 */
public class Activator {

	private static final Logger L = LoggerFactory.getLogger(Activator.class);

	private static final String PREFERENCES_FILE = ".tws-graph.prefs"; //$NON-NLS-1$

	private static Activator plugin;

	private PreferenceStore preferenceStore;

	public static synchronized Activator getDefault() {
		if (plugin == null) {
			plugin = new Activator();
		}
		return plugin;
	}

	/**
	 * @return the plug-in's store, kept in the user's home folder
	 */
	public synchronized IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			File file = new File(System.getProperty("user.home"), PREFERENCES_FILE); //$NON-NLS-1$
			preferenceStore = new PreferenceStore(file.getPath());
			if (file.exists()) {
				try {
					preferenceStore.load();
				} catch (IOException e) {
					L.warn("could not read the preferences from " + file, e);
				}
			}
		}
		return preferenceStore;
	}

	/**
	 * @param path the image's path inside the plug-in
	 * @return its descriptor, the missing image's when there is no such file
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		URL url = Activator.class.getResource("/" + path); //$NON-NLS-1$
		if (url == null) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
		return ImageDescriptor.createFromURL(url);
	}
}
