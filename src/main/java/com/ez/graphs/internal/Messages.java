package com.ez.graphs.internal;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message texts of the graphs plug-in, keyed by the simple name of the class that asks for them.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.ez.graphs.internal.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(Class<?> clazz, String key) {
		String fullKey = clazz.getSimpleName() + "." + key; //$NON-NLS-1$
		try {
			return RESOURCE_BUNDLE.getString(fullKey);
		} catch (MissingResourceException e) {
			return '!' + fullKey + '!';
		}
	}

	public static String getString(Class<?> clazz, String key, Object[] params) {
		return MessageFormat.format(getString(clazz, key), params);
	}
}
