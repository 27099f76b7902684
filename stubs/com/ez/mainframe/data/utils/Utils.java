// Stand-in for the host client's framework: names and statements of temporary tables, null values of results.
package com.ez.mainframe.data.utils;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.ServerType;

public class Utils {

	private static final String TEMP_PREFIX = "TMP_"; //$NON-NLS-1$

	/** @return the name of the temporary table on the server */
	public static String getTempTableName(ServerType dbEngine, String name) {
		return TEMP_PREFIX + name;
	}

	public static String getTempTableName(EZSourceConnection conn, String name) {
		return getTempTableName(conn.getProjectInfo().getDbEngine(), name);
	}

	public static String buildCreateTempTableStr(EZSourceConnection conn, String name, String column,
			EZSourceDataType type) {
		String sqlType = type == EZSourceDataType.Integer ? "int" : "varchar(255)"; //$NON-NLS-1$ //$NON-NLS-2$
		return "create table " + getTempTableName(conn, name) + " (" + column + " " + sqlType + ")";
	}

	/** @return null for a null, empty or "null" value, else the value */
	public static String filterNullValue(String value) {
		if (value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim())) { //$NON-NLS-1$
			return null;
		}
		return value;
	}
}
