// Stand-in for the host client's framework: the id segment naming a project.
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;
import com.ez.mainframe.model.ProjectInfo;

public class EZSourceProjectIDSg extends EZSegment {

	private final ProjectInfo projectInfo;

	public EZSourceProjectIDSg(ProjectInfo projectInfo) {
		this.projectInfo = projectInfo;
	}

	public String getProjectName() {
		return projectInfo.getName();
	}

	public ProjectInfo getProjectInfo() {
		return projectInfo;
	}
}
