// Stand-in for the project's repository database server: the stored procedure EZViewer_TWS_Graph.
package com.ez.ezsource.connection;

import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.Direction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.h2.tools.SimpleResultSet;

/**
 * EZViewer_TWS_Graph(direction, startDate, endDate, useApps, levels): the dependencies reached from the jobs of the
 * temporary table jobids(jobnr, appid). Rows (srcJobNr, srcAppId, tgtJobNr, tgtAppId, level, description, count):
 * one (null, null, job, app, 0, null, null) per input job of an active application; forward, a row per successor of a reached job at level
 * +1; backward, a row per predecessor at level -1. Only active applications, valid in the dates when given, and
 * those of the temporary table appids(appid) when useApps = 1. A predecessor's application name that several
 * applications have is taken as the one with the lowest id; count says how many have it.
 */
public class TWSGraphProcedure {

	public static ResultSet graph(Connection conn, Integer direction, Timestamp startDate, Timestamp endDate,
			Integer useApps, Integer levels) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("srcJobNr", Types.VARCHAR, 5, 0);
		rs.addColumn("srcAppId", Types.INTEGER, 10, 0);
		rs.addColumn("tgtJobNr", Types.VARCHAR, 5, 0);
		rs.addColumn("tgtAppId", Types.INTEGER, 10, 0);
		rs.addColumn("level", Types.INTEGER, 10, 0);
		rs.addColumn("description", Types.VARCHAR, 255, 0);
		rs.addColumn("count", Types.INTEGER, 10, 0);
		if ("jdbc:columnlist:connection".equals(conn.getMetaData().getURL())) {
			return rs;
		}

		// the applications that the graph may reach: id -> name, name -> ids
		StringBuilder appsQuery = new StringBuilder("select AppID, ApplicationName from TWS_Applications"
				+ " where ApplicationType = 'A' and ApplicationStatus = 'A'");
		if (startDate != null) {
			appsQuery.append(" and ValidFromDate >= ?");
		}
		if (endDate != null) {
			appsQuery.append(" and ValidToDate <= ?");
		}
		if (useApps != null && useApps == 1) {
			appsQuery.append(" and AppID in (select appid from ").append(tempTable("appids")).append(")");
		}
		Map<Integer, String> appNames = new TreeMap<>();
		Map<String, List<Integer>> appIds = new TreeMap<>();
		try (PreparedStatement ps = conn.prepareStatement(appsQuery.toString())) {
			int i = 1;
			if (startDate != null) {
				ps.setTimestamp(i++, startDate);
			}
			if (endDate != null) {
				ps.setTimestamp(i, endDate);
			}
			try (ResultSet apps = ps.executeQuery()) {
				while (apps.next()) {
					appNames.put(apps.getInt(1), apps.getString(2));
					appIds.computeIfAbsent(apps.getString(2), k -> new ArrayList<>()).add(apps.getInt(1));
				}
			}
		}

		List<Object[]> dependencies = rows(conn,
				"select JobAppID, JobNumber, PredApplicationName, PredJobNumber, Description from TWS_Dependencies");
		List<Object[]> inputs = rows(conn, "select appid, jobnr from " + tempTable("jobids")
				+ " where appid in (select AppID from TWS_Applications where ApplicationType = 'A' and ApplicationStatus = 'A')");
		for (Object[] input : inputs) {
			rs.addRow(null, null, input[1], input[0], 0, null, null);
		}

		if (Direction.doForward(direction(direction))) {
			Deque<Object[]> queue = queue(inputs);
			Set<String> expanded = new HashSet<>();
			while (!queue.isEmpty()) {
				Object[] job = queue.poll();
				int level = (Integer) job[2] + 1;
				String appName = appNames.get(job[0]);
				if (!expanded.add(job[0] + "/" + job[1]) || appName == null || (levels != null && level >= levels)
						|| !job[0].equals(appIds.get(appName).get(0))) {
					continue;
				}
				for (Object[] dep : dependencies) {
					if (appName.equals(dep[2]) && job[1].equals(dep[3]) && appNames.containsKey(dep[0])) {
						rs.addRow(job[1], job[0], dep[1], dep[0], level, dep[4], appIds.get(appName).size());
						queue.add(new Object[] { dep[0], dep[1], level });
					}
				}
			}
		}
		if (Direction.doBackward(direction(direction))) {
			Deque<Object[]> queue = queue(inputs);
			Set<String> expanded = new HashSet<>();
			while (!queue.isEmpty()) {
				Object[] job = queue.poll();
				int level = (Integer) job[2] - 1;
				if (!expanded.add(job[0] + "/" + job[1]) || (levels != null && -level >= levels)) {
					continue;
				}
				for (Object[] dep : dependencies) {
					List<Integer> predIds = appIds.get(dep[2]);
					if (job[0].equals(dep[0]) && job[1].equals(dep[1]) && predIds != null) {
						rs.addRow(job[1], job[0], dep[3], predIds.get(0), level, dep[4], predIds.size());
						queue.add(new Object[] { predIds.get(0), dep[3], level });
					}
				}
			}
		}
		return rs;
	}

	private static Direction direction(Integer ordinal) {
		return ordinal == null ? null : Direction.values()[ordinal];
	}

	private static String tempTable(String name) {
		return Utils.getTempTableName(ServerType.SqlServer, name);
	}

	private static Deque<Object[]> queue(List<Object[]> inputs) {
		Deque<Object[]> queue = new ArrayDeque<>();
		for (Object[] input : inputs) {
			queue.add(new Object[] { input[0], input[1], 0 });
		}
		return queue;
	}

	private static List<Object[]> rows(Connection conn, String query) throws SQLException {
		List<Object[]> rows = new ArrayList<>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(query)) {
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
		}
		return rows;
	}
}
