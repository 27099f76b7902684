package com.ez.graphs.tws;

import com.ez.graphs.MainframeGraphAnalysis;
import com.ez.graphs.internal.Messages;
import com.ez.graphs.tws.wizard.TWSGraphSettingsFilter;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.filters.InputsFilter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.AnalysisIDSegment;
import com.ez.workspace.model.segments.EZSourceAppTWSSg;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceJobTWSSg;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used to graphically show the dependencies between applications in tws.
 */
public class TWSGraphAnalysis extends MainframeGraphAnalysis {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n© Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(TWSGraphAnalysis.class);

	private TWSGraphAnalysisJob job;

	/**
	 * The job is fetched only once and then cached, so ids passed on later calls are ignored. The
	 * analysis is re-attached on every call.
	 */
	@SuppressWarnings("unchecked")
	protected AbstractAnalysisJob getJob(EZEntityID id) {

		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = wk.getJob(id, TWSGraphAnalysisJob.class);
		}
		job.setAnalysis(this);
		return job;
	}

	public String getLabelType() {
		return Messages.getString(TWSGraphAnalysis.class, "label.type.text");
	}

	protected EZEntityID makeID() {
		EZEntityID id = new EZEntityID();
		AnalysisIDSegment sg = new AnalysisIDSegment(this);
		id.addSegment(sg);
		return id;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_TWS_GRAPH_ANALYSIS;
	}

	@SuppressWarnings({  "unchecked" })
	protected InputsFilter getInputsFilter() {

		TWSGraphSettingsFilter filter = null;

		List inputs = getContextListValue("input_list");
		// A project input leads to the default filter only when it is the sole input.
		if (inputs.size() == 1 && inputs.get(0) instanceof EZSourceProjectInputType) {
			L.debug("start for TWS graph on a project");
			filter = new TWSGraphSettingsFilter();
		}
		else if (inputs.get(0) instanceof EZEntityID) {

			EZEntityID entity = (EZEntityID) inputs.get(0);
			EZSourceJobIDSg jobIdSg = entity.getSegment(EZSourceJobIDSg.class);

			if (jobIdSg != null) {
				L.debug("start for TWS graph on a jcl job");
				List<String> jobs = new ArrayList<String>();

				for (Object input : inputs) {
					EZEntityID eID = (EZEntityID) input;
					jobIdSg = eID.getSegment(EZSourceJobIDSg.class);
					String twsJobName = jobIdSg.getMemberName();

					jobs.add(twsJobName);
				}
				// JCL member names and, below, TWS job names build the same kind of filter;
				// application names pass the flags the other way round.
				return new TWSGraphSettingsFilter(jobs, true, false);
			}
			else {
				EZSourceJobTWSSg twsJobIdSg = entity.getSegment(EZSourceJobTWSSg.class);
				if (twsJobIdSg != null) {
					L.debug("start for TWS graph on tws job(s)");
					List<String> jobs = new ArrayList<String>();

					for (Object input : inputs) {
						EZEntityID eID = (EZEntityID) input;
						twsJobIdSg = eID.getSegment(EZSourceJobTWSSg.class);
						String twsJobName = twsJobIdSg.getTWSJobName();

						jobs.add(twsJobName);
					}
					return new TWSGraphSettingsFilter(jobs, true, false);
				}
				else {
					EZSourceAppTWSSg twsAppIdSg = entity.getSegment(EZSourceAppTWSSg.class);
					if (twsAppIdSg != null) {
						L.debug("start for TWS graph on tws application(s)");
						List<String> apps = new ArrayList<String>();

						for (Object input : inputs) {
							EZEntityID eID = (EZEntityID) input;
							twsAppIdSg = eID.getSegment(EZSourceAppTWSSg.class);
							String appName = twsAppIdSg.getAppTWSName();

							apps.add(appName);
						}
						return new TWSGraphSettingsFilter(apps, false, true);
					}
					else
						L.warn("entity id is not from a EZJobInputType");
				}
			}

		}
		// Non-null only for the single-project case; every entity branch that matches returns
		// earlier.
		return filter;
	}
}
