// Stand-in for the host client's framework: an open project.
package com.ez.mainframe.projects.info;

import com.ez.ezsource.connection.LockType;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IMFProjectHandler {

	void executeWithLock(Object owner, IMFRunnable runnable, LockType lockType, IProgressMonitor monitor);
}
