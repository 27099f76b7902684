/*
 * Builds a dependency graph of TWS jobs for a workbench view and adds the actions that expand and
 * collapse application groups in it. computeResults reads the input jobs and selected applications
 * from the analysis context and hands them to fillInputs. fillInputs opens the project under a
 * shared lock, fills two temporary tables and calls computeGraphDetails. That method runs the
 * EZViewer_TWS_Graph stored procedure, then queries job and application details, and stores all
 * three result sets in the analysis context under a per-graph suffix. The direction, limit and
 * useApps fields are set during setup or export and are read when the procedure parameters are
 * built. The mouse hook and the four ProgressAction classes change the drawn graph by folding,
 * unfolding and relayout.
 */
package com.ez.graphs.tws;

import com.ez.cobol.callgraph.MainframeMouseActionsHook;
import com.ez.common.ui.ImageDescriptorProvider;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezdao.api.ParameterDirection;
import com.ez.ezdao.api.ParameterInfo;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.ServerType;
import com.ez.graphs.internal.Messages;
import com.ez.graphs.tws.model.TWSApplicationInput;
import com.ez.graphs.tws.model.TWSJob;
import com.ez.graphs.viewer.Activator;
import com.ez.graphs.viewer.utils.GraphsErrorLog;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.gui.graphs.ContentProvider;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.analysis.graph.gui.ComponentBuilderInterface;
import com.ez.workspace.analysis.graph.gui.LegendPanel;
import com.ez.workspace.analysis.graph.job.GraphAnalysisJob;
import com.ez.workspace.analysis.graph.job.GraphTSJobAdapter;
import com.ez.workspace.analysis.graph.model.AbstractAnalysisGraphModel;
import com.ez.workspace.analysis.graph.model.GraphFilterInfo;
import com.ez.workspace.analysis.graph.model.GraphInfoAdapter;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.analysis.graph.mouseHook.EZMouseTool;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.tomsawyer.drawing.complexity.TSHidingManager;
import com.tomsawyer.drawing.complexity.TSNestingManager;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.complexity.TSEFoldingManager;
import com.tomsawyer.interactive.command.TSCommand;
import com.tomsawyer.interactive.command.editing.TSEDeleteNodeCommand;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TWS Graph generation class. As input this class gets a list of TWS Jobs.
 */
public class TWSGraphAnalysisJob extends GraphAnalysisJob {
	public static final String COPYRIGHT = 
			"\n\nLicensed Materials - Property of IBM\n5737-B16\n" + 
					"© Copyright IBM Corp. 2003, 2023.\n" + 
					"US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
					"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private final static Logger L = LoggerFactory.getLogger(TWSGraphAnalysisJob.class);

	/**
	 * Lists job number, job name, application id and application name for every job joined to an
	 * application. The IN subquery selects every AppID in TWS_Applications, so it adds no filter
	 * beyond the inner join. computeAllJobs relies on this column order.
	 */
	private String JOBS_QUERY_BY_APPS_ID = "select distinct TWS_Jobs.JobNumber, TWS_Jobs.JobName, TWS_Jobs.JobAppID, "
			+ " TWS_Applications.ApplicationName "
			+ " from TWS_Jobs inner join TWS_Applications on TWS_Applications.AppID = TWS_Jobs.JobAppID "
			+ "where TWS_Applications.AppID in (select TWS_Applications.AppID from TWS_Applications) ";
						 
	//TWS SP name: EZViewer_TWS_Graph
	private static final String TWS_GET_GRAPH_SP_NAME = "EZViewer_TWS_Graph";
	
	/**
	 * Created in the constructor before initGraphDetails, because initGraphDetails hands it to the
	 * ContentProvider. It is wired to the canvas in buildComponents.
	 */
	private MainframeMouseActionsHook mouseActionsHook = null;

	/**
	 * Graph direction, limit flag and level limit are read from the context in initGraphDetails.
	 * An export of all graphs overwrites them. computeGraphDetails turns them into procedure
	 * parameters, and the tooltip reports them.
	 */
	private Direction cgDirection;
	private Boolean isCgLimited;
	private Integer cgLimitation = null;
	/**
	 * True when applications were selected as extra input. It decides whether the appids temp
	 * table is filled and emptied, and it is passed to the procedure as 1 or 0.
	 */
	private boolean useApps = false;
	/**
	 * Most input job names shown in the tab text before the rest are summarised as a count.
	 */
	private static final int MAXNAMES = 2;
	
	/**
	 * Compute the query used to get the job details
	 * @param conn
	 * @param tblName
	 * @return
	 */
	private String getJobsDetailsQuery(EZSourceConnection conn, String tblName) {
		// The LEFT JOIN on MemberName keeps TWS jobs that have no matching JCL member; their
		// JCLJob columns come back null.
		StringBuilder sb = new StringBuilder("select distinct JobAppID, JobNumber, TWS_Jobs.JobName, WorkstationName, JobDescription, " + 
				" JCLJob.JobId, JCLJob.JobName, JCLJob.BuildStatus from TWS_Jobs " + 
				"LEFT JOIN JCLJob ON JCLJob.MemberName = TWS_Jobs.JobName"); 
		// Restricts the rows to the (job number, application id) pairs loaded into the given temp
		// table. The table name is spliced in by text replacement of the AD_TBLNAME placeholder.
		sb.append(" where exists (select 1 from AD_TBLNAME as jj where jj.jobnr = JobNumber and jj.appid = JobAppID)".replace("AD_TBLNAME", tblName));

		return sb.toString();
	}
	
	/**
	 * Compute the query used to get the apps details
	 * @param conn
	 * @return
	 */
	private String getAppsDetailsQuery(EZSourceConnection conn) {
		// Keeps only applications whose type and status are both 'A'.
		StringBuilder sb = new StringBuilder("select AppID, ApplicationName, Description, UserName, Calendar, ValidFromDate, ValidToDate from TWS_Applications where ApplicationType = 'A' and ApplicationStatus = 'A'"); 
		// The IN list reads from the resolved numeric_param_temp table rather than from literal
		// ids. computeAppsDetailsFromDB passes the ids as the query parameters.
		sb.append(" and AppID in (select * from AD_FROM )".replace("AD_FROM", 
				Utils.getTempTableName(conn, "numeric_param_temp")));
		return sb.toString();
	}
	
	/**
	 * The hook must exist before initGraphDetails runs, since that method builds the
	 * ContentProvider around it.
	 */
	public TWSGraphAnalysisJob(EZEntityID id) {
		super(id);
		mouseActionsHook = new TWSMouseActionsHook(id);
		initGraphDetails();
	}

	@Override
	protected void initGraphDetails() {
		// Replaces the graph info and model with TWS-specific ones. The info registers this job as
		// its close hook.
		graphInfo = new TWSGraphInfo(id);
		graphInfo.setCloseHook(this);
		graphModel = new TWSGraphModel(new AnalysisGraphManager(), analysis);
		// A content provider is installed only when the graph info does not already have one, so
		// an existing provider is not replaced.
		if (graphInfo.getContentProviders() == null) {
			ContentProvider icp = new ContentProvider(mouseActionsHook);
			icp.setHasExport(true);
			graphInfo.setContentProvider(icp);
		}
		
		// These context values drive the procedure call. The level limit is read only when the
		// limited flag is true; otherwise cgLimitation stays null, which means no limit.
		cgDirection = (Direction) analysis.getContextValue("graph direction: forward or backward or both");
		L.debug("callgraph direction: " + cgDirection);
		isCgLimited = (Boolean) analysis.getContextValue("is graph limited");
		if (isCgLimited != null && isCgLimited) {
			cgLimitation = (Integer) analysis.getContextValue("limit number for graph levels");
			L.debug("callgraph has limit: " + cgLimitation);
		} else {
			L.debug("callgraph isn't limited");
		}
		
		super.initGraphDetails();
		
	}
	
	
	@Override
	public void buildComponents(Composite composite) {
		// The superclass builds the canvas first. Only then can the mouse tool be registered on
		// its tool manager and made the default.
		super.buildComponents(composite);
		canvas.getToolManager().register("mouse", new EZMouseTool(mouseActionsHook));
		canvas.getToolManager().setDefaultTool(canvas.getToolManager().getTool("mouse"));
		// The hook receives the analysis, select job, graph info and model only here, so its menu
		// actions depend on buildComponents having run.
		mouseActionsHook.setAnalysis(analysis);
		mouseActionsHook.setSelectJob(selectJob);
		mouseActionsHook.setGraphInfo(graphInfo);
		mouseActionsHook.setGraphModel(graphModel);
	}

	private void fillInputs(SubMonitor monitor, List<TWSJob> inputs, List<TWSApplicationInput> appsInputs) {
		// Opens the project and runs every database step under one shared lock. Failures are
		// logged and reported through GraphsErrorLog, and the method then returns without
		// rethrowing, so computeResults carries on with whatever was stored.
		SubMonitor pmonitor = SubMonitor.convert(monitor, 200);

		// The project segment is stored in the context so that later steps can find the project by
		// the same key.
		ProjectInfo prjInfo = (ProjectInfo) analysis.getContextValue("PROJECT_INFO");
		EZSourceProjectIDSg prjSg = new EZSourceProjectIDSg(prjInfo);
		analysis.addContextValue(Constants.EZSOURCE_PROJECT_SG, prjSg);
		String prjName = prjSg.getProjectName();
		try {
			L.debug("will open project " + prjName);
			IMFConnectionService service = (IMFConnectionService) ServiceUtils
					.getService(IMFConnectionService.class);
			// open the project
			IMFProjectHandler ph = (IMFProjectHandler) service.getProjectHandler(prjName, null);
			// A cancel before the lock is taken skips all database work.
			if (pmonitor.isCanceled()) {
				return;
				}
			// Each temp table is created, filled, used and dropped inside this runnable. That
			// keeps them on the one locked connection.
			ph.executeWithLock(ph, new IMFRunnable() {
				@Override
				public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
					SubMonitor sm = SubMonitor.convert(pmonitor, 200);
					if (sm.isCanceled()) {
						return;
					}
					// Base names only. Each use resolves them to engine-specific names through
					// Utils.getTempTableName. Index 0 holds application ids and index 1 holds (job
					// number, application id) pairs.
					String[] tempTables = new String[] {"appids", "jobids"};
					// Export mode computes one set of results per job, stored under that job's
					// listable name as suffix, before the normal pass runs.
					if (TWSUtils.isExportAllGraphs(analysis) || TWSUtils.isExportCurrentGraph(analysis)) {
						// export current graph or all graphs
						List<TWSJob> alljobs = analysis.getContextListValue("input_list");
						if (TWSUtils.isExportAllGraphs(analysis)) {
							// all graphs: overwrite inputs list
							alljobs = computeAllJobs(conn);
						}
						analysis.addContextValue(Constants.JOBS_TO_EXPORT, alljobs);
						// Per-job export graphs ignore selected applications. The flag stays false
						// for the final pass below as well.
						useApps = false;
						// Exporting all graphs forces both directions and removes the level limit.
						// These fields stay changed for the final pass too.
						if (TWSUtils.isExportAllGraphs(analysis)){
							// apply internal export limits	
							cgDirection = Direction.BOTH;
							isCgLimited = false;
							cgLimitation = null;
						}
						
						// Each job gets its own fill, procedure call and drop. For example, three
						// jobs produce three result sets keyed by their names.
						for (TWSJob job : alljobs) {
							String jobName = job.getListableName();
							List<TWSJob> inputList = new ArrayList<TWSJob>();
							inputList.add(job);
							prepareTempTables(conn, tempTables, inputList, null);
							computeGraphDetails(sm.newChild(100), conn, jobName);
							dropTempTables(conn, tempTables);
						}
					}
					// Final pass over all inputs with a null suffix, giving the main graph's
					// results.
					prepareTempTables(conn, tempTables, inputs, appsInputs);
					// first pass, to get list of jobs, entire graph
					computeGraphDetails(sm.newChild(100), conn, null);
					dropTempTables(conn, tempTables);
				}

			}, LockType.Shared, pmonitor.newChild(30));
		} catch (Exception e) {
			// The exception message goes to the user-facing error log as well as the logger.
			L.error("while computing results", e);
			GraphsErrorLog.err(e.getMessage(), e);
			return;
		}
	}

	/**
	 * Chooses between writing one graph file per input job and building a single graph from all
	 * inputs. The choice depends on whether a non-blank "selected path" is present in the context.
	 */
	protected void computeResults(AbstractAnalysisGraphModel graphModel, IProgressMonitor monitor) {
		SubMonitor pmonitor = SubMonitor.convert(monitor, 200);

		pmonitor.setTaskName(Messages.getString(TWSGraphAnalysisJob.class, "compute.taskName")); //$NON-NLS-1$

		List<TWSJob> inputs = analysis.getContextListValue("input_list");
		List<TWSApplicationInput> appsInputs = analysis.getContextListValue(Constants.SELECTED_TWS_APP_RESOURCES);
		
		// useApps is only ever set to true here. An absent or empty selection leaves the field as
		// it was.
		if(appsInputs != null && appsInputs.isEmpty() == false) {
			useApps = true;
		}
		
		// export one graph file per input job into the selected path
		Object path = analysis.getContextValue("selected path");
		// File export: the current graph is saved first so that it can be put back after the
		// per-job graphs have been built and disposed.
		if(path != null && path.toString().trim().equals("") == false) {
			TSEGraph mainGraph = graphModel.getGraph();
			for(TWSJob input: inputs) {
				List<TWSJob> singleJob = new ArrayList<TWSJob>();
				singleJob.add(input);
				fillInputs(pmonitor, singleJob, appsInputs);
				// The file name is application name, job name and job number joined by
				// underscores, for example app "A", job "J", number 5 gives "A_J_5".
				StringBuilder fileName = new StringBuilder();
				fileName.append(input.getAppName());
				fileName.append("_");
				fileName.append(input.getName());
				fileName.append("_");
				fileName.append(input.getJobNr());
				// Loads a graph from the results just stored, writes it under the path, then
				// clears the model and disposes the graph before the next job.
				graphModel.loadGraph(new NullProgressMonitor());
				TSEGraph newGraph = graphModel.getGraph();
				
				((TWSGraphModel)graphModel).writeGraphToFile(newGraph, fileName.toString(), path.toString());
				((TWSGraphModel)graphModel).clear();
				newGraph.dispose();
			}
			
			// Puts back the graph that was current before the export loop.
			graphModel.setGraph(mainGraph);
		}
		else {
			// Normal view: all inputs and selected applications go into a single graph.
			fillInputs(pmonitor, inputs, appsInputs);
		}
		
		// Marks any unused ticks as consumed so the progress bar completes.
		pmonitor.setWorkRemaining(0);
	}	
	
	/**
	 * Read all the jobs together with their application names
	 * @param conn
	 * @return
	 */
	private List<TWSJob> computeAllJobs(EZSourceConnection conn){
		// Columns follow JOBS_QUERY_BY_APPS_ID: 0 job number, 1 job name, 2 application id, 3
		// application name. A null or empty result gives an empty list.
		List<TWSJob> resources = new ArrayList<TWSJob>();
		String[][] results = conn.executeSQL(JOBS_QUERY_BY_APPS_ID);
		if (results != null && results.length > 0) {
			TWSJob jobRes = null;
			for (String[] result : results) {
				String jobName = result[1];
				// Arguments are passed as name, numeric application id, job number and application
				// name, so the column order differs from the argument order.
				jobRes = new TWSJob(jobName, Integer.valueOf(result[2]), result[0], result[3]);
				resources.add(jobRes);
			}
		}
		else{
			return resources;
		}
		return resources;
	}

	private void prepareTempTables(EZSourceConnection conn, String[] tempTables,
			List<TWSJob> inputs, List<TWSApplicationInput> appsInputs) {
		// Only the jobids name is resolved here. That table is built with the same (jobnr, appid)
		// layout used for job details.
		String tblName = Utils.getTempTableName(conn, tempTables[1]);
	
		// prepare first temp table prereq for SP: as input list
		conn.executeUpdate(buildCreateTempTblStr(conn, tblName));
		List<EZSourceDataType> param = new ArrayList<EZSourceDataType>();
		param.add(EZSourceDataType.String);
		param.add(EZSourceDataType.Integer);
		// One row per input job, with the job number and then the application id. For example,
		// jobs 00012 and 00034 of application 7 give two rows, and appIDs holds {7}.
		String[][] pVals = new String[inputs.size()][2];
		int j = 0;
		Set<Integer> appIDs = new HashSet<>();
		for (TWSJob job : inputs) {
			pVals[j][0] = String.valueOf(job.getJobNr());
			pVals[j][1] = String.valueOf(job.getJobAppID());
			appIDs.add(job.getJobAppID());
			j++;
		}
		// Column types match the row layout: String for the job number and Integer for the
		// application id.
		conn.insertBatch(tblName, pVals, param);
		
		// prepare second temp table prereq for SP: as applications list
		conn.executeUpdate(Utils.buildCreateTempTableStr(conn, tempTables[0], "appid", EZSourceDataType.Integer));

		// The appids table is always created, but it is filled only when applications were
		// selected. The procedure receives useApps to know whether to read it.
		if(useApps == true) {
			
			param = new ArrayList<EZSourceDataType>();
			param.add(EZSourceDataType.Integer);
			
			// Sized for the distinct applications of the input jobs plus each selected
			// application. With appIDs {7} and two selected applications, that gives three rows.
			pVals = new String[appsInputs.size()+appIDs.size()][1];
			
			int i = 0;
			
			// applications of the input jobs
			for(Iterator<Integer> iter =  appIDs.iterator(); iter.hasNext();) {
				Integer appID = iter.next();
				pVals[i][0]= String.valueOf(appID);
				i++;
			}
			
			// selected applications
			for(int k=0; k < appsInputs.size(); k++) {
				TWSApplicationInput app = appsInputs.get(k);
				pVals[i][0] = String.valueOf(app.getResourceID());
				i++;
			}
			
			// The id of each selected application comes from getResourceID.
			conn.insertBatch(Utils.getTempTableName(conn, tempTables[0]), pVals, param);
		}
		
	}

	/**
	 * Returns engine-specific DDL for a two-column temp table. Db2 and Db2 for z/OS declare a
	 * global temporary table that keeps rows on commit, and SQL Server uses a plain create table.
	 */
	private String buildCreateTempTblStr(EZSourceConnection conn, String tblName) {
		StringBuilder createTempSql = new StringBuilder();
		// jobnr is a five-character string and appid an integer. These match the String/Integer
		// types used by every insertBatch into these tables.
		String columnDefs = " (jobnr varchar(5), appid  int)";
	    ServerType dbEngine = conn.getProjectInfo().getDbEngine();

		switch (dbEngine) {
		case Db2:
			createTempSql.append(" DECLARE GLOBAL TEMPORARY TABLE ");
			createTempSql.append(tblName);
			createTempSql.append(columnDefs);
			createTempSql.append(" WITH REPLACE ON COMMIT PRESERVE ROWS NOT LOGGED ");
			break;
		case Db2Z:
			createTempSql.append(" DECLARE GLOBAL TEMPORARY TABLE ");
			createTempSql.append(tblName);
			createTempSql.append(columnDefs);
			createTempSql.append(" CCSID UNICODE ");
			createTempSql.append(" ON COMMIT PRESERVE ROWS NOT LOGGED ");
			break;
		case SqlServer:
			createTempSql.append("create table ");
			createTempSql.append(tblName);
			createTempSql.append(columnDefs);
			break;
		default:
			break;
		}
		// Any other engine yields an empty string. The warning is logged, and callers still pass
		// that string to executeUpdate.
		if (createTempSql.length() == 0) {
			L.warn("null CREATE string for tableName={} and dbEngine={}", tblName, dbEngine);
		}
		return createTempSql.toString();
	}

	private void dropTempTables(EZSourceConnection conn, String[] tempTables) {
	
		// The array is cloned so that the caller's base names stay unresolved. fillInputs reuses
		// the same array across loop iterations, and prepareTempTables resolves the names itself
		// each time.
		tempTables = tempTables.clone();
		tempTables[0] = Utils.getTempTableName(conn, tempTables[0]);
		tempTables[1] = Utils.getTempTableName(conn, tempTables[1]);
		
		// Rows are deleted from appids only when useApps is set, matching the only case in which
		// prepareTempTables fills it. Both tables are emptied or dropped in the order shown.
		if(useApps){
			conn.executeUpdate(String.format("delete from %s", tempTables[0]));
		}
		conn.executeUpdate("drop table " + tempTables[0]);
		conn.executeUpdate(String.format("delete from %s", tempTables[1]));
        
		conn.executeUpdate("drop table " + tempTables[1]);
		
	}

	/**
	 * Calls the graph procedure with the current direction, dates, application flag and limit, and
	 * stores its rows under suffix. It then collects the job and application references in those
	 * rows and fetches their details, also under suffix.
	 */
	private void computeGraphDetails(SubMonitor monitor, EZSourceConnection conn, String suffix) {
		SubMonitor pmonitor = SubMonitor.convert(monitor, 20);
		// prepare parameters for the EZViewer_TWS_Graph call
		int dir = 0;
		// Both directions map to BOTH's ordinal and one direction maps to its own ordinal. If
		// neither test holds, dir stays 0.
		if (Direction.doBackward(cgDirection) && Direction.doForward(cgDirection)) {
			dir = Direction.BOTH.ordinal();
		} else if (Direction.doForward(cgDirection)) {
			dir = Direction.FORWARD.ordinal();
		} else if (Direction.doBackward(cgDirection)) {
			dir = Direction.BACKWARD.ordinal();
		}
		
		// Parameter order: direction, start date, end date, application flag, level limit. Every
		// one is an input parameter.
		ParameterInfo[] pInfo = { ParameterInfo.newParam(ParameterDirection.Input, Types.INTEGER),
				ParameterInfo.newParam(ParameterDirection.Input, Types.TIMESTAMP),
				ParameterInfo.newParam(ParameterDirection.Input, Types.TIMESTAMP),
				ParameterInfo.newParam(ParameterDirection.Input, Types.INTEGER),  
				ParameterInfo.newParam(ParameterDirection.Input, Types.INTEGER) };
		
		/*the graph direction and limit are taken from the context*/
		
		Date sDate = (Date) analysis.getContextValue(Constants.START_DATE);
		Date eDate = (Date) analysis.getContextValue(Constants.END_DATE);

		// Missing dates become null timestamps. The level limit is sent plus one, so a limit of 3
		// is passed as 4, and no limit is passed as null.
		Object[] params = new Object[] { dir, (sDate != null) ? 
				new Timestamp(sDate.getTime()) : null, (eDate != null) ? 
				new Timestamp(eDate.getTime()) : null, useApps? 1 : 0, (cgLimitation == null) ? null : cgLimitation + 1 };

		String[][] graphResults = null;
		try {
			// A failure is logged and leaves graphResults null rather than stopping the run.
			graphResults = conn.execNonTransactionalStoredProc(TWS_GET_GRAPH_SP_NAME, params, pInfo);
		} catch (Exception e) {
			L.error("error at executing procedure TWS_GET_GRAPH_SP_NAME with params: {}", params, e);
		}
		// Stored even when null, so a failed call still replaces any earlier results under this
		// suffix. Detail lookups are then skipped.
		TWSUtils.addContextValue(analysis, Constants.ANALYSIS_RESULTS, suffix, graphResults);
		if (graphResults == null) {
			return;
		}
		
		Set<Pair<String, String>> resultsSet = new HashSet<>();
		Set<Integer> appIDSet = new HashSet<>();
		
		// Each row holds two (job number, application id) pairs, in columns 0 and 1 and in columns
		// 2 and 3. The sets collapse duplicates across rows.
		for (String[] result : graphResults) {
			String count = Utils.filterNullValue(result[6]);
			// Column 6, when not null, is a count. A value above 1 only produces a warning naming
			// the id in column 3.
			if(count != null && Integer.valueOf(count) > 1) {
				L.warn("There are duplicate target applications. Choosen id = " + result[3]);
			}
			
			// The pair in columns 2 and 3 is kept only when column 2 is not null, and its id from
			// column 3 is parsed as an integer.
			if(Utils.filterNullValue(result[2]) != null) {
				resultsSet.add(new Pair<String, String>(result[2], result[3]));
				appIDSet.add(Integer.valueOf(result[3]));
			}
			
			// The pair in columns 0 and 1 is kept only when column 1 is not null.
			if(Utils.filterNullValue(result[1]) != null) {
				resultsSet.add(new Pair<String, String>(result[0], result[1]));
				appIDSet.add(Integer.valueOf(result[1]));
			}
		}
		
		//jobs informations
		String[][] jobsResults = computeJobsDetailsFromDB(conn,resultsSet);
		// Job and application details use the same suffix as the graph rows, so each set of
		// results can be matched to its graph.
		TWSUtils.addContextValue(analysis, Constants.ANALYSIS_JOB_INFO_RESULTS, suffix, jobsResults);
		
		//apps informations
		String[][] appsResults = computeAppsDetailsFromDB(conn,appIDSet);
		TWSUtils.addContextValue(analysis, Constants.ANALYSIS_APP_INFO_RESULTS, suffix, appsResults);
		
		pmonitor.setWorkRemaining(0);
	}

	/**
	 * Compute TWS job details based on the received job number and application id pairs.
	 * @param conn
	 * @param resultsSet
	 * @return
	 */
	private String[][] computeJobsDetailsFromDB(EZSourceConnection conn, Set<Pair<String,String>> resultsSet) {
		
		// Loads the collected pairs into a temp table named after "jobs" so that the details query
		// can filter on them with EXISTS. The table is then emptied and dropped.
		String tblName = Utils.getTempTableName(conn, "jobs");
		
		//build the temporary table
		conn.executeUpdate(buildCreateTempTblStr(conn, tblName));
		List<EZSourceDataType> param = new ArrayList<EZSourceDataType>();
		param.add(EZSourceDataType.String);
		param.add(EZSourceDataType.Integer);
		// Each pair becomes a row of job number and application id. An empty set gives an empty
		// insert.
		String[][] pVals = new String[resultsSet.size()][2];
		int j = 0;
		for (Pair<String, String> result : resultsSet) {
			pVals[j][0] = result.getFirst();
			pVals[j][1] = result.getSecond();
			j++;
		}
		conn.insertBatch(tblName, pVals, param);
		
		//run the query
		String[][] results = conn.executeSQL(getJobsDetailsQuery(conn, tblName));

		//delete and drop the temporary table
		conn.executeUpdate(String.format("delete from %s", tblName));
		// Deleting before dropping matches the clean-up done in dropTempTables.
		conn.executeUpdate("drop table " + tblName);
		
		return results;
	}
	
	/**
	 * Compute application details based on received IDs.
	 * @param conn
	 * @param appIDs
	 * @return
	 */
	private String[][] computeAppsDetailsFromDB(EZSourceConnection conn, Set<Integer> appIDs) {
		
		// The ids are copied into a list so that their order lines up with the type list.
		List<Integer> params = new ArrayList<Integer>(appIDs);
		
		// Arrays.asList over a new array gives a fixed-size list of nulls, one per id.
		// Collections.fill then sets each entry to Integer.
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[params.size()]);
		Collections.fill(types, EZSourceDataType.Integer);
			
		return conn.executeSQL(getAppsDetailsQuery(conn), types, params);
	}
	
	/**
	 * Applies the filter info to the legend when one exists, then adds one entry per node type.
	 */
	private void addEntriesToLegend(final LegendPanel legend, int uiStyle, GraphFilterInfo gfi) {
		if(legend != null){
			legend.setFilters(gfi);

		}
		addNodesToLegend(legend, uiStyle);
	}
	
	private void addNodesToLegend(final LegendPanel legend, int uiStyle){
		// Entries are sorted by label so that the legend order does not depend on set iteration
		// order.
		Set<IGraphNodeLegendInfo> nodeTypesSetForLegend = graphModel.getNodeTypesForLegend();
		List<IGraphNodeLegendInfo> nodeTypesList = new ArrayList<IGraphNodeLegendInfo>(nodeTypesSetForLegend);
		Collections.sort(nodeTypesList, new Comparator<IGraphNodeLegendInfo>(){

			@Override
			public int compare(IGraphNodeLegendInfo nodeType1, IGraphNodeLegendInfo nodeType2) {
				return nodeType1.getLegendLabel().compareTo(nodeType2.getLegendLabel());
			}			
		});
		
		for(IGraphNodeLegendInfo nodeLegendInfo: nodeTypesList){
			String imagePath = null;
			// uiStyle 2 takes the legend image path and 0 takes the colour-box path. Any other
			// value passes a null image path.
			if (uiStyle==2){
				imagePath = nodeLegendInfo.getLegendImagePath();
			}else if (uiStyle==0){
				imagePath = nodeLegendInfo.getColorboxImagePath();
			}
			legend.placeLegendEntry(imagePath, nodeLegendInfo.getLegendLabel());
		}
	}
	
	@Override
	public void makeGraphActions() {
		// Adds the inherited edge and icon actions after the default actions. Menus and toolbars
		// below contribute entries for them.
		super.makeGraphActions();
		createEdgesActions();
		createIconActions();
	}
	
	@Override
	public List getMenuItems() {
		List menus = super.getMenuItems();
		contributeEdgesEntries(menus);
		contributeIconEntries(menus);
		return menus;
	}
	
	@Override
	public List getToolBarItems(){		
		// The edge and icon entries come first, then a separator, then the inherited default
		// tools.
		List defaultTools = super.getToolBarItems();
		List toolbars = new ArrayList();
		contributeEdgesEntries(toolbars);
		contributeIconEntries(toolbars);
		toolbars.add(new Separator());
		toolbars.addAll(defaultTools);
		return toolbars;
	}
	
	@Override
	public void changeActionsState(boolean state) {
		// The icon actions receive the requested state, while the edge actions recompute their
		// own.
		super.changeActionsState(state);
		changeEdgesActionsState();
		changeIconsActionsState(state);
	}
	
	/**
	 * Supplies the tab image, tab text, tooltip and legend for this graph, built from the analysis
	 * context and the outer job's direction and limit fields.
	 */
	class TWSGraphInfo extends GraphInfoAdapter {
		/**
		 * Filter info handed to the legend when it is built. It stays null until
		 * setGraphFilterInfo is called.
		 */
		GraphFilterInfo gfi = null;
		String tabName;

		public TWSGraphInfo(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			// The image is created once and reused on later calls.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/tws.png").createImage();
			}
			return image;
		}

		public String getText() {
			return getText(true);
		}

		/**
		 * Lists up to MAXNAMES input job names and adds the project name. It also caches the
		 * result in tabName for the tooltip.
		 */
		public String getText(boolean truncate) {
			ProjectInfo ezsourcePrj = (ProjectInfo) analysis.getContextValue("PROJECT_INFO");

			String textTabMoreCount = "";
			StringBuilder textJobNames = new StringBuilder();
			StringBuilder buil = new StringBuilder();

			// build the input jobs name list
			List<TWSJob> inputs = analysis.getContextListValue("input_list");
			if (inputs != null) {
				int idx = 0;
				int inptsSize = inputs.size();
				for (TWSJob job: inputs) {
					// With five inputs, two names are added, then idx is 2 and the count "3" is
					// recorded before the loop stops.
					if (idx >= MAXNAMES) {
						textTabMoreCount  += (inptsSize - idx);
						break;
					}
					idx++;
					textJobNames.append(job.getListableName());
					if (inputs.indexOf(job) != inputs.size() - 1) {
						textJobNames.append(", ");
					}
				}
			}
			
				// An empty count selects the plain message. Otherwise a message with the extra
				// count is used.
				if(textTabMoreCount.isEmpty()){
					buil.append(Messages.getString(TWSGraphAnalysisJob.class, "text.tab", new String[] {textJobNames.toString(), ezsourcePrj.getName()}));
				}
				else{
					buil.append(Messages.getString(TWSGraphAnalysisJob.class, "text.tab.with.more", new String[] {textJobNames.toString(), textTabMoreCount, ezsourcePrj.getName()}));
				}
			
			
			tabName = buil.toString();
			return tabName;
		}

		public String getTooltip() {
			// tabName is set only by getText, so getText must have run before the tooltip is asked
			// for.
			StringBuilder buil = new StringBuilder(tabName);

			StringBuilder textAppInputsName = new StringBuilder();
			List<TWSApplicationInput> appsInputs = analysis.getContextListValue(Constants.SELECTED_TWS_APP_RESOURCES);
			if (appsInputs != null) {
				for (TWSApplicationInput app: appsInputs) {
					textAppInputsName.append(app.getName());
					
					if (appsInputs.indexOf(app) != appsInputs.size() -1) {
						textAppInputsName.append(", ");
					}
				}
			}
			// One of four message keys is picked by whether the graph is limited and whether a
			// direction is set. Each key gets the selected application names.
			if (isCgLimited != null && isCgLimited) {
				if (cgDirection != null) {
					buil.append(Messages.getString(TWSGraphAnalysisJob.class, "text.tooltip.limited.all", new String[] { textAppInputsName.toString(), cgDirection.toString(), cgLimitation.toString() }));
				} else {
					buil.append(Messages.getString(TWSGraphAnalysisJob.class, "text.tooltip.cgDirectionNull", new String[] {  textAppInputsName.toString(), cgLimitation.toString() }));
				}
			} else {
				if (cgDirection != null) {
					buil.append(Messages.getString(TWSGraphAnalysisJob.class, "text.tooltip.isCgLimitedNull", new String[] { textAppInputsName.toString(), cgDirection.toString() }));
				} else {
					buil.append(Messages.getString(TWSGraphAnalysisJob.class, "text.tooltip.isCgLimitedNull.cgDirectionNull", new String[] { textAppInputsName.toString() }));
				}
			}
			
			return buil.toString();
		}
		

		/**
		 * No selection listener is supplied for this graph.
		 */
		public ISelectionListener getSelectionListener() {
			return null;
		}

		public ComponentBuilderInterface getLegendControl() {
			// The legend sits in a scrolled composite whose minimum size is the packed legend
			// size, so scrollbars appear when space is short.
			return new ComponentBuilderInterface() {
				@Override
				public Composite buildComponent(Composite parent) {
					ScrolledComposite sc = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
					legend = new LegendPanel(sc, SWT.NONE);
					legend.setImageDescriptorProvider(new ImageDescriptorProvider() {
						@Override
						public ImageDescriptor getImageDescriptor(String image) {
							return Activator.getImageDescriptor(image);
						}
					});
					// The UI style is read from the model when the legend is built, which decides
					// the image kind for each entry.
					int uiStyle = graphModel.getUIStyle();
					addEntriesToLegend(legend, uiStyle, gfi);
					sc.setContent(legend);
					sc.setExpandHorizontal(true);
					sc.setExpandVertical(true);
					legend.pack();
					// Must follow pack, since the size is read from the packed legend.
					sc.setMinSize(legend.getSize());
					return sc;
				}

				@Override
				public int getPercent() {
					// Percentage of the outer parent's width left after the legend. For example, a
					// 200-pixel legend in a 1000-pixel container gives 100*800/1000 = 80.
					int legendW = legend.getSize().x;
					int x = legend.getParent().getParent().getSize().x;
					return 100 * (x - legendW) / x;
				}
			};
		}

		public boolean hasLegend() {

			return true;
		}

		public void setGraphFilterInfo(GraphFilterInfo gfi){
			this.gfi = gfi;
		}
		
		public GraphFilterInfo getGraphFilterInfo(){
			return gfi;
		}
		
	}

	/**
	 * Reschedules this job through the inherited schedule method after a collapse has changed the
	 * grouping.
	 */
	private void refreshGISV() {
		schedule();
	}
	
	/**
	 * Adds expand and collapse entries for application groups to node and background context
	 * menus, followed by the inherited entries.
	 */
	private class TWSMouseActionsHook extends MainframeMouseActionsHook {

		public TWSMouseActionsHook(EZEntityID entityId) {
			super(entityId);
		}
		
		/**
		 * Each action is created once, then reconfigured with a new target and label on every menu
		 * request.
		 */
		private ExpandAction expandAction = null;
		private CollapseAction collapseAction = null;
		private ExpandAllAction expandAllApps = null;
		private CollapseAllAction collapseAllApps = null;

		@Override
		public List getRightClickContributions(TSENode node) {
			List contextItems = new ArrayList();
			// A viewable application node can be expanded directly.
			if ((node != null) && node.hasAttribute(Constants.IS_TS_NODE_APPLICATION) && node.isViewable()) {
				if (expandAction == null) {
					expandAction = new ExpandAction();
				}
				expandAction.setChecked(false);

				expandAction.setNodeToExpand(node);

				String expandLabel = Messages.getString(TWSGraphAnalysisJob.class, "expand.text", new String[] { node.getText() });
				expandAction.setText(expandLabel);
				expandAction.setEnabled(true);
				contextItems.add(new ActionContributionItem(expandAction));
			} else if ((node != null) && !node.isViewable() && node.hasAttribute("PARENT")) {
				if (expandAction == null) {
					expandAction = new ExpandAction();
				}
				boolean isHidden = TSHidingManager.isHidden(node); 
				if (node.hasAttribute("PARENT")) {
					TSENode parrentNode = (TSENode) node.getAttributeValue("PARENT");
					expandAction.setNodeToExpand(parrentNode);
					String expandLabel = Messages.getString(TWSGraphAnalysisJob.class, "expand.text", new String[] { parrentNode.getText() });
					expandAction.setText(expandLabel);
					expandAction.setEnabled(! parrentNode.isExpanded() && !isHidden);
				}
				
				expandAction.setChecked(false);
				contextItems.add(new ActionContributionItem(expandAction));
			} 
			
			// A non-viewable application node folds all of its application's nodes, looked up by
			// application id.
			if ((node != null) && node.hasAttribute(Constants.IS_TS_NODE_APPLICATION) && !node.isViewable()) {
				if (collapseAction == null) {
					collapseAction = new CollapseAction();
				}
				collapseAction.setChecked(false);

				// collapse an node => compute the id of the application
				String name = (String) node.getAttributeValue(Constants.APPLICATION_NAME_KEY);
				String id = (String) node.getAttributeValue(Constants.APPLICATION_ID_KEY);
				collapseAction.setNodesToCollapse(node, name, id);
				
				String collapseLabel = Messages.getString(TWSGraphAnalysisJob.class, "collapse.text", new String[] {name});

				collapseAction.setText(collapseLabel);
				collapseAction.setEnabled(true);
				contextItems.add(new ActionContributionItem(collapseAction));
			} else 
			if ((node != null) && node.hasAttribute(TWSGraphModel.NODES_TO_FOLD_LIST) && node.isViewable()) {
				// Reached when a viewable node carries a fold list: only the listed nodes are
				// folded, under the application node stored as PARENT.
				if (collapseAction == null) {
					collapseAction = new CollapseAction();
				}
				collapseAction.setChecked(false);
				
				@SuppressWarnings("unchecked")
				List<TSENode> nodesToFold = (List<TSENode>)node.getAttributeValue(TWSGraphModel.NODES_TO_FOLD_LIST);
				// The two-list overload does not set appNode, so it is assigned here. Otherwise a
				// value from an earlier menu request would remain.
				TSENode appNode = (TSENode) node.getAttributeValue("PARENT");
				String name = (String) appNode.getAttributeValue(Constants.APPLICATION_NAME_KEY);
				String id = (String) appNode.getAttributeValue(Constants.APPLICATION_ID_KEY);
				collapseAction.setNodesToCollapse(nodesToFold, name, id);
				collapseAction.appNode = appNode;
				
				String collapseLabel = Messages.getString(TWSGraphAnalysisJob.class, "collapse.text", new String[] {name});

				collapseAction.setText(collapseLabel);
				collapseAction.setEnabled(true);
				contextItems.add(new ActionContributionItem(collapseAction));
			} 
			
			// Inherited entries always follow a separator, even when no expand or collapse entry
			// was added.
			contextItems.add(new Separator());
			contextItems.addAll(super.getRightClickContributions(node));
			return contextItems;
		}

		@Override
		public List getRightClickContributions() {
			List contextItems = new ArrayList();
			// The group-by-application option is unboxed directly, so it must be present in the
			// context. With grouping off, only inherited entries are shown.
			boolean isGroupByApplication = (Boolean) analysis.getContextValue(Constants.GROUP_BY_APP_OPTION);
			if (isGroupByApplication) {
				if (this.expandAllApps == null) {
					expandAllApps = new ExpandAllAction();
				}
				expandAllApps.setChecked(false);
				
				String expandLabel = Messages.getString(TWSGraphAnalysisJob.class, "expand.all.text");
				expandAllApps.setText(expandLabel);
				// Expand-all is enabled only when the main display graph has collapsed nodes.
				expandAllApps.setEnabled(TSNestingManager.hasCollapsedNodes(graphManager.getMainDisplayGraph()));
				contextItems.add(new ActionContributionItem(expandAllApps));
				
				if (collapseAllApps == null) {
					collapseAllApps = new CollapseAllAction();
				}
				collapseAllApps.setChecked(false);
				
				String collaspseLabel = Messages.getString(TWSGraphAnalysisJob.class, "collapse.all.text");
				collapseAllApps.setText(collaspseLabel);
				// Collapse-all is enabled as soon as one node is neither a folder nor hidden.
				boolean enable = false;
				List<TSENode> nodes = graphManager.getMainDisplayGraph().nodes();
				for (TSENode node : nodes) {
					if (!TSEFoldingManager.isFolderNode(node) && !TSHidingManager.isHidden(node)) {
						enable = true;
						break;
					}
				}
				collapseAllApps.setEnabled(enable);
				contextItems.add(new ActionContributionItem(collapseAllApps));
			}
			
			contextItems.addAll(super.getRightClickContributions());
			return contextItems;
		}
		
		@Override
		public void dispose() {
			// Disposes each cached action and clears the field so that a later menu request
			// creates a new one.
			if (expandAction != null) {
				expandAction.dispose();
				expandAction = null;
			}
			if (collapseAction != null) {
				collapseAction.dispose();
				collapseAction = null;
			}
			if (expandAllApps != null) {
				expandAllApps.dispose();
				expandAllApps = null;
			}
			if (collapseAllApps != null) {
				collapseAllApps.dispose();
				collapseAllApps = null;
			}
			super.dispose();
		}
	}

	
	/**
	 * Opens one folded application node, removes that node, and lays the graph out again.
	 */
	public class ExpandAction extends GraphTSJobAdapter.ProgressAction {
		public static final String COPYRIGHT = 
				"\n\nLicensed Materials - Property of IBM\n5737-B16\n" + 
				"© Copyright IBM Corp. 2003, 2016.\n" + 
				"US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
				"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		/**
		 * Set by the mouse hook before each run.
		 */
		private TSENode nodeToExpand;

		public ExpandAction() {
			super(TWSGraphAnalysisJob.this);
		}
		
		public void execute(IProgressMonitor monitor) {
			monitor.beginTask(Messages.getString(TWSGraphAnalysisJob.class, "expand.task.text"), IProgressMonitor.UNKNOWN);
			
			// The node is first expanded and then unfolded with hidden nodes kept hidden, so its
			// members return to the graph.
			TSEFoldingManager foldingManager = (TSEFoldingManager)TSEFoldingManager.getManager(graphManager);
			boolean keepHidden = true; 
			TSNestingManager.expand(nodeToExpand);
			foldingManager.unfold(nodeToExpand, keepHidden);
			// The expanded node is then deleted, with meta edges updated so that edges that passed
			// through it are rebuilt.
			TSEDeleteNodeCommand delCom = new TSEDeleteNodeCommand(nodeToExpand);
			delCom.setUpdateMetaEdges(true);
			delCom.execute();
			// The layout commands are sent through the job so that the canvas redraws the new
			// arrangement.
			List<TSCommand> cmds = doLayout(currentLayoutType);
			transmitCommands(cmds);
			canvas.requestFocus();
			monitor.done();
		}

		public void setNodeToExpand(TSENode nodeToExpand) {
			this.nodeToExpand = nodeToExpand;
		}
	}
		
	/**
	 * Folds a set of nodes into one application node, rebuilds meta edges, reschedules the job,
	 * and lays the graph out again.
	 */
	public class CollapseAction extends GraphTSJobAdapter.ProgressAction {
		public static final String COPYRIGHT = 
				"\n\nLicensed Materials - Property of IBM\n5737-B16\n" + 
				"© Copyright IBM Corp. 2003, 2016.\n" + 
				"US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
				"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
		private List<TSENode> toFoldNodes;
		private String appname;
		private String appId;
		/**
		 * Set only by the single-node overload or by direct assignment in the hook. When set, the
		 * node is removed from the structure-view map before folding.
		 */
		private TSENode appNode;

		public CollapseAction() {
			super(TWSGraphAnalysisJob.this);
		}
		
		public void execute(IProgressMonitor monitor) {
			monitor.beginTask(Messages.getString(TWSGraphAnalysisJob.class, "collapse.task.text"), IProgressMonitor.UNKNOWN);
			// The removal comes before folding, so the application's earlier entry in the
			// structure view is dropped first.
			if (appNode != null) {
				((TWSGraphModel)graphModel).getOutForStructView().remove(appNode);
			}
			((TWSGraphModel)graphModel).foldNodes(appId, appname, toFoldNodes);
			// Meta edges are recreated after folding so that edges to the folded nodes attach to
			// the new fold.
			TWSGraphModel.createMetaEdges(graphManager);
			refreshGISV();
			List<TSCommand> cmds = doLayout(currentLayoutType);
			transmitCommands(cmds);
			canvas.requestFocus();
			monitor.done();
		}
		
		public void setNodesToCollapse(TSENode appNode, String name, String appId) {
			// Takes every node registered for appId in the model. The map must hold an entry for
			// that id.
			Collection<TSENode> nodesToFold = ((TWSGraphModel)graphModel).getTSNodes().get(appId).values();
			toFoldNodes = new ArrayList<TSENode>(nodesToFold);
			this.appname = name;
			this.appId = appId;
			this.appNode = appNode;
		}
		
		public void setNodesToCollapse(List<TSENode> nodesToFold, String name, String appId) {
			// Uses the given list as it is, without copying, and leaves appNode unchanged.
			toFoldNodes = nodesToFold;
			appname = name;
			this.appId = appId;
		}
	}
	
	/**
	 * Unfolds every folded node, then lays the graph out again.
	 */
	public class ExpandAllAction extends GraphTSJobAdapter.ProgressAction {
		public static final String COPYRIGHT = 
				"\n\nLicensed Materials - Property of IBM\n5737-B16\n" + 
				"© Copyright IBM Corp. 2003, 2016.\n" + 
				"US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
				"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

		public ExpandAllAction() {
			super(TWSGraphAnalysisJob.this);
		}
		
		public void execute(IProgressMonitor monitor) {
			monitor.beginTask(Messages.getString(TWSGraphAnalysisJob.class, "expand.task.text"), IProgressMonitor.UNKNOWN);
			
			TSEFoldingManager foldingManager = (TSEFoldingManager)TSEFoldingManager.getManager(graphManager);
			// Unfolds every folded node at once, without deleting any node the way ExpandAction
			// does.
			foldingManager.unfoldAll();
			List<TSCommand> cmds = doLayout(currentLayoutType);
			transmitCommands(cmds);
			canvas.requestFocus();
			monitor.done();
		}
	}
	
	/**
	 * Folds each application whose node in the structure-view map is not viewable, then rebuilds
	 * meta edges and lays the graph out again.
	 */
	public class CollapseAllAction extends GraphTSJobAdapter.ProgressAction {
		public static final String COPYRIGHT = 
				"\n\nLicensed Materials - Property of IBM\n5737-B16\n" + 
				"© Copyright IBM Corp. 2003, 2016.\n" + 
				"US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
				"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

		public CollapseAllAction() {
			super(TWSGraphAnalysisJob.this);
		}
		
		public void execute(IProgressMonitor monitor) {
			monitor.beginTask(Messages.getString(TWSGraphAnalysisJob.class, "collapse.task.text"), IProgressMonitor.UNKNOWN);
			
			// The keys are copied first because the loop removes entries from the same map.
			@SuppressWarnings("unchecked")
			Set<TSENode> appNodes = new HashSet<TSENode>(((TWSGraphModel)graphModel).getOutForStructView().keySet());
			for (TSENode appNode : appNodes) {
				// Only applications whose node is not viewable are folded. Each loses its map
				// entry and has all of its registered nodes folded under its id and name.
				if (!appNode.isViewable()) {
					//collapse all apps
					((TWSGraphModel)graphModel).getOutForStructView().remove(appNode);
					String appId = (String) appNode.getAttributeValue(Constants.APPLICATION_ID_KEY);
					String name = (String) appNode.getAttributeValue(Constants.APPLICATION_NAME_KEY);
					Collection<TSENode> nodesToFold = 
							((TWSGraphModel)graphModel).getTSNodes().get(appId).values();
					((TWSGraphModel)graphModel).foldNodes(appId, name, nodesToFold);
				}
			}
			
			// Meta edges are rebuilt once after all folds, followed by a single reschedule and
			// layout.
			TWSGraphModel.createMetaEdges(graphManager);
			refreshGISV();
			List<TSCommand> cmds = doLayout(currentLayoutType);
			transmitCommands(cmds);
			canvas.requestFocus();
			monitor.done();
		}
	}
	

	}
