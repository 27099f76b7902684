// Stand-in for the project's repository database server: the projects' databases, in-process H2 in SQL Server mode.
package com.ez.mainframe.projects.info;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.ServerType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.h2.tools.RunScript;

public class MFConnectionService implements IMFConnectionService {

	private final Map<String, IMFProjectHandler> projects = new HashMap<>();

	/** @return the service that ServiceUtils gives, registered at the first call */
	public static synchronized MFConnectionService getInstance() {
		MFConnectionService service = (MFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		if (service == null) {
			service = new MFConnectionService();
			ServiceUtils.registerService(IMFConnectionService.class, service);
		}
		return service;
	}

	/**
	 * Sets up a new project database: the TWS schema, then the project's data script (SQL), when given.
	 */
	public ProjectInfo createProject(String name, Path dataScript) {
		ProjectInfo info = new ProjectInfo(name, ServerType.SqlServer);
		try {
			Connection connection = DriverManager.getConnection("jdbc:h2:mem:" + name + ";MODE=MSSQLServer"); //$NON-NLS-1$ //$NON-NLS-2$
			try (Reader schema = new InputStreamReader(
					EZSourceConnection.class.getResourceAsStream("tws-schema.sql"), StandardCharsets.UTF_8)) { //$NON-NLS-1$
				RunScript.execute(connection, schema);
			}
			if (dataScript != null) {
				try (Reader data = Files.newBufferedReader(dataScript)) {
					RunScript.execute(connection, data);
				}
			}
			EZSourceConnection conn = new EZSourceConnection(connection, info);
			projects.put(name, new IMFProjectHandler() {
				@Override
				public synchronized void executeWithLock(Object owner, IMFRunnable runnable, LockType lockType,
						IProgressMonitor monitor) {
					runnable.run(conn, monitor);
				}
			});
		} catch (SQLException | java.io.IOException e) {
			throw new EZSourceConnectionException("can't set up the project " + name, e);
		}
		return info;
	}

	@Override
	public Object getProjectHandler(String projectName, Object options) {
		return projects.get(projectName);
	}
}
