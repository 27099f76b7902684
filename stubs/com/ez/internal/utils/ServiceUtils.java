// Stand-in for the host client's framework: the registry of the client's services.
package com.ez.internal.utils;

import java.util.HashMap;
import java.util.Map;

public class ServiceUtils {

	private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

	public static void registerService(Class<?> type, Object service) {
		SERVICES.put(type, service);
	}

	public static Object getService(Class<?> type) {
		return SERVICES.get(type);
	}
}
