// Stand-in for the host client's framework: opens the client's projects.
package com.ez.mainframe.projects.info;

public interface IMFConnectionService {

	Object getProjectHandler(String projectName, Object options);
}
