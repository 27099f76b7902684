// Stand-in for the host client's database access: the direction and SQL type of a procedure parameter.
package com.ez.ezdao.api;

public class ParameterInfo {

	private final ParameterDirection direction;
	private final int sqlType;

	private ParameterInfo(ParameterDirection direction, int sqlType) {
		this.direction = direction;
		this.sqlType = sqlType;
	}

	public static ParameterInfo newParam(ParameterDirection direction, int sqlType) {
		return new ParameterInfo(direction, sqlType);
	}

	public int getSqlType() {
		return sqlType;
	}
}
