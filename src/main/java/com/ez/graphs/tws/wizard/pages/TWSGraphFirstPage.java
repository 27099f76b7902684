/*
 * Builds the first page of a wizard for graph options: an optional job or application input
 * filter, an optional date range, a call-graph level limit, direction and grouping, and an
 * optional CSV export choice. Each control writes its choice into the shared wizard value map as
 * soon as it is created or changed, so defaults exist even if the user touches nothing. Three
 * listener classes carry the changes. CalendarFocusAdapter stores dates and validates the range,
 * ChoiceSelection handles the limit checkbox and the direction radios, and FilterInputsListener
 * enables dependent fields and asks the container to re-check its buttons. canFlipToNextPage then
 * reads widget state, copies the filter text into the map and decides whether Next is allowed.
 */
package com.ez.graphs.tws.wizard.pages;

import com.ez.common.ui.guielements.DatePicker;
import com.ez.common.ui.swt.DpiScaler;
import com.ez.graphs.internal.Messages;
import com.ez.graphs.tws.Constants;
import com.ez.graphs.tws.TWSUtils;
import com.ez.mainframe.model.Direction;
import com.ez.report.application.ui.wizard.AbstractWizardPage;
import com.ez.workspace.preferences.WorkspacePrefUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FIRST PAGE in the wizard for TWS
 *
 */
public class TWSGraphFirstPage extends AbstractWizardPage {

   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n"
      + "© Copyright Example Corp. 2003, 2018.\nUS Government Users Restricted Rights - "
      + "Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

   /** Logger */
   private static final Logger L = LoggerFactory.getLogger(TWSGraphFirstPage.class);

   /** true if the selected date range is valid */
   private boolean good = true;

   /** start date field */
   private DatePicker startDate;

   /** end date field */
   private DatePicker endDate;

   /**
    * Direction radio buttons. Each carries its Direction value as widget data, which
    * ChoiceSelection reads back when that radio becomes selected.
    */
   private Button backwardButton;
   private Button forwardButton;
   private Button bothButton;

   /**
    * Level-limit checkbox, its spinner and its label. The spinner and label are enabled only while
    * the checkbox is checked.
    */
   private Button limitCgButton;
   private Spinner thresholdLimit;
   private Label thresholdLimitLbl;

   /**
    * usedateBtn gates the two date pickers. The filter controls stay null when the filter group is
    * not built, and canFlipToNextPage tests for that through filterInputsBtn.
    */
   private Button usedateBtn;
   private Button filterInputsBtn;
   private Button jobInptBtn;
   private Text jobInpText;
   private Button appInptBtn;
   private Text appInpText;

   /**
    * Checkbox whose state is stored under Constants.GROUP_BY_APP_OPTION; it is checked by default.
    */
   private Button groupByAppButton;

   /**
    * Export radios, created only when TWSUtils.hasExportCsvOption() is true. Each stores its
    * export constant when it becomes selected.
    */
   private Button noExportButton;
   private Button currentGBtn;
   private Button allGBtn;

   /**
    * Optional replacement text for the level-limit checkbox; when it is null, the localized
    * default label is used.
    */
   private String limitGraphLblText = null;

   /**
    * Constructor flag. When false, createContent builds the job/application filter group; when
    * true, that group and its fields are left null.
    */
   private boolean useInputsFilter;

   /**
    * Upper bound of the level spinner, also inserted into the spinner's tooltip text.
    */
   private static final int MAX_LEVEL = 100;

   /**
    * Only the page name and flag are set here; all widgets are built later in createContent.
    */
   public TWSGraphFirstPage(String pageName, boolean useInputsFilter) {
      super(pageName);
      this.useInputsFilter = useInputsFilter;
   }

   /**
    * @see AbstractWizardPage#createContent(Composite)
    */
   @Override
   protected void createContent(Composite composite) {
      // One listener instance is shared by the filter, date checkbox and export widgets, and it
      // tells them apart by the event's widget.
      FilterInputsListener listener = new FilterInputsListener();
      // root composite
      GridLayout gl = new GridLayout();
      // Gap between the stacked groups, scaled so it keeps its size on high-DPI displays.
      gl.verticalSpacing = DpiScaler.getScaledSize(30);
      composite.setLayout(gl);

      // Groups appear top to bottom in the order they are created, so the filter group, when
      // built, comes first.
      if (!useInputsFilter) {
         // inputs filter group
         createFilterInputsGroup(composite, listener);
      }

      // date range
      createRangeOfDatesGroup(composite, listener);

      // options: callgraphLevelsLimitedPreference, direction
      ChoiceSelection cs = new ChoiceSelection();
      // The options group writes its default values into the wizard while it is being built, so
      // those keys exist before any user action.
      createOptionsGroup(composite, cs);

      // Without the export option, the export radios stay null and this page writes no export key.
      if (TWSUtils.hasExportCsvOption()) {
         createExportGroup(composite, listener);
      }
   }

   /**
    * Create date range step in wizard
    *
    * @param composite root compositw
    * @param listener listener
    */
   private void createRangeOfDatesGroup(Composite composite, Listener listener) {
      Group dateGroup = new Group(composite, SWT.NONE);
      dateGroup.setText(Messages.getString(TWSGraphFirstPage.class, "date.group.text"));
      dateGroup.setLayout(new RowLayout(SWT.VERTICAL));
      dateGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      // Checking this enables both pickers through FilterInputsListener; canFlipToNextPage also
      // reads it to set Constants.USE_CALENDAR.
      usedateBtn = new Button(dateGroup, SWT.CHECK);
      usedateBtn.setText(Messages.getString(TWSGraphFirstPage.class, "use.dates.btn"));
      usedateBtn.addListener(SWT.Selection, listener);

      Composite dateBoundSelectionComp = new Composite(dateGroup, SWT.NONE);
      dateBoundSelectionComp.setLayout(new RowLayout());

      Label lbl = new Label(dateBoundSelectionComp, SWT.NONE);
      lbl.setText(Messages.getString(TWSGraphFirstPage.class, "from.label"));
      startDate = new DatePicker(dateBoundSelectionComp, SWT.BORDER | SWT.SINGLE);
      // Each picker gets its own adapter holding that picker, so the adapter knows whether the
      // start or the end date changed.
      startDate.addModifyListener(new CalendarFocusAdapter(startDate));
      // Both pickers start disabled until the date checkbox is checked.
      startDate.setEnabled(false);
      Label lblTo = new Label(dateBoundSelectionComp, SWT.NONE);
      lblTo.setText(Messages.getString(TWSGraphFirstPage.class, "to.label"));
      endDate = new DatePicker(dateBoundSelectionComp, SWT.BORDER | SWT.SINGLE);
      endDate.addModifyListener(new CalendarFocusAdapter(endDate));
      endDate.setEnabled(false);
   }

   /**
    * Create the filter inputs step
    *
    * @param composite parent
    */
   private void createFilterInputsGroup(Composite composite, Listener listener) {
      Group inputsGroup = new Group(composite, SWT.NONE);
      inputsGroup.setText(Messages.getString(TWSGraphFirstPage.class, "inputs.group.text"));
      inputsGroup.setLayout(new RowLayout(SWT.VERTICAL));
      inputsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      // Checking this enables the two radios and, through updateFilterInpText, only the text field
      // beside the selected radio.
      filterInputsBtn = new Button(inputsGroup, SWT.CHECK);
      filterInputsBtn.setText(Messages.getString(TWSGraphFirstPage.class, "filter.inputs.btn"));
      filterInputsBtn.addListener(SWT.Selection, listener);

      Composite jobOrApplicationFilterComp = new Composite(inputsGroup, SWT.NONE);
      jobOrApplicationFilterComp.setLayout(new RowLayout());
      // The job and application radios share one parent composite, so SWT keeps only one of them
      // selected; job is selected by default.
      jobInptBtn = new Button(jobOrApplicationFilterComp, SWT.RADIO);
      jobInptBtn.setText(Messages.getString(TWSGraphFirstPage.class, "job.inpt.btn"));
      jobInptBtn.setEnabled(false);
      jobInptBtn.setSelection(true);
      jobInptBtn.addListener(SWT.Selection, listener);
      jobInpText = new Text(jobOrApplicationFilterComp, SWT.BORDER);
      jobInpText.setEnabled(false);
      // Key and mouse release on either text field trigger a button refresh, so canFlipToNextPage
      // re-reads the text after each keystroke.
      jobInpText.addListener(SWT.KeyUp, listener);
      jobInpText.addListener(SWT.MouseUp, listener);
      appInptBtn = new Button(jobOrApplicationFilterComp, SWT.RADIO);
      appInptBtn.setText(Messages.getString(TWSGraphFirstPage.class, "app.inpt.btn"));
      appInptBtn.setEnabled(false);
      appInptBtn.addListener(SWT.Selection, listener);
      appInpText = new Text(jobOrApplicationFilterComp, SWT.BORDER);
      appInpText.setEnabled(false);
      appInpText.addListener(SWT.KeyUp, listener);
      appInpText.addListener(SWT.MouseUp, listener);
   }

   /**
    * Builds the level-limit, direction and group-by controls, and seeds the wizard with initial
    * values taken from the workspace preference store and from fixed defaults.
    */
   private void createOptionsGroup(Composite parent, ChoiceSelection cs) {
      Group optionsGroup = new Group(parent, SWT.NONE);
      optionsGroup.setText(Messages.getString(TWSGraphFirstPage.class, "graph.options.group"));
      RowLayout optionsGroupLayout = new RowLayout(SWT.VERTICAL);
      optionsGroupLayout.spacing = DpiScaler.getScaledSize(7);
      optionsGroup.setLayout(optionsGroupLayout);
      optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      IPreferenceStore store = WorkspacePrefUtils.getPreferenceStore();
      // The initial checkbox and spinner state come from workspace preferences, so the page opens
      // with the saved call-graph limit.
      int levelLimit = store.getInt("callgraphLimitExceed");
      boolean isLimited = store.getBoolean("callgraphLevelsLimitedPreference");
      Composite limitToLevelsComp = new Composite(optionsGroup, SWT.NONE);
      limitToLevelsComp.setLayout(new RowLayout());
      limitCgButton = new Button(limitToLevelsComp, SWT.CHECK);
      if (limitGraphLblText != null) {
         limitCgButton.setText(limitGraphLblText);
      } else {
         limitCgButton.setText(Messages.getString(TWSGraphFirstPage.class, "limit.cg.btn.txt"));
      }
      limitCgButton.addSelectionListener(cs);
      limitCgButton.setSelection(isLimited);
      // default value
      wizard.set("is graph limited", isLimited);

      thresholdLimit = new Spinner(limitToLevelsComp, SWT.BORDER);
      thresholdLimit.setSelection(levelLimit);
      thresholdLimit.setMinimum(1);
      thresholdLimit.setMaximum(MAX_LEVEL);
      thresholdLimit.setToolTipText(Messages.getString(TWSGraphFirstPage.class, "level.thresold.error", new String[] { String.valueOf(MAX_LEVEL) }));
      // The stored limit is null when limiting is off. For example, a preference limit of 5 stores
      // null with limiting off and stores 5 with it on.
      wizard.set("limit number for graph levels", isLimited ? levelLimit : null);
      // The spinner writes its value on every change, whatever the checkbox state. ChoiceSelection
      // clears the stored value when the checkbox is unchecked.
      thresholdLimit.addModifyListener(new ModifyListener() {

         @Override
         public void modifyText(ModifyEvent e) {
            wizard.set("limit number for graph levels", thresholdLimit.getSelection());
         }

      });

      thresholdLimitLbl = new Label(limitToLevelsComp, SWT.NONE);
      thresholdLimitLbl.setText(Messages.getString(TWSGraphFirstPage.class, "level.threshold.txt"));
      thresholdLimitLbl.setEnabled(isLimited);
      thresholdLimit.setEnabled(isLimited);

      // we must add an accessibility listener for the label
      Accessible accessible = thresholdLimit.getAccessible();

      // Screen readers get a spoken name built from a message with the spinner's current text as
      // its parameter. It is recomputed each time the name is requested, so a value of 7 is read
      // as 7.
      accessible.addAccessibleListener(new AccessibleAdapter() {

         @Override
         public void getName(AccessibleEvent e) {
            super.getName(e);
            e.result = Messages.getString(TWSGraphFirstPage.class, "level.threshold.txt.jaws", new String[] { thresholdLimit.getText() });
         }
      });

      Composite directionSelectionComp = new Composite(optionsGroup, SWT.NONE);
      directionSelectionComp.setLayout(new RowLayout());

      forwardButton = new Button(directionSelectionComp, SWT.RADIO);
      forwardButton.setText(Messages.getString(TWSGraphFirstPage.class, "forward.btn.txt"));
      forwardButton.addSelectionListener(cs);
      // The Direction stored as data is what ChoiceSelection writes to the wizard, so each radio's
      // data must match its label.
      forwardButton.setData(Direction.FORWARD);
      // Forward is the default selection, and it is written to the wizard just below so the key is
      // set before any click.
      forwardButton.setSelection(true);
      // default value
      wizard.set("graph direction: forward or backward or both", Direction.FORWARD);

      backwardButton = new Button(directionSelectionComp, SWT.RADIO);
      backwardButton.setText(Messages.getString(TWSGraphFirstPage.class, "backward.btn.txt"));
      backwardButton.addSelectionListener(cs);
      backwardButton.setData(Direction.BACKWARD);
      backwardButton.setSelection(false);

      bothButton = new Button(directionSelectionComp, SWT.RADIO);
      bothButton.setText(Messages.getString(TWSGraphFirstPage.class, "both.btn.txt"));
      bothButton.addSelectionListener(cs);
      bothButton.setData(Direction.BOTH);
      bothButton.setSelection(false);

      groupByAppButton = new Button(optionsGroup, SWT.CHECK);
      groupByAppButton.setText(Messages.getString(TWSGraphFirstPage.class, "app.group.lbl"));
      // Writes the checkbox state on every toggle. Unlike ChoiceSelection, it does not recompute
      // page completion.
      SelectionListener groupByAppListener = new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            Button b = (Button) e.getSource();
            wizard.set(Constants.GROUP_BY_APP_OPTION, b.getSelection());
         }
      };
      groupByAppButton.addSelectionListener(groupByAppListener);
      boolean defaultValuueGroupBy = true;
      groupByAppButton.setSelection(defaultValuueGroupBy);
      // default value
      wizard.set(Constants.GROUP_BY_APP_OPTION, defaultValuueGroupBy);

      // set the relations
      forwardButton.getAccessible().addRelation(ACC.RELATION_LABELLED_BY, optionsGroup.getAccessible());
      // Each direction radio and the group-by checkbox are announced with the options group's
      // title as their label.
      backwardButton.getAccessible().addRelation(ACC.RELATION_LABELLED_BY, optionsGroup.getAccessible());
      bothButton.getAccessible().addRelation(ACC.RELATION_LABELLED_BY, optionsGroup.getAccessible());
      groupByAppButton.getAccessible().addRelation(ACC.RELATION_LABELLED_BY, optionsGroup.getAccessible());
   }

   /**
    * Builds three mutually exclusive export radios in one row and stores Constants.NO_EXPORT as
    * the default choice.
    */
   private void createExportGroup(Composite composite, Listener listener) {

      Group exportGroup = new Group(composite, SWT.NONE);
      exportGroup.setText(Messages.getString(TWSGraphFirstPage.class, "export.group.lbl"));
      exportGroup.setLayout(new GridLayout());
      exportGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      Composite exportComp = new Composite(exportGroup, SWT.NONE);
      GridLayout gl = new GridLayout();
      // Three columns put the three radios on a single row.
      gl.numColumns = 3;

      exportComp.setLayoutData(new GridData());
      exportComp.setLayout(gl);

      noExportButton = new Button(exportComp, SWT.RADIO);
      noExportButton.setText("no export");
      noExportButton.addListener(SWT.Selection, listener);
      noExportButton.setSelection(true);

      currentGBtn = new Button(exportComp, SWT.RADIO);
      currentGBtn.setText("export current graph");
      currentGBtn.addListener(SWT.Selection, listener);

      allGBtn = new Button(exportComp, SWT.RADIO);
      allGBtn.setText("export all graphs");
      allGBtn.addListener(SWT.Selection, listener);

      // Matches the preselected no-export radio, so the stored key agrees with what the user sees.
      wizard.set(Constants.EXPORT_CSV_OPTION_KEY, Constants.NO_EXPORT);
   }

   /**
    * Decides whether Next is enabled. As a side effect, it writes USE_CALENDAR, USE_INPUTS_FILTER
    * and the job or application filter list into the wizard. The date checks run first and may
    * return early; in that case the filter keys are not updated on that call.
    */
   @Override
   public boolean canFlipToNextPage() {

      boolean canFlipToNextPage = true;

      if (usedateBtn.getSelection()) {
         wizard.set(Constants.USE_CALENDAR, true);
         // good is false after CalendarFocusAdapter found start not before end, which blocks Next
         // while dates are in use.
         if (!good) return false;
         // With dates in use, at least one bound must be stored. For example, only a start date
         // passes, while both cleared fails.
         if (wizard.getValue(Constants.START_DATE) == null && wizard.getValue(Constants.END_DATE) == null) {
            return false;
         }
      } else {
         wizard.set(Constants.USE_CALENDAR, false);
      }

      // filterInputsBtn is null when the filter group was not built, so the filter checks are
      // skipped and Next depends on the dates alone.
      if (filterInputsBtn != null) {
         if (filterInputsBtn.getSelection()) {
            if (jobInptBtn.getSelection()) {
               // Non-empty text is required. The text becomes a one-element list, and the other
               // filter key is cleared so only one kind of filter is stored.
               canFlipToNextPage = jobInpText.getText() != null && !jobInpText.getText().isEmpty();
               if (canFlipToNextPage) {
                  wizard.set(Constants.USE_INPUTS_FILTER, true);
                  List<String> jobsInpt = new ArrayList<>();
                  jobsInpt.add(jobInpText.getText());
                  wizard.set(Constants.JOB_INPUT_FILTER, jobsInpt);
                  wizard.set(Constants.APP_INPUT_FILTER, null);
               }
            } else if (appInptBtn.getSelection()) {
               canFlipToNextPage = appInpText.getText() != null && !appInpText.getText().isEmpty();
               if (canFlipToNextPage) {
                  wizard.set(Constants.USE_INPUTS_FILTER, true);
                  List<String> appsInpt = new ArrayList<>();
                  appsInpt.add(appInpText.getText());
                  wizard.set(Constants.APP_INPUT_FILTER, appsInpt);
                  wizard.set(Constants.JOB_INPUT_FILTER, null);
               }
            } else {
               // With the filter checked but neither radio selected, Next is blocked and the
               // filter is recorded as unused.
               wizard.set(Constants.USE_INPUTS_FILTER, false);
               return false;
            }
         } else {
            wizard.set(Constants.USE_INPUTS_FILTER, false);
         }
      }

      return canFlipToNextPage;
   }

   /**
    * Stores the selected start or end date in the wizard and validates the range.
    */
   class CalendarFocusAdapter implements ModifyListener {

      /** date field */
      DatePicker dt;

      /**
       * Constructor
       *
       * @param date date field
       */
      public CalendarFocusAdapter(DatePicker date) {
         // Keeps the picker this listener watches; modifyText compares it by identity with
         // startDate and endDate.
         dt = date;
      }

      /**
       * @see org.eclipse.swt.events.ModifyListener#modifyText
       */
      @Override
      public void modifyText(ModifyEvent e) {

         // re-evaluate global page completion
         boolean refresh = false;

         // get and build date
         Text wdgt = (Text) e.getSource();
         // The event source is read as Text only to log the typed value; the dates themselves come
         // from the pickers.
         String txt = wdgt.getText();

         L.debug("new date: " + txt);

         // corner case when start/end reset
         if (startDate.getDate() != null || endDate.getDate() != null) {
            // When either picker holds a date, the error state is cleared first, then recomputed
            // below for the picker that changed.
            good = true;
            // failsafe
            setMessage(null);
         }
         // inits
         Calendar c;

         // test if start date
         if (dt == startDate) {

            // check doing is valid
            Date d = startDate.getDate();

            // A parsed date is stored. The range is checked only when the other bound is already
            // in the wizard, so a single date never raises the error.
            if (d != null) {
               // reset
               good = true;
               // collect the selected date
               c = Calendar.getInstance();
               c.setTime(d);
               // check if resulting interval is OK
               // (if one date is missing, consider it is OK so we don't bother user)
               if (wizard.getValue(Constants.END_DATE) != null) {
                  // verifyDates reads both pickers directly. For example, start and end on the
                  // same instant fail, because start must be strictly before end.
                  good = verifyDates();
                  if (!good) {
                     setMessage(Messages.getString(TWSGraphFirstPage.class, "wrongDates.error.message"), ERROR);
                  } else {
                     setMessage(null);
                  }
                  // ok for wizard
                  wizard.set(Constants.START_DATE, c.getTime());
               } else {
                  // ok for wizard
                  wizard.set(Constants.START_DATE, c.getTime());
               }
            }
            // else, if user removes a date : remove it from wizard
            else {
               // An empty or unparsable entry removes the stored start date, so canFlipToNextPage
               // sees that bound as missing.
               wizard.set(Constants.START_DATE, null);
            }

            refresh = true;
         }
         // test if end date
         else if (dt == endDate) {

            // check doing is valid
            Date d = endDate.getDate();

            if (d != null) {
               // reset
               good = true;
               // collect the selected date
               c = Calendar.getInstance();
               c.setTime(d);
               // check if resulting interval is OK
               // (if one date is missing, consider it is OK so we don't bother user)
               if (wizard.getValue(Constants.START_DATE) != null) {
                  // Same rule as for the start date, checked only once a start date has been
                  // stored.
                  good = verifyDates();
                  if (!good) {
                     setMessage(Messages.getString(TWSGraphFirstPage.class, "wrongDates.error.message"), ERROR);
                  } else {
                     setMessage(null);
                  }
                  // ok for wizard
                  wizard.set(Constants.END_DATE, c.getTime());
               } else {
                  // ok for wizard
                  wizard.set(Constants.END_DATE, c.getTime());
               }
            }
            // else, if user removes a date : remove it from wizard
            else {
               // Clearing the end picker removes the stored end date; a lone start date still
               // counts as a valid range.
               wizard.set(Constants.END_DATE, null);
            }

            refresh = true;
         }

         // now, look at global completion
         if (refresh) {
            // Page completion is recomputed after each date edit, because good and the stored
            // dates feed canFlipToNextPage.
            setPageComplete(isPageComplete());
         }
      }

   }

   /**
    * Compare the 2 dates for "start date" and "end date"
    *
    * @return true if the interval is valid
    */
   private boolean verifyDates() {

      // Returns true when start is strictly before end, or when exactly one date is set; with both
      // dates null it returns false.
      boolean ret = false;

      // use the current dates directly
      Date start = startDate.getDate();
      Date end = endDate.getDate();

      if (start != null && end != null) {

         // compute milliSeconds to compare
         // millis computed : min=January 1, 1970 (00:00:00) GMT
         Calendar startC = Calendar.getInstance();
         startC.setTime(start);
         Calendar endC = Calendar.getInstance();
         endC.setTime(end);
         L.debug("start: " + startC.getTimeInMillis());
         L.debug("end: " + endC.getTimeInMillis());

         // Calendar.before compares time instants. For example, start at 10:00 and end at 09:00 on
         // the same day yields false.
         if (startC.before(endC)) {
            ret = true;
         }
      } else if (start != null || end != null) {
         // 1 date is missing : consider the interval is valid
         ret = true;
      }

      return ret;
   }

   /**
    * @see SelectionListener
    */
   class ChoiceSelection implements SelectionListener {

      /**
       * Default selection, such as pressing Enter on a button, is ignored; only widgetSelected
       * stores values.
       */
      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
         // nothing to do
      }

      @Override
      public void widgetSelected(SelectionEvent e) {
         // One listener serves the limit checkbox and the three direction radios, so the source
         // decides which value to write.
         Button b = (Button) e.getSource();
         if (!b.equals(limitCgButton)) {
            // store the direction of the selected radio button only
            if (b.getSelection()) {
               // Radio buttons also fire on deselection, so only the newly selected radio writes
               // its Direction.
               Direction direction = (Direction) b.getData();
               wizard.set("graph direction: forward or backward or both", direction);
            }
         }
         // store the value of the level limit if needed
         if (b.equals(limitCgButton)) {
            // The checkbox state drives both the stored flag and whether the spinner and its label
            // can be edited.
            boolean isCgLimited = limitCgButton.getSelection();
            wizard.set("is graph limited", isCgLimited);
            thresholdLimitLbl.setEnabled(isCgLimited);
            thresholdLimit.setEnabled(isCgLimited);
            if (!isCgLimited) {
               // Unchecking clears the stored level limit and any page error message.
               wizard.set("limit number for graph levels", null);
               setErrorMessage(null);
            }
         }
         // refresh page
         setPageComplete(isPageComplete());
      }
   }

   /**
    * Dispatches each event by its source widget. It enables dependent date and filter controls,
    * asks the container to re-run canFlipToNextPage, and stores the chosen export constant.
    */
   class FilterInputsListener implements Listener {

      @Override
      public void handleEvent(Event event) {
         if (event.widget == usedateBtn) {
            // Both pickers follow the checkbox. When it is rechecked while good still records an
            // invalid range, the error message is shown again.
            startDate.setEnabled(usedateBtn.getSelection());
            endDate.setEnabled(usedateBtn.getSelection());
            // update page complete
            getWizard().getContainer().updateButtons();
            if (usedateBtn.getSelection()) {
               if (!good) {
                  setMessage(Messages.getString(TWSGraphFirstPage.class, "wrongDates.error.message"), ERROR);
               }
            } else {
               // Unchecking hides any date error, because the range is then ignored.
               setMessage(null);
            }
         }
         if (event.widget == filterInputsBtn) {
            boolean selectionVal = filterInputsBtn.getSelection();
            // The text fields are enabled through updateFilterInpText, so only the one next to the
            // selected radio becomes editable.
            jobInptBtn.setEnabled(selectionVal);
            appInptBtn.setEnabled(selectionVal);
            updateFilterInpText(selectionVal);
            getWizard().getContainer().updateButtons();
         }
         if (event.widget == jobInptBtn) {
            getWizard().getContainer().updateButtons();
            // Passing true is consistent here, because a radio can only be clicked while the
            // filter checkbox has enabled it.
            updateFilterInpText(true);
         }
         if (event.widget == appInptBtn) {
            getWizard().getContainer().updateButtons();
            updateFilterInpText(true);
         }
         if (event.widget == jobInpText) {
            // Typing changes no stored value here; the refresh lets canFlipToNextPage copy the
            // current text into the wizard.
            getWizard().getContainer().updateButtons();
         }
         if (event.widget == appInpText) {
            getWizard().getContainer().updateButtons();
         }
         if (event.widget == noExportButton) {
            // Export radios write only when selected, because the deselected radio fires an event
            // too.
            if (noExportButton.getSelection()) {
               wizard.set(Constants.EXPORT_CSV_OPTION_KEY, Constants.NO_EXPORT);
            }
         }
         if (event.widget == currentGBtn) {
            if (currentGBtn.getSelection()) {
               wizard.set(Constants.EXPORT_CSV_OPTION_KEY, Constants.EXPORT_CURRENT_GRAPH);
            }
         }
         if (event.widget == allGBtn) {
            if (allGBtn.getSelection()) {
               wizard.set(Constants.EXPORT_CSV_OPTION_KEY, Constants.EXPORT_ALL_GRAPHS);
            }
         }
      }

      /**
       * A text field is enabled only when its radio is selected and filtering is on. For example,
       * with job selected and the filter checked, the job field is enabled and the application
       * field is disabled.
       */
      private void updateFilterInpText(boolean selectionVal) {
         jobInpText.setEnabled(jobInptBtn.getSelection() && selectionVal);
         appInpText.setEnabled(appInptBtn.getSelection() && selectionVal);
      }

   }
}
