/*
 * Loads active TWS applications (type and status 'A') from the TWS_Applications table as
 * selectable list items. The results can be narrowed by a validity-date window and by either a set
 * of application IDs or a list of names. Callers set these filters through the setters before
 * calling collect. The ID set takes priority over the names and is cleared after one use. When IDs
 * are given, collect returns the other applications and keeps the given ones in appsInputs, which
 * is read back through getAppsInputs.
 */
package com.ez.graphs.tws.wizard.collectors;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.common.ui.listselection.Listable;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.ServerType;
import com.ez.graphs.tws.model.TWSApplicationInput;
import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.ui.collectors.BridgeResourcesCollectorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TWSApplicationsCollector extends BridgeResourcesCollectorAdapter<Listable> {
  private static final Logger LOG = LoggerFactory.getLogger(TWSApplicationsCollector.class);
  /**
   * When set, this should hold at least two entries: index 0 is the lower bound on ValidFromDate
   * and index 1 the upper bound on ValidToDate. A null entry drops that bound.
   */
  private String[] calendarParams;
  private List<String> appNameParams;
  private Set<Integer> appIDs;
  // applications whose IDs were given as input
  private List<TWSApplicationInput> appsInputs;

  /**
   * Builds the base filter that every branch of collect shares; the text ends in a where clause so
   * callers can append further "and" conditions.
   */
  private String getQuery() {
    StringBuilder sb = new StringBuilder();
    sb.append("select AppID, ApplicationName from TWS_Applications where ApplicationType = 'A' and ApplicationStatus = 'A'");

    if (calendarParams != null) {
      String validFrom = calendarParams[0];
      String validTo = calendarParams[1];

      if (validFrom != null) {
        // Single quotes are doubled so the value stays one SQL literal; for example, O'X is
        // appended as 'O''X'.
        sb.append(" and ValidFromDate >= ").append("'" + validFrom.replace("'", "''") + "'");
      }
      if (validTo != null) {
        sb.append(" and ValidToDate <= ").append("'" + validTo.replace("'", "''") + "'");
      }
    }

    return sb.toString();
  }

  @Override
  public List<Listable> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
    List<Listable> resources = new ArrayList<Listable>();

    try {
      String[][] results = null;
      String[][] appResults = null;
      String query = getQuery();
      ServerType dbEngine = conn.getProjectInfo().getDbEngine();

      // Worked case: with IDs {3, 7}, the first query returns every matching application except 3
      // and 7 for the list. The second query returns 3 and 7 themselves, if they are active and
      // within the dates, for appsInputs.
      if (appIDs != null) {
        List<Integer> params = new ArrayList<Integer>(appIDs);
        // One type entry per parameter, all Integer, so types and params always have the same
        // length.
        List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[params.size()]);
        Collections.fill(types, EZSourceDataType.Integer);

        query = query.concat(" and AppID not in (select * from  " + getTempTblName(dbEngine, true) + ")");

        results = conn.executeSQL(query, types, params);
        // compute the input applications also, they are used after the job selection
        query = getQuery().concat(" and AppID in (select * from  " + getTempTblName(dbEngine, true) + ")");
        appResults = conn.executeSQL(query, types, params);
        // Cleared so a later collect call falls back to the name filter or the unfiltered query.
        appIDs = null;
      } else if (appNameParams != null) {
        List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[appNameParams.size()]);
        Collections.fill(types, EZSourceDataType.String);

        List<String> params = new ArrayList<String>();
        for (String name : appNameParams) {
          // Names are upper-cased to match UPPER(ApplicationName) in the query, which makes the
          // name match case-insensitive.
          params.add(name.toUpperCase());
        }

        query = query.concat(" and UPPER(ApplicationName) in (select * from  " + getTempTblName(dbEngine, false) + ")");
        results = conn.executeSQL(query, types, params);
      } else {
        results = conn.executeSQL(query);
      }

      if (results != null && results.length > 0) {
        TWSApplicationInput appRes;
        String appName;

        for (String[] result : results) {
          appName = result[1];
          // Column 0 is AppID and column 1 is ApplicationName, following the select list in
          // getQuery; a non-numeric AppID would throw from Integer.valueOf, which is not caught
          // here.
          appRes = new TWSApplicationInput(appName, Integer.valueOf(result[0]));
          resources.add(appRes);
        }
      }
      // If the second query returns nothing, appsInputs keeps whatever a previous call stored.
      if (appResults != null && appResults.length > 0) {
        appsInputs = new ArrayList<TWSApplicationInput>();
        TWSApplicationInput appRes;
        String appName;

        for (String[] result : appResults) {
          appName = result[1];
          appRes = new TWSApplicationInput(appName, Integer.valueOf(result[0]));
          appsInputs.add(appRes);
        }
      }

    } catch (EZSourceConnectionException e) {
      LOG.error("connection error", e);
    }

    return resources;
  }

  /**
   * Picks the integer or string parameter table by isNumeric and lets Utils derive the
   * engine-specific name.
   */
  private String getTempTblName(ServerType dbEngine, boolean isNumeric) {
    String tblName = isNumeric ? "numeric_param_temp" : "string_param_temp";
    return Utils.getTempTableName(dbEngine, tblName);
  }

  /**
   * validity dates (from, to) used to restrict the query
   *
   * @param calendarParams
   */
  public void setCalendarParams(String[] calendarParams) {
    this.calendarParams = calendarParams;
  }

  public void setFilterParam(List<String> appNameParams) {
    this.appNameParams = appNameParams;
  }

  public void setAppIDsParam(Set<Integer> appIDs) {
    this.appIDs = appIDs;
  }

  public List<TWSApplicationInput> getAppsInputs() {
    return appsInputs;
  }

  @Override
  public List<ImageObj4Wizard> getAvailableImages() {
    return null;
  }

}
