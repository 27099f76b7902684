package com.ez.graphs.tws;

import com.ez.graphs.internal.Messages;
import com.ez.graphs.tws.model.TWSJob;
import com.ez.graphs.tws.nodes.TWSApplicationNode;
import com.ez.graphs.tws.nodes.TWSJobNode;
import com.ez.internal.analysis.config.inputs.EZAppTWSInputType;
import com.ez.internal.analysis.config.inputs.EZJobTWSInputType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.generator.EZObjectTypeGeneratorForMainframe;
import com.ez.workspace.analysis.AbstractSharedAnalysis;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.analysis.graph.LoadTSESVGImage;
import com.ez.workspace.analysis.graph.model.AbstractAnalysisGraphModel;
import com.ez.workspace.model.segments.EZSourceAppTWSSg;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceJobTWSSg;
import com.tomsawyer.drawing.TSDNode;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;
import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;
import com.tomsawyer.graphicaldrawing.builder.TSEdgeBuilder;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;
import com.tomsawyer.graphicaldrawing.complexity.TSEFoldingManager;

import images.LoadSVGImage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Graph model for TWS analysis.
 */
public class TWSGraphModel extends AbstractAnalysisGraphModel {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n"; //$NON-NLS-1$

	private static final String UNKNOWN_JOB_NAME = "";  //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(TWSGraphModel.class);

	private final static String JOB_SEGMENTS_MAP_FOR_TWS_JOB = "jcl job segments related with a tws job";
	
	// the map with existing nodes <parent id, <job nr, tsenode>
	private Map< String, Map<String,TSENode> > tsNodes = new HashMap<>();

	// store the analysis for further use
	private TWSGraphAnalysis analysis;

	// value holding limit number for graph levels from analysis
	private Integer cgLimitation = null;

	// info rows about applications, keyed by application id
	Map<String, String[]> appsInfo = new HashMap<>();

	// job info rows of an analysis grouped by [application id, job number]
	Map<Pair<String, String>, List<String[]>> jobsInfo = new HashMap<>();
	
	public static final String NODES_TO_FOLD_LIST = "tws jobs to fold";    //$NON-NLS-1$

	/**
	 * @param analysisGraphManager
	 * @param analysis
	 */
	public TWSGraphModel(AnalysisGraphManager analysisGraphManager, AbstractSharedAnalysis analysis) {
		graphManager = analysisGraphManager;
		this.analysis = (TWSGraphAnalysis) analysis;
		initialize();

		// get limitation flag and count if callgraph and save into model
		Boolean isCgLimited = (Boolean) analysis.getContextValue("is graph limited");
		if (isCgLimited != null && isCgLimited)
		{
			cgLimitation = (Integer) analysis.getContextValue("limit number for graph levels");
			L.debug("callgraph has limit: " + cgLimitation);
		}
	}

	/**
	 * Initialize the image for batik + graph object
	 */
	private void initialize()
	{	
		// initialize the prerequisites for images
		if (!TSESVGImage.isBatikInitialized()) {
			TSESVGImage.initBatik();
		}

		graph =  (TSEGraph) ((AnalysisGraphManager)graphManager).addGraph();
	}

	/**
	 * Clear internal data in model
	 */
	public void clear()
	{	
		graph = (TSEGraph) ((AnalysisGraphManager)graphManager).addGraph();
		outForGISV.clear();
		tsNodes.clear();
		appsInfo.clear();
		jobsInfo.clear();
		nodeTypesSetForLegend.clear();
		graphManager.setAttribute("node types set for legend", nodeTypesSetForLegend);
		edgeTypesSetForLegend.clear();
		graphManager.setAttribute("edge types set for legend", edgeTypesSetForLegend);
	}

	private void initGraph()
	{
		graph = (TSEGraph) ((AnalysisGraphManager)graphManager).addGraph();
		outForGISV.clear();
		tsNodes.clear();
		appsInfo.clear();
		jobsInfo.clear();
		nodeTypesSetForLegend.clear();
		graphManager.setAttribute("node types set for legend", nodeTypesSetForLegend);
		edgeTypesSetForLegend.clear();
		graphManager.setAttribute("edge types set for legend", edgeTypesSetForLegend);
	}

	@Override
	public void loadGraph(IProgressMonitor monitor)
	{
		final SubMonitor pmonitor = SubMonitor.convert(monitor, 100);
		pmonitor.setTaskName(Messages.getString(TWSGraphModel.class, "loading.graph"));  //$NON-NLS-1$
		
		//set the resizability of the node (width and height)
		TSNodeBuilder nodeBuilder = graphManager.getNodeBuilder();
		nodeBuilder.setResizability(3);
		

		// export on disk all distinct graphs
		if (TWSUtils.isExportAllGraphs(analysis) || TWSUtils.isExportCurrentGraph(analysis))
		{
			List<TWSJob> alljobs = analysis.getContextListValue(Constants.JOBS_TO_EXPORT);
			for (TWSJob job : alljobs) {
				initGraph();
				String jobName = job.getListableName();
				buildGraph(jobName);
				TWSUtils.writeInFile(jobName, graph);
			}
		}

		// do the callgraph and show it to GUI
		initGraph();
		buildGraph(null);

		pmonitor.setWorkRemaining(0);
	}

	/**
	 * Builds the nodes and edges for one set of analysis results. A null suffix reads the results
	 * for the displayed graph; a job name reads that job's export results. Rows accumulate into
	 * appsInfo, jobsInfo and tsNodes, so callers reset the model first with initGraph.
	 */
	private void buildGraph(final String suffix) {
		// get all app information
		String[][] appresults = (String[][]) analysis.getContextValue(TWSUtils.getKey(Constants.ANALYSIS_APP_INFO_RESULTS, suffix));
		if (appresults != null && appresults.length > 0) {
			// Application rows hold the id in column 0 and the name in column 1, with details in
			// columns 2 to 6. A later row with the same id replaces an earlier one.
			for (String[] info : appresults)
				appsInfo.put(info[0], info); // application id is the key
		}

		// get all job information
		String[][] jobresults = (String[][]) analysis.getContextValue(TWSUtils.getKey(Constants.ANALYSIS_JOB_INFO_RESULTS, suffix));
		if (jobresults != null && jobresults.length > 0)
		{
			// Job rows hold the application id in column 0 and the job number in column 1. Column
			// 2 is the job name, column 5 the JCL job id, column 6 the JCL job name and column 7 a
			// flag. Several rows may share one pair, so each pair keeps a list.
			for (String[] info : jobresults)
			{
				// check if we have an entry in map for this pair [application id, job id]
				Pair<String, String> key = new Pair<>(info[0], info[1]);

				// create map structure for all jobs
				List<String[]> values = jobsInfo.get(key);
				if (values == null)
				{
					values = new ArrayList<>();
					jobsInfo.put(key, values);
				}
				values.add(info);
			}
		}

		// get all results and build the graph
		String[][] results = (String[][]) analysis.getContextValue(TWSUtils.getKey(Constants.ANALYSIS_RESULTS, suffix));
		if (results != null && results.length > 0)
		{
			for (String[] result : results) {
				// Result rows hold the source job number (0), source application id (1), target
				// job number (2), target application id (3), level (4) and edge tooltip (5). The
				// level must parse as an integer.
				String tgtJobNr = result[2];
				if (Utils.filterNullValue(tgtJobNr) == null) {
					continue;             // results without a target job are ignored
				}
				String tgtAppId = result[3];
				Integer level = Integer.valueOf(result[4]);

				// start with source data: it can be null 
				String srcJobNr = Utils.filterNullValue(result[0]);
				String srcAppId = Utils.filterNullValue(result[1]);

				// check here if we have a node that is an input node due to the callgraph limitation
				boolean isInputNode = (srcJobNr == null ) || (srcAppId == null);

				List<String[]> jInfoList = jobsInfo.get(new Pair<>(tgtAppId, tgtJobNr));
				// Every application id used in a result must be present in appsInfo. Otherwise the
				// name lookup fails here, before any node for that id exists.
				String tgtAppName = Utils.filterNullValue(appsInfo.get(tgtAppId)[1]);
				String[] twsjInfo  = (jInfoList !=null ? getTWSJobDetails(tgtAppId, tgtJobNr ) : null);
				// Only the first job row of a pair supplies the name. Without a row the name is
				// empty, and the node label then omits the "name: " prefix.
				String tgtJobName = (twsjInfo!=null ? twsjInfo[2] : UNKNOWN_JOB_NAME );

				TSENode tgtTSNode = getOrCreateNode(tgtJobName, tgtJobNr, tgtAppId, tgtAppName, level, isInputNode);

				if (jInfoList !=null)
				{
					for(String[] jInfo : jInfoList)
					{
						if (jInfo == null)
						{
							continue;
						}

						// Only rows with a JCL job id add a segment. The map is keyed by that id,
						// so the first row wins when several rows share one.
						if (Utils.filterNullValue(jInfo[5]) != null)
						{
							String jclJobId = jInfo[5];

							Map<String, EZSourceJobIDSg> jcljobs = null;
							if (!tgtTSNode.hasAttribute(JOB_SEGMENTS_MAP_FOR_TWS_JOB))
							{
								jcljobs = new HashMap<>();
								tgtTSNode.setAttribute(JOB_SEGMENTS_MAP_FOR_TWS_JOB, jcljobs);
							}
							else
							{
								jcljobs = (HashMap<String, EZSourceJobIDSg>) tgtTSNode.getAttributeValue(JOB_SEGMENTS_MAP_FOR_TWS_JOB);
							}

							if ( !jcljobs.containsKey(jclJobId) )
							{
								String jclJobName = jInfo[6];
								EZSourceJobIDSg jclJobSg = new EZSourceJobIDSg(jclJobName, jclJobId, 22, tgtJobName);

								// update sg to delete or not
								jclJobSg.setDeleted(!"1".equals(jInfo[7]));
								// put it in map for future use
								jcljobs.put(jclJobId, jclJobSg);
							}
						}
					}
				}
				// create source node and given edge between them if we have a source 
				// this is happening for nodes situated on the border of the callgraph that occurred because of limitation
				// but in this case the result is exactly the same: we have a node that we don't expand
				if (!isInputNode)
				{
					String[] srcjInfo  = getTWSJobDetails(srcAppId, srcJobNr );
					String srcjobName = (srcjInfo!=null ? srcjInfo[2] : UNKNOWN_JOB_NAME );
					String srcAppName = Utils.filterNullValue(appsInfo.get(srcAppId)[1]);
					// The source is created at the same level as the target and never as an input
					// node, since this branch only runs when both source fields exist.
					TSENode srcTSNode = getOrCreateNode(srcjobName, srcJobNr, srcAppId, srcAppName, level, isInputNode);

					// create the edge now based on level
					TSENode s = srcTSNode;
					TSENode t = tgtTSNode;
					// A negative level reverses the direction so the edge points the same way as
					// in positive-level results.
					if (level < 0)
					{
						// inverse source and target so that the drawing to be done corectlly 
						s = tgtTSNode;
						t = srcTSNode;
					}
					createEdgeIfNotExist(s, t, Utils.filterNullValue(result[5]));
				}
			}
			
			// Grouping by application applies only to the displayed graph; export passes never
			// fold. For the displayed graph the option must be present in the context, because it
			// is unboxed here.
			boolean isGroupByApplication = (suffix != null) ? false : (Boolean) analysis.getContextValue(Constants.GROUP_BY_APP_OPTION);
			if (isGroupByApplication) {
				// Entries keyed by application label are dropped, so after folding the inventory
				// is keyed only by the folder nodes.
				outForGISV.clear();
				// do the folding now
				foldAllNodesAndCreateMetaEdges();
			}
		}
	}

	// helper methods for creating edges
	private void createEdgeIfNotExist(TSENode src, TSENode tgt, String tooltip) {
		TSEdgeBuilder edgeBuilder = graphManager.getEdgeBuilder();
		
		// check first to see if there is an edge created between source and target
		TSEEdge edge = null;
		List<TSEEdge> outEdges = src.buildOutEdges();
		for (TSEEdge e : outEdges) {
			// An existing edge is reused only when it has the same target and the same tooltip. A
			// null tooltip matches an edge whose tooltip text is empty. Differing tooltips give
			// parallel edges.
			if (tgt.equals(e.getTargetNode()) && (e.getTooltipText().equals(tooltip) || (tooltip == null && e.getTooltipText().isEmpty()))) {
				edge = e;
				break;
			}
		}
		
		if (edge == null) {
			// create an edge
			edge = edgeBuilder.addEdge(graphManager, src, tgt);
			
			if (tooltip != null) {
				edge.setTooltipText(tooltip);
			}
			
			// Edge details are computed only for newly added edges, never for reused ones.
			TWSUtils.computeEdgeInformation(analysis, edge);
		}
	}

	/**
	 * Fold the job nodes of each application and create the meta edges
	 */
	protected void foldAllNodesAndCreateMetaEdges() {
		for (String appId : tsNodes.keySet())
		{
			Collection<TSENode> toFoldNodes = tsNodes.get(appId).values();
			String[] info = appsInfo.get(appId);
			// appsInfo holds every id in tsNodes, because a node is only created after its
			// application name was read from appsInfo.
			String appName = info[1];
			foldNodes(appId, appName, toFoldNodes);
		}
		// create meta edges
		createMetaEdges(graphManager);
	}

	/**
	 * Fold the given job nodes into one application node
	 */
	protected void foldNodes(String appId, String name, Collection<TSENode> toFoldNodes) {
		TSEFoldingManager foldingManager = (TSEFoldingManager) TSEFoldingManager.getManager(graphManager);
		foldingManager.setFolderNodeBuilder(graphManager.getNodeBuilder());
		// The same list is stored on every child so the fold can be undone as a group.
		List<TSDNode> toFoldList = new ArrayList<>(toFoldNodes);
		
		TSENode fNode = foldingManager.fold(toFoldList, true);
		// This must precede setUIAttributes, which picks the application icon from this attribute
		// and ignores the null label.
		fNode.setAttribute(Constants.IS_TS_NODE_APPLICATION, true); // mark the folder node as an application

		// override ui attributes for this node to have a specific icon and legend info
		setUIAttributes(fNode, null); // the label is not used for application nodes
		String[] appDetails = appsInfo.get(appId);
		fNode.setAttribute("Node_Mainframe", new TWSApplicationNode(appDetails[1], Utils.filterNullValue(appDetails[2]), Utils.filterNullValue(appDetails[3]),
				Utils.filterNullValue(appDetails[4]), Utils.filterNullValue(appDetails[5]), Utils.filterNullValue(appDetails[6]) ));
		fNode.setName(name);	// set the real name for this node
		fNode.setAttribute(Constants.APPLICATION_NAME_KEY, name);
		fNode.setAttribute(Constants.APPLICATION_ID_KEY, appId);

		// make sure to store the fold info also as child nodes of "to fold" list to be be able to undo later
		for (TSENode child : toFoldNodes)
		{
			// updateDrawing reads this attribute to refresh each folder node once.
			child.setAttribute("PARENT", fNode);
			child.setAttribute(NODES_TO_FOLD_LIST, toFoldList);
		}
		
		// for the folded node, put child fold nodes in it
		fNode.setAttribute("TAG_VISIBLE_ONLY_GRAPHINVENTORY", Messages.getString(TWSGraphModel.class, "gfi.app.lbl", new String[] { (String) fNode.getName() }));
		for (TSENode tsNode : toFoldNodes) {
			putEntryInGraphInventory(fNode, tsNode);
		}
	}

	/**
	 * Create meta edges after folding of the graph
	 * @param graphManager
	 */
	public static void createMetaEdges(TSEGraphManager graphManager) {
		//Check which edges should be combined to metaEdge and which edges are combined and should be split
		List metaEdgeNodePairList = new LinkedList();
		List metaEdgesToRemove = new LinkedList();
		graphManager.checkMetaEdges(metaEdgeNodePairList, metaEdgesToRemove);

		//Update folded graph 
		List insertedMetaEdges = new LinkedList();
		graphManager.updateMetaEdges(metaEdgeNodePairList, metaEdgesToRemove, insertedMetaEdges);
	}

	// graph helper methods for nodes

	private TSENode getOrCreateNode(String jobName, String jobNr, String appId, String appName, Integer level, boolean isInput) {
		TSENode tsNode = getNode( jobNr, appId);
		if (tsNode == null)
		{
			// create a node for this id
			TSNodeBuilder nodeBuilder = graphManager.getNodeBuilder();
			tsNode = nodeBuilder.addNode(graph);

			// update/create map internal structure...
			Map<String, TSENode> appTSNodes = tsNodes.get(appId);
			// getNode has already put an empty map for an unseen application id, so this lookup is
			// never null.
			appTSNodes.put(jobNr, tsNode);

			// mark the node if node echos the callgraph limit: is at limit level
			if (cgLimitation != null && cgLimitation.equals(level))
			{
				tsNode.setAttribute("node is not expanded in callgraph", Boolean.TRUE);
			}

			// mark the node if node is input node for this callgraph
			if (isInput)
			{
				tsNode.setAttribute("node is input for callgraph", Boolean.TRUE);
			}

			// set node properties: name, jobnr (id)
			String nodeName = (!jobName.isEmpty() ? (jobName + ": ") : "");
			// The job number must parse as an integer and is padded to five digits. For example,
			// job "J1" in app "A" with number "42" gives "J1: A - 00042", and an empty job name
			// gives "A - 00042".
			nodeName += appName +" - " + String.format("%05d", Integer.valueOf(jobNr));
			tsNode.setName(nodeName);
			tsNode.setAttribute(Constants.JOB_NR_KEY, jobNr);
			tsNode.setAttribute(Constants.APPLICATION_ID_KEY, appId);
			tsNode.setAttribute(Constants.JOB_NAME_KEY, jobName);
			
			// set ui attributes for this node...
			setUIAttributes(tsNode, appName);

			// set additional node mainframe info
			List<String[]> jInfoList = jobsInfo.get(new Pair<>(appId, jobNr));
			String[] jobDetails  = (jInfoList != null ? getTWSJobDetails(appId, jobNr) : null);
			if (jobDetails != null) {
				tsNode.setAttribute("Node_Mainframe", new TWSJobNode(appName, jobDetails[1], Utils.filterNullValue(jobDetails[2]), Utils.filterNullValue(jobDetails[3]), Utils.filterNullValue(jobDetails[4])));
			}
			else
			{
				//no properties in view
				tsNode.setAttribute("HAS_PROPERTIES_IN_PROPVIEW", false);
			}
		}

		// re-set the additional uimarkers if found
		if (isInput) {
			tsNode.setAttribute("node is input for callgraph", Boolean.TRUE);
			setUIAttributes(tsNode, appName);
		}

		return tsNode;
	}

	// get detailed tws job information, null if the job is unknown
	private String[] getTWSJobDetails(String appId, String jobNr) {

		List<String[]> alldetails = jobsInfo.get( new Pair<>(appId, jobNr) );
		if (alldetails == null || alldetails.isEmpty()) {
			return null;
		}
		// The first row of a pair is the one used for details.
		return alldetails.get(0);
	}

	// get tws an existing node
	private TSENode getNode(String jobNr, String appId){
		TSENode tsNode = null;

		Map<String, TSENode> appTSNodes = tsNodes.get(appId);
		if (appTSNodes != null)
		{
			tsNode = appTSNodes.get(jobNr);
		}
		else
		{
			// Registering the empty map here is what lets getOrCreateNode store a new node without
			// a null check.
			appTSNodes = new HashMap<>();
			tsNodes.put(appId, appTSNodes);
		}
		return tsNode;
	}
	
	// helper method - set node attributes related to ui display and properies
	private void setUIAttributes(TSENode tsNode, String graphInvLbl) {

		TSESVGImage image = null;
		TSEColor txtColor = null;
		TSEColor fillColor = null;
		
		// set the icon, fill color, text color (fg), stroke color.
		if (tsNode.hasAttribute(Constants.IS_TS_NODE_APPLICATION)){
			image = LoadTSESVGImage.loadImage(LoadSVGImage.class, TWSNodeLegendInfo.TWS_APPLICATION.getGraphImagePath());
			fillColor = TWSNodeLegendInfo.TWS_APPLICATION.getTSEColor();
			nodeTypesSetForLegend.add(TWSNodeLegendInfo.TWS_APPLICATION);
		}
		else
		{
			image = LoadTSESVGImage.loadImage(LoadSVGImage.class, TWSNodeLegendInfo.JOB.getGraphImagePath());
			fillColor = TWSNodeLegendInfo.JOB.getTSEColor();
			nodeTypesSetForLegend.add(TWSNodeLegendInfo.JOB);
			
			// put entry in graph inventory for the node
			putEntryInGraphInventory(Messages.getString(TWSGraphModel.class, "gfi.app.lbl", new String[] { graphInvLbl }), tsNode);
		}

		tsNode.setAttribute("uiImage", image);
		// update the ui for the node.
		setNodeUI(tsNode, fillColor, txtColor);
	}

	// store details only for individual nodes (job nodes) into gfi to be processed later when folding enabled
	private void putEntryInGraphInventory(Object parentNode, TSENode node) {
		Set<TSENode> nodes = (Set<TSENode>) outForGISV.get(parentNode);
		if (nodes == null) {
			nodes = new HashSet<>();
			outForGISV.put(parentNode, nodes);
		}
		nodes.add(node);
	}

	public void setNodeUI(TSENode node)
	{
		TSESVGImage img = (TSESVGImage) node.getAttributeValue("uiImage");
		// The svg style forces black text. For job nodes, markSpecialJobNode runs afterwards, so
		// the input and limit colours still override it.
		if (uiStyle == 2 && img != null)
		{
			node.setAttribute("uiStyle", "svg");
			node.setAttribute("Text_Color", TSEColor.black);
		}
		else
		{
			node.setAttribute("uiStyle", "!svg");
		}	
		
		if ( !node.hasAttribute(Constants.IS_TS_NODE_APPLICATION) ) {
			//Do mark of special node if job node
			markSpecialJobNode(node);
		}
	}
	
	private void markSpecialJobNode(TSENode node) {

		// set special drawing for these nodes...
		if (node.hasAttribute("node is input for callgraph")
				&& (Boolean) node.getAttributeValue("node is input for callgraph"))
		{
			// The input mark wins over the not-expanded mark when a node has both.
			node.setAttribute("Text_Color", TSEColor.blue);
		}
		else if (node.hasAttribute("node is not expanded in callgraph"))
		{
			node.setAttribute("Text_Color", TSEColor.darkRed);
		}
	}

	/**
	 * Update the node ui/ figure in graph and also add new legend info in model
	 * @param node
	 * @param fillColor
	 * @param textColor
	 */
	public void setNodeUI(TSENode node, TSEColor fillColor, TSEColor textColor) {
		node.setAttribute("Fill_Color", fillColor);
		if (textColor != null) {
			node.setAttribute("Color", textColor);
			// This reads the style stored by an earlier call, because setNodeUI(node) below
			// recomputes it only afterwards.
			if ("!svg".equals(node.getAttributeValue("uiStyle"))) {
				node.setAttribute("Text_Color", textColor);
			}
		}
		setNodeUI(node);
	}
	
	/**
	 * Get the input type that applies to the given graph node
	 */
	public EZObjectType getApplicableInputType(TSNode gNode)
	{
		EZObjectType o = null;

		// we'll return null on condition
		if (gNode != null)
		{
			// The input type is built once per node and then cached under this attribute.
			if (gNode.hasAttribute("APPLICABLE_INPUT"))
			{
				o = (EZObjectType) gNode.getAttributeValue("APPLICABLE_INPUT");
			}
			else
			{
				EZSegment twsSg = null;
				if (gNode.hasAttribute(Constants.IS_TS_NODE_APPLICATION))
				{
					o = new EZAppTWSInputType();
					String appName = (String) gNode.getAttributeValue(Constants.APPLICATION_NAME_KEY);
					String appId = (String) gNode.getAttributeValue(Constants.APPLICATION_ID_KEY);
					twsSg = new EZSourceAppTWSSg(appId, appName);
				}
				else
				{ // job node with related jcl jobs
					@SuppressWarnings("unchecked")
					HashMap<String, EZSourceJobIDSg> jclJobs = (HashMap<String, EZSourceJobIDSg>) gNode.getAttributeValue(JOB_SEGMENTS_MAP_FOR_TWS_JOB);
					// A job node with JCL job segments produces a generic input type carrying
					// those segments, and no TWS segment is added to its entity id.
					if (jclJobs != null)
					{
						//resources to start individual analysis
						o = (EZObjectType) EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(22);
						o.addProperty("resource segments to start an individual analysis", jclJobs.values());
					}
					else
					{
						o = new EZJobTWSInputType();
						String appId = (String) gNode.getAttributeValue(Constants.APPLICATION_ID_KEY);
						String jobNr = (String) gNode.getAttributeValue(Constants.JOB_NR_KEY);
						String jobName = (String) gNode.getAttributeValue(Constants.JOB_NAME_KEY);

						// the source scope is followed by the application/job selected from graph
						twsSg = new EZSourceJobTWSSg(appId, jobNr, jobName);
					}
				}

				// produce the dependency on source segment for this input type generated
				EZEntityID entID = new EZEntityID();
				// The project segment always comes first in the entity id, followed by the TWS
				// segment when there is one.
				entID.addSegment((EZSegment) analysis.getContextValue(Constants.EZSOURCE_PROJECT_SG));  //$NON-NLS-1$
				if (twsSg != null) {
					entID.addSegment(twsSg);
				}
				o.setEntID(entID);

				gNode.setAttribute("APPLICABLE_INPUT", o);  // make sure to store generated type in node
			}
		}

		return o;
	}

	public void updateDrawing()
	{
		// go through the model and reset the ui for nodes that applies
		Set<TSENode> appNodes = new HashSet<>();   // do this via a set to avoid resetting the same node twice...
		for (String appId : tsNodes.keySet())
		{
			Collection<TSENode> nodes = tsNodes.get(appId).values();
			for (TSENode node : nodes)
			{
				TSENode appNode = (TSENode) node.getAttributeValue("PARENT");
				if (appNode != null && !appNodes.contains(appNode))
				{
					appNodes.add(appNode);
					setNodeUI(appNode);
				}
				setNodeUI(node);
			}
		}
	}

	public Map<String, Map<String, TSENode>> getTSNodes(){
		return tsNodes;
	}

	@Override
	public void dispose()
	{
		// The maps are nulled, so the model cannot be used again after disposal.
		tsNodes.clear();
		appsInfo.clear();

		tsNodes = null;
		appsInfo = null;

		super.dispose();
	}
	
	public void writeGraphToFile(TSEGraph graph,String fileName,String pathSelected){
		
		String pathToWrite = pathSelected + "/" + fileName + ".txt";
		String newLine = System.getProperty("line.separator");
		try{
			// The file is written only when the "test" system property is set to a non-blank
			// value.
			if(!System.getProperty("test", "").trim().equals("")){
				boolean found = false;

				File firstProg = new File(pathToWrite);
				if(firstProg.exists()&& ! firstProg.isDirectory()){
					while(found == false){
						// Each taken name gets "_x" inserted before ".txt". For example, "a.txt"
						// becomes "a_x.txt" and then "a_x_x.txt", until a free name is found.
						pathToWrite = pathToWrite.substring(0, pathToWrite.indexOf(".txt")) + "_x.txt";
						File f = new File(pathToWrite);
						if(f.exists() && ! f.isDirectory()){
							continue;
						}
						else{
							found = true;
						}
					}
				}

				File file = new File(pathToWrite);
				//then, delete the file if it exists
				if(file.delete()){
					L.info("File was refreshed.");
				}
				FileWriter fw = new FileWriter(file, true);
				try {
				fw.write("Program name : " + fileName);
				fw.write(newLine);
				fw.write(newLine);
				fw.write("*************************************************** GRAPH DESCRIPTION *************************************************");
				fw.write(newLine);
				List<TSENode> graphNodes = graph.nodes();

				TSENodeComparator comparator = new TSENodeComparator();
				// Nodes and edges are sorted so that repeated runs produce the same text.
				Collections.sort(graphNodes,comparator);

				for(TSENode node:graphNodes){
					String name = node.getText();
					fw.write(newLine);
					fw.write(name);
					for (Object allAttrNames : node.getAttributeNames()) {
						if((allAttrNames.toString()).equals("FILE")){
							@SuppressWarnings("unchecked")
							Set<TextSelectionInFile> locations = (Set<TextSelectionInFile>)node.getAttributeValue("FILE");
							if(locations!= null){
								for(TextSelectionInFile tsf: locations){
									fw.write(newLine);
									fw.write("File name :" + tsf.getFileName().substring(tsf.getFileName().lastIndexOf("\\")+1));
									fw.write(newLine);
									fw.write("Program type :" + tsf.getPrgType());
									fw.write(newLine);
								}
							}
						}
						else{
							// These attributes are left out of the output; every other attribute
							// is written with its value's toString.
							if(allAttrNames.toString().trim().equals("ScreenOccurId Attribute") || allAttrNames.toString().trim().equals("ScreenID attribute") || 
									allAttrNames.toString().trim().equals("Node_Mainframe") || allAttrNames.toString().trim().equals("Bounds") ||
									allAttrNames.toString().trim().equals("JCL to programs") || allAttrNames.toString().trim().equals("Sources") ||
									allAttrNames.toString().trim().equals("APPLICABLE_INPUT")){
								//nothing
							}
							else{
								fw.write(newLine);
								fw.write(allAttrNames +":" +node.getAttributeValue(allAttrNames.toString()).toString());
							}
						}
					}
					List<TSEEdge> inEdges = node.inEdges();
					fw.write(newLine);
					fw.write(newLine);
					fw.write("The in edges :");
					writeEdge(inEdges,node,fw);
					List<TSEEdge> outEdges = node.outEdges();
					fw.write(newLine);
					fw.write("The out edges :");
					writeEdge(outEdges,node,fw);
					fw.write(newLine);
				}

				} finally {
					fw.close();
				}
			}
		}catch (IOException e) {
			L.error("Couldn't write to file");
		}
	}
	
	private void writeEdge(List<TSEEdge> edges,TSENode node,FileWriter fw) throws IOException{
		List<String> listToWrite = new ArrayList<>();
		String newLine = System.getProperty("line.separator");
		if(edges.size()>0){
			fw.write(newLine);
			for(TSEEdge edge : edges){
				String stmtType ="";
				TSEColor color = null;
				if(edge.hasAttribute("STMT_TYPE")){
					stmtType = (String) edge.getAttributeValue("STMT_TYPE");
				}
				if(edge.hasAttribute("Color")){
					color = (TSEColor) edge.getAttributeValue("Color");
				}
				String theOtherNode ="";
				if(edge.getOtherNode(node) != null){
					theOtherNode = edge.getOtherNode(node).getText();
				}
				StringBuilder edgeAttr = new StringBuilder();
				if(edge.hasAttribute("FILE")){
					@SuppressWarnings("unchecked")
					HashSet<TextSelectionInFile> textAttr = (HashSet<TextSelectionInFile>) edge.getAttributeValue("FILE");
					List<String> fileAttrToWrite = new ArrayList<>();
					for(TextSelectionInFile textLine : textAttr){
						fileAttrToWrite.add("\t\tProgram "+ textLine.getFileName().substring(textLine.getFileName().lastIndexOf("\\")+1) + " of type " + textLine.getPrgType());
					}
					Collections.sort(fileAttrToWrite);
					for(String val:fileAttrToWrite){
						edgeAttr.append(val);
						edgeAttr.append(newLine);
					}
				}
				StringBuilder value = new StringBuilder();
				if(stmtType != null){
					value.append("Statement Type: ");
					value.append(stmtType);
				}
				value.append(" to ");
				value.append(theOtherNode);
				value.append(" with color ");
				value.append(color);
				value.append(newLine);
				value.append(edgeAttr);
				listToWrite.add(value.toString());
			}
			// Edge lines are sorted by their full text, which starts with the statement type.
			Collections.sort(listToWrite);
		}else{
			fw.write(" none");
			fw.write(newLine);
		}
		if(!listToWrite.isEmpty()){
			for(String edge: listToWrite){
				fw.write(edge);
				fw.write(newLine);
			}
		}
	}

}
