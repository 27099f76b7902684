// Stand-in for the host client's framework: the id segment of a TWS job.
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceJobTWSSg extends EZSegment {

	private final String appId;
	private final String jobNr;
	private final String jobName;

	public EZSourceJobTWSSg(String appId, String jobNr, String jobName) {
		this.appId = appId;
		this.jobNr = jobNr;
		this.jobName = jobName;
	}

	public String getTWSJobName() {
		return jobName;
	}
}
