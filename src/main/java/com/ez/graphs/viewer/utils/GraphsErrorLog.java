package com.ez.graphs.viewer.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The error log of the graphs plug-in.
 */
public class GraphsErrorLog {

	private static final Logger L = LoggerFactory.getLogger(GraphsErrorLog.class);

	public static void err(String message, Throwable throwable) {
		L.error(message, throwable);
	}
}
