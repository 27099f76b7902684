// Stand-in for the host client's framework: the id segment of a JCL job (resource type 22).
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceJobIDSg extends EZSegment {

	private final String jobName;
	private final String jobId;
	private final int resourceType;
	private final String memberName;
	private boolean deleted;

	public EZSourceJobIDSg(String jobName, String jobId, int resourceType, String memberName) {
		this.jobName = jobName;
		this.jobId = jobId;
		this.resourceType = resourceType;
		this.memberName = memberName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
