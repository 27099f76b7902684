/*
 * Wizard page used under two names. On the applications page it adds three radio options above the
 * selection list: no restriction, restrict to the applications of the selected jobs, or pick
 * additional applications. On the applications-to-jobs page it is a plain selection list. Choices
 * are written into the shared wizard store under Constants keys. The list and radios are reset
 * each time the applications page is shown, and both page completion and forward navigation depend
 * on the page name and the selected radio.
 */
package com.ez.graphs.tws.wizard.pages;

import com.ez.common.ui.listselection.ListChangeEvent;
import com.ez.common.ui.listselection.ListChangeListener;
import com.ez.common.ui.listselection.ListSelectionUI;
import com.ez.common.ui.listselection.Listable;
import com.ez.common.ui.listselection.WizardLongOpeerationHandler;
import com.ez.graphs.internal.Messages;
import com.ez.graphs.tws.Constants;
import com.ez.graphs.tws.model.TWSApplicationInput;
import com.ez.graphs.tws.model.TWSJob;
import com.ez.graphs.tws.preferences.PreferencesUtils;
import com.ez.graphs.tws.wizard.collectors.TWSApplicationsCollector;
import com.ez.report.application.ui.wizard.SelectProgramsPage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

public class ApplicationsSelectionPage<T extends Listable> extends SelectProgramsPage<Listable> implements Listener {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  /**
   * Upper bound on the number of selectable items, read once from the preferences when the page is
   * constructed.
   */
  public int maxSelectionNumber;
  Button noRestrictButton;
  Button restrictToInptButton;
  Button additionalRestrictButton;

  public ApplicationsSelectionPage(String pageName) {
    super(pageName);
    IPreferenceStore store = PreferencesUtils.getPreferenceStore();
    maxSelectionNumber = store.getInt(PreferencesUtils.APPLICATIONS_LIMIT);
  }

  @Override
  protected void createContent(Composite composite) {
    // The radio buttons exist only on the applications page; isPageComplete and setVisible touch
    // them only under the same name check.
    if (getName().equalsIgnoreCase(Constants.TWS_APPLICATIONS_PAGE)) {
      createOptionsGroup(composite);
    }

    propertiesGroup = new ListSelectionUI.Builder(composite).useFilters(useFilters).operationWorker(new WizardLongOpeerationHandler(true, false, getWizard()))
        .maxSelectionNumber(maxSelectionNumber).createInstance();

    if (leftLabel != null) {
      ((ListSelectionUI) propertiesGroup).setLeftGroupLabel(leftLabel);
    }
    if (rightLabel != null) {
      ((ListSelectionUI) propertiesGroup).setRightGroupLabel(rightLabel);
    }

    propertiesGroup.addChangeListener(new ListChangeListener() {
      @Override
      public void listChangeEventHappend(ListChangeEvent listChangeEv) {
        List selected = propertiesGroup.getSelObjectList();
        // Every list change stores the current selection under selectedPropName, so the wizard
        // store mirrors the list.
        wizard.set(selectedPropName, selected);

        // check boxes are enabled only when more than one application is selected
        boolean enable = selected != null && selected.size() > 1;

        refreshCheckBoxes(enable);

        // force the call to: isPageComplete
        getWizard().getContainer().updateButtons();

      }
    });

  }

  private void createOptionsGroup(Composite parent) {
    Composite group = new Composite(parent, parent.getStyle());
    group.setLayout(new GridLayout());

    GridData data = new GridData();
    data.horizontalIndent = 45;
    data.minimumWidth = 105;
    group.setLayoutData(data);

    Group optionsComp = new Group(group, SWT.NONE);
    optionsComp.setText(Messages.getString(ApplicationsSelectionPage.class, "options.group"));

    data = new GridData();
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    data.verticalAlignment = SWT.TOP;
    optionsComp.setLayoutData(data);

    // Three columns place the three radio buttons on one row.
    GridLayout gl = new GridLayout(3, false);
    optionsComp.setLayout(gl);

    noRestrictButton = new Button(optionsComp, SWT.RADIO);
    noRestrictButton.setText(Messages.getString(ApplicationsSelectionPage.class, "no.restrict.btn"));
    noRestrictButton.addListener(SWT.Selection, this);
    // No restriction is the initial choice, matching the reset done in setVisible.
    noRestrictButton.setSelection(true);

    restrictToInptButton = new Button(optionsComp, SWT.RADIO);
    restrictToInptButton.setText(Messages.getString(ApplicationsSelectionPage.class, "restrict.to.input.btn"));
    restrictToInptButton.addListener(SWT.Selection, this);

    additionalRestrictButton = new Button(optionsComp, SWT.RADIO);
    additionalRestrictButton.setText(Messages.getString(ApplicationsSelectionPage.class, "additional.app.btn"));
    additionalRestrictButton.addListener(SWT.Selection, this);
  }

  @Override
  public void handleEvent(Event event) {
    // A radio change fires Selection both on the button losing selection and on the one gaining
    // it, so each branch reads getSelection instead of assuming the button is now selected.
    if (event.widget == noRestrictButton) {
      setPageComplete(noRestrictButton.getSelection());
      // With no restriction, the stored application list is cleared.
      wizard.set(Constants.SELECTED_TWS_APP_RESOURCES, null);
    }

    if (event.widget == restrictToInptButton) {
      setPageComplete(restrictToInptButton.getSelection());
      if (restrictToInptButton.getSelection()) {
        List<TWSJob> selectedJobs = wizard.getList("selected resources");
        List<TWSApplicationInput> selectedApps = wizard.getList(Constants.SELECTED_TWS_APP_TO_JOBS_RESOURCES);
        // Worked case: selected jobs with application IDs 4, 4 and 9 give the set {4, 9}; stored
        // applications 4, 5 and 9 are then filtered down to 4 and 9.
        Set<Integer> appIDs = new HashSet<Integer>();

        for (TWSJob job : selectedJobs) {
          appIDs.add(job.getJobAppID());
        }

        List<TWSApplicationInput> apps = new ArrayList<TWSApplicationInput>();
        if (selectedApps != null) {
          for (TWSApplicationInput selectedApp : selectedApps) {
            if (appIDs.contains(selectedApp.getResourceID())) {
              apps.add(selectedApp);
            }
          }
        } else {
          // Without a stored applications-to-jobs selection, the input applications kept by the
          // collector's ID query are used instead. That list is null if the collector never ran an
          // ID query.
          TWSApplicationsCollector collector = (TWSApplicationsCollector) getResourcesCollector();
          apps = collector.getAppsInputs();
        }
        wizard.set(Constants.SELECTED_TWS_APP_RESOURCES, apps);
      }

    }

    if (event.widget == additionalRestrictButton) {
      wizard.set(Constants.SELECTED_TWS_APP_RESOURCES, null);
      // The list becomes editable only while the additional-applications option is selected; the
      // stored application list is cleared either way.
      propertiesGroup.setReadOnly(!additionalRestrictButton.getSelection());
      ((ListSelectionUI) propertiesGroup).setSelectionReadOnly(!additionalRestrictButton.getSelection());
    }
  }

  @Override
  public boolean isPageComplete() {
    boolean ret = false;

    // On the applications page, the first two options complete the page regardless of the list.
    // Only the additional option defers to the selection list, and with no radio selected the page
    // is incomplete.
    if (getName().equalsIgnoreCase(Constants.TWS_APPLICATIONS_PAGE)) {
      // drop applications restrictions, everything is computed
      if (noRestrictButton.getSelection()) {
        return true;
      }
      // restrict to the applications of the selected jobs
      if (restrictToInptButton.getSelection()) {
        return true;
      }
      // with additional applications, completion depends on the selection list
      if (additionalRestrictButton.getSelection()) {
        ret = super.isPageComplete();
      }

    } else {
      ret = super.isPageComplete();
    }

    return ret;
  }

  @Override
  public boolean canFlipToNextPage() {
    boolean canFlipToNextPage = false;
    // Only the applications-to-jobs page can normally move forward. On the applications page this
    // stays false unless the system property "test" is set, and any other page name also gets
    // false.
    if (getName().equalsIgnoreCase(Constants.TWS_APPLICATIONS_TO_JOBS_PAGE)) {
      canFlipToNextPage = isPageComplete();
    }

    // test code
    if (System.getProperty("test") != null) {
      if (getName().equalsIgnoreCase(Constants.TWS_APPLICATIONS_PAGE)) {
        canFlipToNextPage = true;
      }
    }
    // end test code

    return canFlipToNextPage;
  }

  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);

    // Each showing of the applications page restores the defaults: the list is read-only, no
    // restriction is selected and the stored applications are cleared, so a choice from an earlier
    // visit does not carry over.
    if (visible && getName().equalsIgnoreCase(Constants.TWS_APPLICATIONS_PAGE)) {
      propertiesGroup.setReadOnly(true);
      ((ListSelectionUI) propertiesGroup).setSelectionReadOnly(true);
      noRestrictButton.setSelection(true);
      wizard.set(Constants.SELECTED_TWS_APP_RESOURCES, null);
      restrictToInptButton.setSelection(false);
      additionalRestrictButton.setSelection(false);
    }
  }
}
