// Stand-in for the project's repository database server: a connection to the project's database (H2, SQL Server mode).
package com.ez.ezsource.connection;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezdao.api.ParameterInfo;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProjectInfo;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EZSourceConnection {

	private final Connection connection;
	private final ProjectInfo projectInfo;

	public EZSourceConnection(Connection connection, ProjectInfo projectInfo) {
		this.connection = connection;
		this.projectInfo = projectInfo;
	}

	public ProjectInfo getProjectInfo() {
		return projectInfo;
	}

	/** @return the rows of the query, each value as text */
	public String[][] executeSQL(String query) {
		try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(query)) {
			return toText(rs);
		} catch (SQLException e) {
			throw new EZSourceConnectionException(query, e);
		}
	}

	/**
	 * Runs a query that selects its parameters from the parameter table: numeric_param_temp for numbers,
	 * string_param_temp for texts.
	 */
	public String[][] executeSQL(String query, List<EZSourceDataType> types, List<?> params) {
		EZSourceDataType type = types.contains(EZSourceDataType.String) ? EZSourceDataType.String
				: EZSourceDataType.Integer;
		String name = type == EZSourceDataType.String ? "string_param_temp" : "numeric_param_temp"; //$NON-NLS-1$ //$NON-NLS-2$
		String table = Utils.getTempTableName(this, name);
		executeUpdate(Utils.buildCreateTempTableStr(this, name, "val", type)); //$NON-NLS-1$
		try {
			String[][] values = new String[params.size()][1];
			for (int i = 0; i < params.size(); i++) {
				values[i][0] = params.get(i) == null ? null : params.get(i).toString();
			}
			insertBatch(table, values, Collections.singletonList(type));
			return executeSQL(query);
		} finally {
			executeUpdate("drop table " + table); //$NON-NLS-1$
		}
	}

	public int executeUpdate(String sql) {
		try (Statement st = connection.createStatement()) {
			return st.executeUpdate(sql);
		} catch (SQLException e) {
			throw new EZSourceConnectionException(sql, e);
		}
	}

	/** Inserts the rows into the table, column i of the type types[i]. */
	public void insertBatch(String table, String[][] values, List<EZSourceDataType> types) {
		StringBuilder sql = new StringBuilder("insert into ").append(table).append(" values (");
		for (int i = 0; i < types.size(); i++) {
			sql.append(i == 0 ? "?" : ", ?");
		}
		sql.append(")");
		try (PreparedStatement ps = connection.prepareStatement(sql.toString())) {
			for (String[] row : values) {
				for (int i = 0; i < types.size(); i++) {
					if (row[i] == null) {
						ps.setNull(i + 1, types.get(i) == EZSourceDataType.Integer ? Types.INTEGER : Types.VARCHAR);
					} else if (types.get(i) == EZSourceDataType.Integer) {
						ps.setInt(i + 1, Integer.parseInt(row[i].trim()));
					} else {
						ps.setString(i + 1, row[i]);
					}
				}
				ps.addBatch();
			}
			ps.executeBatch();
		} catch (SQLException e) {
			throw new EZSourceConnectionException(sql.toString(), e);
		}
	}

	/** Calls the stored procedure and gives the rows it returns, each value as text. */
	public String[][] execNonTransactionalStoredProc(String name, Object[] params, ParameterInfo[] infos) {
		StringBuilder sql = new StringBuilder("call ").append(name).append("(");
		for (int i = 0; i < params.length; i++) {
			sql.append(i == 0 ? "?" : ", ?");
		}
		sql.append(")");
		try (CallableStatement cs = connection.prepareCall(sql.toString())) {
			for (int i = 0; i < params.length; i++) {
				if (params[i] == null) {
					cs.setNull(i + 1, infos[i].getSqlType());
				} else {
					cs.setObject(i + 1, params[i], infos[i].getSqlType());
				}
			}
			try (ResultSet rs = cs.executeQuery()) {
				return toText(rs);
			}
		} catch (SQLException e) {
			throw new EZSourceConnectionException(sql.toString(), e);
		}
	}

	// values as JDBC gives them as text; a timestamp as java.sql.Timestamp.toString()
	private static String[][] toText(ResultSet rs) throws SQLException {
		int columns = rs.getMetaData().getColumnCount();
		List<String[]> rows = new ArrayList<>();
		while (rs.next()) {
			String[] row = new String[columns];
			for (int i = 0; i < columns; i++) {
				if (rs.getMetaData().getColumnType(i + 1) == Types.TIMESTAMP) {
					row[i] = rs.getTimestamp(i + 1) == null ? null : rs.getTimestamp(i + 1).toString();
				} else {
					row[i] = rs.getString(i + 1);
				}
			}
			rows.add(row);
		}
		return rows.toArray(new String[0][]);
	}
}
