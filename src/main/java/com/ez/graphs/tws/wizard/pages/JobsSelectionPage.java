/*
 * Job selection page that reuses SelectProgramsPage unchanged; its setVisible override only calls
 * the superclass, so showing and hiding behave exactly as in the parent page.
 */
package com.ez.graphs.tws.wizard.pages;

import com.ez.common.ui.listselection.Listable;
import com.ez.report.application.ui.wizard.SelectProgramsPage;

public class JobsSelectionPage<T extends Listable> extends SelectProgramsPage<Listable> {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  public JobsSelectionPage(String pageName) {
    super(pageName);
  }

  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);
  }
}
