// Stand-in for the host client's framework: collects the resources that a wizard page lists.
package com.ez.report.application.ui.collectors;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.ezsource.connection.EZSourceConnection;

import java.util.List;
import java.util.Set;

public abstract class BridgeResourcesCollectorAdapter<T> {

	public abstract List<T> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn);

	public abstract List<ImageObj4Wizard> getAvailableImages();
}
