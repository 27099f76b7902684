// Stand-in for the host client's framework: the id segment of a TWS application.
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceAppTWSSg extends EZSegment {

	private final String appId;
	private final String appName;

	public EZSourceAppTWSSg(String appId, String appName) {
		this.appId = appId;
		this.appName = appName;
	}

	public String getAppTWSName() {
		return appName;
	}
}
