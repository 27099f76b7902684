// Stand-in for the host client's framework: the workspace, which keeps one job per analysis id.
package com.ez.workspace.model;

import com.ez.internal.id.EZEntityID;

import java.util.HashMap;
import java.util.Map;

public class EZWorkspace {

	private static final EZWorkspace INSTANCE = new EZWorkspace();

	private final Map<EZEntityID, Object> jobs = new HashMap<>();

	public static EZWorkspace getInstance() {
		return INSTANCE;
	}

	/** @return the job of that id, made with the class' EZEntityID constructor the first time */
	public synchronized <T> T getJob(EZEntityID id, Class<T> jobClass) {
		Object job = jobs.get(id);
		if (job == null) {
			try {
				job = jobClass.getConstructor(EZEntityID.class).newInstance(id);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("can't make the job " + jobClass.getName(), e);
			}
			jobs.put(id, job);
		}
		return jobClass.cast(job);
	}
}
