/*
 * Builds a new project database holding a fixed set of TWS applications, jobs, a JCL job and
 * dependencies, either by running each insert statement under an exclusive lock or by passing a
 * data script to project creation. Each call takes a new name from a counter, so tests never share
 * database state. ROWS is also the source of the data script that the script test writes.
 */
package com.ez.graphs.tws;

import com.ez.ezsource.connection.LockType;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.MFConnectionService;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Test projects: a few TWS applications, jobs and dependencies.
 */
public final class TWSTestProjects {

	/** PAYJOB1 -> PAYJOB2 -> PAYJOB3 -> BILJOB1 -> BILJOB2; REPORTS 010 (two applications of that name) -> BILJOB1 */
	public static final String[] ROWS = {
			"insert into TWS_Applications values (1, 'PAYROLL', 'Monthly pay', 'USR1', 'CAL1', '2024-01-01 00:00:00', '2024-12-31 00:00:00', 'A', 'A')",
			"insert into TWS_Applications values (2, 'BILLING', 'Invoices', 'USR2', 'CAL2', '2024-03-01 00:00:00', '2024-06-30 00:00:00', 'A', 'A')",
			"insert into TWS_Applications values (3, 'ARCHIVE', 'Old', 'USR3', 'CAL3', '2024-01-01 00:00:00', '2024-12-31 00:00:00', 'A', 'I')",
			"insert into TWS_Applications values (5, 'REPORTS', 'Reports', 'USR5', 'CAL5', '2024-01-01 00:00:00', '2024-12-31 00:00:00', 'A', 'A')",
			"insert into TWS_Applications values (6, 'REPORTS', 'Reports too', 'USR6', 'CAL6', '2024-01-01 00:00:00', '2024-12-31 00:00:00', 'A', 'A')",
			"insert into TWS_Jobs values (1, '010', 'PAYJOB1', 'CPU1', 'Load payroll')",
			"insert into TWS_Jobs values (1, '020', 'PAYJOB2', 'CPU1', 'Compute payroll')",
			"insert into TWS_Jobs values (1, '030', 'PAYJOB3', 'CPU2', 'Print payroll')",
			"insert into TWS_Jobs values (1, '040', 'LONEJOB', 'CPU2', 'Alone')",
			"insert into TWS_Jobs values (2, '010', 'BILJOB1', 'CPU3', 'Bill')",
			"insert into TWS_Jobs values (2, '020', 'BILJOB2', 'CPU3', 'Send bills')",
			"insert into TWS_Jobs values (3, '010', 'ARCJOB1', 'CPU4', 'Archive')",
			"insert into TWS_Jobs values (5, '010', 'REPJOB1', 'CPU5', 'Report')",
			"insert into TWS_Jobs values (6, '010', 'REPJOB6', 'CPU6', 'Report too')",
			"insert into JCLJob values (7, 'PAYJOB1', 'PAYJOB1', 1)",
			"insert into TWS_Dependencies values (1, '020', 'PAYROLL', '010', 'after load')",
			"insert into TWS_Dependencies values (1, '030', 'PAYROLL', '020', 'after compute')",
			"insert into TWS_Dependencies values (2, '010', 'PAYROLL', '030', 'bill after pay')",
			"insert into TWS_Dependencies values (2, '020', 'BILLING', '010', 'send after bill')",
			"insert into TWS_Dependencies values (2, '010', 'REPORTS', '010', 'needs the report')" };

	/**
	 * Shared by every caller in the JVM, so names run TEST1, TEST2 and so on without repeats, even
	 * when calls overlap.
	 */
	private static final AtomicInteger COUNT = new AtomicInteger();

	/** @return a new project database holding the rows */
	public static ProjectInfo project() {
		// No script is passed here; the rows are inserted just after creation.
		ProjectInfo info = MFConnectionService.getInstance().createProject("TEST" + COUNT.incrementAndGet(), null);
		IMFProjectHandler handler = (IMFProjectHandler) MFConnectionService.getInstance()
				.getProjectHandler(info.getName(), null);
		// The inserts run under an exclusive lock on the project's connection.
		handler.executeWithLock(handler, (conn, monitor) -> {
			for (String row : ROWS) {
				conn.executeUpdate(row);
			}
		}, LockType.Exclusive, new NullProgressMonitor());
		return info;
	}

	/** @return a new project database loaded from the data script */
	public static ProjectInfo project(Path script) {
		// The script is given at creation, with no separate inserts.
		return MFConnectionService.getInstance().createProject("TEST" + COUNT.incrementAndGet(), script);
	}
}
