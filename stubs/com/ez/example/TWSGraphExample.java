// Stand-in for the host client: sets up a project database from the user's data and starts a TWS graph on it.
package com.ez.example;

import com.ez.cobol.callgraph.MainframeMouseActionsHook;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.LockType;
import com.ez.graphs.tws.TWSGraphAnalysis;
import com.ez.graphs.tws.nodes.TWSApplicationNode;
import com.ez.graphs.tws.nodes.TWSJobNode;
import com.ez.graphs.tws.preferences.PreferencesUtils;
import com.ez.graphs.tws.preferences.TWSGraphPreferencesInitializer;
import com.ez.graphs.tws.preferences.pages.TWSGraphPreferencesPage;
import com.ez.graphs.tws.properties.TWSApplicationSection;
import com.ez.graphs.tws.properties.TWSJobSection;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.MFConnectionService;
import com.ez.workspace.analysis.graph.job.GraphTSJobAdapter;
import com.ez.workspace.model.segments.EZSourceAppTWSSg;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceJobTWSSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Usage: TWSGraphExample DATA.sql [project | jobs NAME... | jcljobs MEMBER... | apps NAME...]
 */
public class TWSGraphExample {

	public static void main(String[] args) {
		if (args.length < 1) {
			System.err.println("usage: DATA.sql [project | jobs NAME... | jcljobs MEMBER... | apps NAME...]");
			return;
		}
		Display display = new Display();
		setUpClient();
		ProjectInfo project = MFConnectionService.getInstance().createProject("PROJECT", Paths.get(args[0]));
		String kind = args.length > 1 ? args[1] : "project";
		List<String> names = Arrays.asList(args).subList(Math.min(2, args.length), args.length);

		Shell shell = new Shell(display);
		shell.setText("TWS Graph example: " + args[0]);
		shell.setLayout(new RowLayout());
		Button start = new Button(shell, SWT.PUSH);
		start.setText("TWS Graph...");
		start.addListener(SWT.Selection, e -> start(shell, project, kind, names));
		Button preferences = new Button(shell, SWT.PUSH);
		preferences.setText("Preferences...");
		preferences.addListener(SWT.Selection, e -> openPreferences(shell));
		shell.pack();
		shell.open();
		display.asyncExec(() -> start(shell, project, kind, names));
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/** What the client does when it loads the plug-in (plugin.xml): preferences, menus, property sections. */
	public static void setUpClient() {
		new TWSGraphPreferencesInitializer().initializeDefaultPreferences();
		MainframeMouseActionsHook.registerAnalysis(new TWSGraphAnalysis().getLabelType(), TWSGraphAnalysis::new);
		GraphTSJobAdapter.registerPropertySection(TWSJobNode.class, TWSJobSection::new);
		GraphTSJobAdapter.registerPropertySection(TWSApplicationNode.class, TWSApplicationSection::new);
	}

	/** Starts a TWS graph on the project, or on its TWS jobs, JCL jobs or TWS applications of these names. */
	public static TWSGraphAnalysis start(Shell shell, ProjectInfo project, String kind, List<String> names) {
		TWSGraphAnalysis analysis = new TWSGraphAnalysis();
		analysis.addContextValue("PROJECT_INFO", project);
		analysis.addContextValue("input_list", inputs(project, kind, names));
		analysis.start(shell);
		return analysis;
	}

	private static List<Object> inputs(ProjectInfo project, String kind, List<String> names) {
		List<Object> inputs = new ArrayList<>();
		if ("project".equals(kind)) {
			inputs.add(new EZSourceProjectInputType());
			return inputs;
		}
		String query = "jobs".equals(kind) ? "select JobAppID, JobNumber, JobName from TWS_Jobs where JobName"
				: "jcljobs".equals(kind) ? "select JobName, JobId, MemberName from JCLJob where MemberName"
						: "select AppID, ApplicationName from TWS_Applications where ApplicationName";
		for (String[] row : select(project, query + " in (select * from " + Utils.getTempTableName(project.getDbEngine(), "string_param_temp") + ")", names)) {
			EZEntityID id = new EZEntityID();
			id.addSegment(new EZSourceProjectIDSg(project));
			id.addSegment("jobs".equals(kind) ? new EZSourceJobTWSSg(row[0], row[1], row[2])
					: "jcljobs".equals(kind) ? new EZSourceJobIDSg(row[0], row[1], 22, row[2])
							: new EZSourceAppTWSSg(row[0], row[1]));
			inputs.add(id);
		}
		return inputs;
	}

	private static List<String[]> select(ProjectInfo project, String query, List<String> names) {
		List<String[]> rows = new ArrayList<>();
		IMFProjectHandler handler = (IMFProjectHandler) MFConnectionService.getInstance()
				.getProjectHandler(project.getName(), null);
		handler.executeWithLock(handler, (conn, monitor) -> rows.addAll(Arrays.asList(conn.executeSQL(query,
				Collections.nCopies(names.size(), EZSourceDataType.String), names))), LockType.Shared,
				new NullProgressMonitor());
		return rows;
	}

	/** Opens the plug-in's preference page on its store. */
	public static PreferenceDialog openPreferences(Shell shell) {
		TWSGraphPreferencesPage page = new TWSGraphPreferencesPage();
		page.setTitle("TWS Graph");
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode("tws", page));
		PreferenceDialog dialog = new PreferenceDialog(shell, manager);
		dialog.setPreferenceStore(PreferencesUtils.getPreferenceStore());
		dialog.open();
		return dialog;
	}
}
