// Stand-in for the Tom Sawyer graph library: an SVG image of a node, kept by its location.
package com.tomsawyer.graphicaldrawing.awt;

import java.net.URL;

public class TSESVGImage {

	private static boolean batikInitialized;

	private final URL url;

	public TSESVGImage(URL url) {
		this.url = url;
	}

	public static boolean isBatikInitialized() {
		return batikInitialized;
	}

	public static void initBatik() {
		batikInitialized = true;
	}

	@Override
	public String toString() {
		return String.valueOf(url).replaceAll(".*/", "");
	}
}
