package com.ez.graphs.tws;

import static com.ez.graphs.tws.SWTDriver.add;
import static com.ez.graphs.tws.SWTDriver.available;
import static com.ez.graphs.tws.SWTDriver.button;
import static com.ez.graphs.tws.SWTDriver.click;
import static com.ez.graphs.tws.SWTDriver.dialogButton;
import static com.ez.graphs.tws.SWTDriver.finish;
import static com.ez.graphs.tws.SWTDriver.next;
import static com.ez.graphs.tws.SWTDriver.selected;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.common.ui.guielements.DatePicker;
import com.ez.example.TWSGraphExample;
import com.ez.graphs.tws.model.TWSApplicationInput;
import com.ez.graphs.tws.model.TWSJob;
import com.ez.graphs.tws.preferences.PreferencesUtils;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.model.segments.EZSourceAppTWSSg;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceJobTWSSg;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Opens the analysis's inputs wizard in a modal dialog and drives it with SWTDriver, starting from
 * a whole project, a selected job or a selected application. The tests check the lists each page
 * offers and the context values that Finish leaves on the analysis. runWizard is the entry point
 * that the export test also uses; restriction goes through to the applications page and runs one
 * variant of it. The preference test sets the limit on selected applications through the
 * preference dialog and checks that the wizard keeps to it.
 */
class TWSWizardTest {

	private static ProjectInfo project;

	@BeforeAll
	static void setUp() {
		Display.getDefault();
		TWSGraphExample.setUpClient();
		// The preference test saves the store, so a value left over from an earlier run could
		// persist; resetting here starts every run from the default.
		PreferencesUtils.getPreferenceStore().setToDefault(PreferencesUtils.APPLICATIONS_LIMIT);
		project = TWSTestProjects.project();
	}

	/** @return the analysis after its wizard ran the steps; null when it was not finished */
	static TWSGraphAnalysis runWizard(ProjectInfo project, List<Object> inputs, Consumer<WizardDialog> steps) {
		TWSGraphAnalysis analysis = new TWSGraphAnalysis();
		analysis.addContextValue("PROJECT_INFO", project);
		analysis.addContextValue("input_list", inputs);
		// whenOpen passes back the boolean that open returns, which is true only when the wizard
		// was finished.
		boolean finished = SWTDriver.whenOpen(WizardDialog.class, window -> steps.accept((WizardDialog) window),
				() -> analysis.getInputsFilter().open(new Shell(Display.getDefault()), analysis));
		return finished ? analysis : null;
	}

	static List<Object> onProject() {
		// A project input type stands for the whole project as the wizard's input.
		return new ArrayList<>(List.of(new EZSourceProjectInputType()));
	}

	static List<Object> on(EZSegment segment) {
		// An entity id with one segment, as a selection of a single element provides it.
		EZEntityID id = new EZEntityID();
		id.addSegment(segment);
		return new ArrayList<>(List.of(id));
	}

	static Control page(WizardDialog dialog) {
		return dialog.getCurrentPage().getControl();
	}

	static String names(List<?> inputs) {
		List<String> names = new ArrayList<>();
		// A null list gives an empty string.
		for (Object input : inputs == null ? List.of() : inputs) {
			// Any input that is not a TWSJob is taken to be a TWSApplicationInput.
			names.add(input instanceof TWSJob ? ((TWSJob) input).getListableName() : ((TWSApplicationInput) input).getName());
		}
		return String.join(", ", names);
	}

	@Test
	void projectGoesThroughEveryPage() {
		TWSGraphAnalysis analysis = runWizard(project, onProject(), dialog -> {
			// The first page is left at its defaults: forward, unlimited, grouped.
			next(dialog);
			// REPORTS is listed once for each of its two rows; ARCHIVE, whose row ends in 'I'
			// rather than 'A', is not listed.
			assertEquals(List.of("PAYROLL", "BILLING", "REPORTS", "REPORTS"), available(dialog));
			add(dialog, "PAYROLL");
			next(dialog);
			// Only the jobs of the added application are offered, LONEJOB included.
			assertEquals(List.of("PAYJOB1 : PAYROLL - 00010", "PAYJOB2 : PAYROLL - 00020", "PAYJOB3 : PAYROLL - 00030",
					"LONEJOB : PAYROLL - 00040"), available(dialog));
			add(dialog, "PAYJOB1 : PAYROLL - 00010");
			next(dialog);
			// Without the "test" property, the applications page is the last page, so Finish is
			// pressed there.
			assertEquals("TWS applications page", dialog.getCurrentPage().getName());
			finish(dialog);
		});
		assertEquals("PAYJOB1 : PAYROLL - 00010", names(analysis.getContextListValue("input_list")));
		assertEquals(Direction.FORWARD, analysis.getContextValue("graph direction: forward or backward or both"));
		assertEquals(Boolean.FALSE, analysis.getContextValue("is graph limited"));
		assertEquals(Boolean.TRUE, analysis.getContextValue("group jobs by app"));
		// The applications page was reached but left unrestricted, so the selection is an empty
		// list.
		assertEquals("", names(analysis.getContextListValue("TWS applications selection")));
	}

	@Test
	void selectedJobsGoStraightToTheJobsPage() {
		// The segment carries application id, job number and name; the wizard offers only that
		// job.
		runWizard(project, on(new EZSourceJobTWSSg("1", "020", "PAYJOB2")), dialog -> {
			assertNull(button(page(dialog), "Filter the inputs by name"));
			next(dialog);
			assertEquals(List.of("PAYJOB2 : PAYROLL - 00020"), available(dialog));
			SWTDriver.cancel(dialog);
		});
		// The JCL job segment matches the JCLJob row, which the wizard resolves to the TWS job
		// PAYJOB1.
		runWizard(project, on(new EZSourceJobIDSg("PAYJOB1", "7", 22, "PAYJOB1")), dialog -> {
			next(dialog);
			assertEquals(List.of("PAYJOB1 : PAYROLL - 00010"), available(dialog));
			SWTDriver.cancel(dialog);
		});
	}

	@Test
	void selectedApplicationsAreTheOnlyOnesListed() {
		// Starting from an application segment, only that application is offered.
		runWizard(project, on(new EZSourceAppTWSSg("2", "BILLING")), dialog -> {
			next(dialog);
			assertEquals(List.of("BILLING"), available(dialog));
			SWTDriver.cancel(dialog);
		});
	}

	@Test
	void firstPageChecksItsFieldsAndHandsOnItsChoices() {
		TWSGraphAnalysis analysis = runWizard(project, onProject(), dialog -> {
			Button nextButton = dialogButton(dialog, IDialogConstants.NEXT_ID);
			// Turning the name filter on blocks Next until a job name is typed.
			click(page(dialog), "Filter the inputs by name");
			assertFalse(nextButton.isEnabled(), "an empty job name blocks Next");
			Text jobName = (Text) SWTDriver.widgets(page(dialog), Text.class).get(0);
			// The lowercase name still finds PAYJOB2, as the list on the next page shows.
			type(jobName, "payjob2");
			assertTrue(nextButton.isEnabled());

			// A start date after the end date sets the page message and blocks Next; moving the
			// end date to 2024-12-31 makes the range valid again.
			click(page(dialog), "Use only the applications valid in this date range (yyyy-MM-dd)");
			List<Widget> dates = SWTDriver.widgets(page(dialog), DatePicker.class);
			((DatePicker) dates.get(0)).setText("2024-06-01");
			((DatePicker) dates.get(1)).setText("2024-02-01");
			assertEquals("The start date must be before the end date.", ((WizardPage) dialog.getCurrentPage()).getMessage());
			assertFalse(nextButton.isEnabled(), "a start after the end blocks Next");
			((DatePicker) dates.get(1)).setText("2024-12-31");

			// Grouping is on by default, so the later click turns it off.
			click(page(dialog), "Backward");
			click(page(dialog), "Limit the graph to");
			((Spinner) SWTDriver.widgets(page(dialog), Spinner.class).get(0)).setSelection(3);
			click(page(dialog), "Group jobs by application");
			next(dialog);
			// With a name filter, Next leads straight to the jobs page, which lists only the
			// matching job.
			assertEquals(List.of("PAYJOB2 : PAYROLL - 00020"), available(dialog));
			add(dialog, "PAYJOB2 : PAYROLL - 00020");
			finish(dialog);
		});
		assertEquals(Direction.BACKWARD, analysis.getContextValue("graph direction: forward or backward or both"));
		assertEquals(Boolean.TRUE, analysis.getContextValue("is graph limited"));
		assertEquals(3, analysis.getContextValue("limit number for graph levels"));
		assertEquals(Boolean.FALSE, analysis.getContextValue("group jobs by app"));
		assertNotNull(analysis.getContextValue("start date"));
		// Finish is pressed before the applications page is reached, so the selection is null, not
		// an empty list.
		assertNull(analysis.getContextValue("TWS applications selection"));
	}

	/** @return the applications selection that Finish leaves after the restriction step */
	static String restriction(Consumer<WizardDialog> restrictionStep) {
		// Adds PAYROLL and PAYJOB3, reaches the applications page, runs the step there and
		// finishes.
		TWSGraphAnalysis analysis = runWizard(project, onProject(), dialog -> {
			next(dialog);
			add(dialog, "PAYROLL");
			next(dialog);
			add(dialog, "PAYJOB3 : PAYROLL - 00030");
			next(dialog);
			restrictionStep.accept(dialog);
			finish(dialog);
		});
		return names(analysis.getContextListValue("TWS applications selection"));
	}

	@Test
	void applicationsRestrictionChoices() {
		// No restriction leaves an empty selection.
		assertEquals("", restriction(dialog -> click(page(dialog), "No restriction")));
		// The only selected job, PAYJOB3, belongs to PAYROLL.
		assertEquals("PAYROLL", restriction(dialog -> click(page(dialog), "Only the applications of the selected jobs")));
		// back from the tests page shows "No restriction" again, and none is applied
		System.setProperty("test", "yes");
		try {
			// The tests page follows the applications page while "test" is set.
			assertEquals("", restriction(dialog -> {
				click(page(dialog), "Only the applications of the selected jobs");
				next(dialog);
				click(dialogButton(dialog, IDialogConstants.BACK_ID));
			}));
		} finally {
			System.clearProperty("test");
		}
		assertEquals("BILLING", restriction(dialog -> {
			// This choice shows its own lists of available and selected applications.
			click(page(dialog), "Further selected applications");
			add(dialog, "BILLING");
			assertEquals(List.of("BILLING"), selected(dialog));
		}));
	}

	static void type(Text text, String value) {
		text.setText(value);
		// Fires KeyUp as typing would, since setText alone sends no key event to listeners on key
		// release.
		text.notifyListeners(SWT.KeyUp, new org.eclipse.swt.widgets.Event());
	}

	@Test
	void preferencePageLimitsTheApplications() throws Exception {
		// The default limit is 20.
		assertEquals(20, PreferencesUtils.getPreferenceStore().getDefaultInt(PreferencesUtils.APPLICATIONS_LIMIT));
		SWTDriver.whenOpen(PreferenceDialog.class, window -> {
			PreferenceDialog dialog = (PreferenceDialog) window;
			Text limit = (Text) SWTDriver.widgets(((PreferencePage) dialog.getSelectedPage()).getControl(), Text.class).get(0);
			// A negative value and a value that is not a number are both rejected; 1 is accepted.
			type(limit, "-1");
			assertNotNull(((PreferencePage) dialog.getSelectedPage()).getErrorMessage());
			type(limit, "x");
			assertNotNull(((PreferencePage) dialog.getSelectedPage()).getErrorMessage());
			type(limit, "1");
			assertNull(((PreferencePage) dialog.getSelectedPage()).getErrorMessage());
			// Stores the value and closes the dialog.
			click(SWTDriver.button(dialog.getShell(), "Apply and Close"));
		}, () -> TWSGraphExample.openPreferences(new Shell(Display.getDefault())));
		try {
			assertEquals(1, PreferencesUtils.getPreferenceStore().getInt(PreferencesUtils.APPLICATIONS_LIMIT));
			runWizard(project, onProject(), dialog -> {
				next(dialog);
				add(dialog, "PAYROLL", "BILLING");
				// With a limit of 1, only one of the two added applications is selected.
				assertEquals(1, selected(dialog).size());
				SWTDriver.cancel(dialog);
			});
		} finally {
			// Resets to the default and saves, so the file does not keep the limit of 1 for later
			// runs.
			PreferencesUtils.getPreferenceStore().setToDefault(PreferencesUtils.APPLICATIONS_LIMIT);
			((PreferenceStore) PreferencesUtils.getPreferenceStore()).save();
		}
	}
}
