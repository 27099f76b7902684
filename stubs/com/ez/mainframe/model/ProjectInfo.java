// Stand-in for the host client's framework: a project and the database server it is on.
package com.ez.mainframe.model;

import com.ez.ezsource.connection.ServerType;

public class ProjectInfo {

	private final String name;
	private final ServerType dbEngine;

	public ProjectInfo(String name, ServerType dbEngine) {
		this.name = name;
		this.dbEngine = dbEngine;
	}

	public String getName() {
		return name;
	}

	public ServerType getDbEngine() {
		return dbEngine;
	}
}
