// Stand-in for the host client's database access: the database servers a project can be on.
package com.ez.ezsource.connection;

public enum ServerType {
	SqlServer, Db2, Db2Z
}
