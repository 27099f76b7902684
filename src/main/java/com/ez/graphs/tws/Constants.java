package com.ez.graphs.tws;

/**
 * String keys shared by the configuration pages, the analysis context and the node attribute maps.
 * Lookups match the exact string, so changing a value loses anything stored under the old one.
 */
public class Constants {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n© Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	// page names from TWS analysis configuration
	public static final String ANALYISIS_SETTINGS_PAGE = "analysis settings page"; // analysis page names
	public static final String TWS_APPLICATIONS_TO_JOBS_PAGE = "TWS applications page used to compute application's jobs"; // analysis page names
	public static final String TWS_JOBS_PAGE = "TWS jobs page"; // analysis page names
	public static final String TWS_APPLICATIONS_PAGE = "TWS applications page"; // analysis page names
	public static final String TESTS_PAGE_NAME = "tests page";

	// elements from TWS analysis configuration's "applications to jobs" page
	public static final String SELECTED_TWS_APP_TO_JOBS_RESOURCES = "TWS applications to jobs selection";

	public static final String AVAILABLE_TWS_APP_TO_JOBS_RESOURCES = "TWS applications to jobs avaliable";

	// elements from TWS analysis configuration's "applications page"
	public static final String SELECTED_TWS_APP_RESOURCES = "TWS applications selection";
	public static final String AVAILABLE_TWS_APP_RESOURCES = "TWS applications avaliable";

	public static final String USE_CALENDAR = "use calendar";
	public static final String START_DATE = "start date";
	public static final String END_DATE = "end date";
	public static final String GROUP_BY_APP_OPTION = "group jobs by app";

	public static final String USE_INPUTS_FILTER = "use inputs filter";
	public static final String JOB_INPUT_FILTER = "use job as input filter";
	public static final String APP_INPUT_FILTER = "use app as input filter";

	public static final String ANALYSIS_RESULTS = "analysis results";

	// results stored in analysis context
	public static final String EZSOURCE_PROJECT_SG = "ezsource prj sg"; // some results from analysis context

	public static final String ANALYSIS_JOB_INFO_RESULTS = "ANALYSIS_JOB_INFO_RESULTS"; // analysis results keys

	public static final String ANALYSIS_APP_INFO_RESULTS = "ANALYSIS_APP_INFO_RESULTS";

	// keys in TWS graph node's attribute map
	public static final String IS_TS_NODE_APPLICATION = "IS TWS APPLICATION"; // tws node attributes' keys
	public static final String APPLICATION_NAME_KEY = "TWS APPLICATION_NAME_KEY";
	/**
	 * computeEdgeInformation reads this key from both ends of every edge and calls toString on it.
	 * With export on, any node that has an edge must carry it.
	 */
	public static final String APPLICATION_ID_KEY = "TWS APPLICATION_ID_KEY";
	public static final String JOB_NR_KEY = "TWS_JOB_NR_KEY";
	public static final String JOB_NAME_KEY = "TWS_JOB NAME_KEY";

	/**
	 * Name of a JVM system property. Its presence alone turns CSV export on, and its value is the
	 * directory that TWSUtils.writeInFile writes to.
	 */
	public static final String TWS_GRAPHS_SYSTEM_PROPERTY = "twsLocation";

	/**
	 * The value stored under this context key is compared with the three values below. Only the
	 * two export values enable export, and only when the system property is also set.
	 */
	public static final String EXPORT_CSV_OPTION_KEY = "InternalEXportCSVOption";
	public static final String NO_EXPORT = "no export";
	public static final String EXPORT_CURRENT_GRAPH = "export current graph";
	public static final String EXPORT_ALL_GRAPHS = "export all graphs";

	public static final String JOBS_TO_EXPORT = "jobs to be exported";
}
