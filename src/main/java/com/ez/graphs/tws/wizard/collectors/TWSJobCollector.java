/*
 * Loads TWS jobs joined with their owning applications and returns them as selectable list items.
 * The jobs are filtered either by application IDs or by job names. A caller sets one filter
 * through setParameters or setFilterParam before calling collect; the ID list wins when both are
 * set. With neither set, no query runs and the list comes back empty. Each row becomes a TWSJob
 * built from the job name, application ID, job number and application name.
 */
package com.ez.graphs.tws.wizard.collectors;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.common.ui.listselection.Listable;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.graphs.tws.model.TWSJob;
import com.ez.mainframe.data.utils.Utils;
import com.ez.report.application.ui.collectors.BridgeResourcesCollectorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TWSJobCollector extends BridgeResourcesCollectorAdapter<Listable> {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2023.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  private static final Logger LOG = LoggerFactory.getLogger(TWSJobCollector.class);
  private List<Integer> parameters;
  private List<String> jobNameParams;

  /**
   * Selects jobs whose application ID is among the integer parameters; unlike the name query, it
   * adds no application type or status condition.
   */
  private String getJobsQuery(EZSourceConnection conn) {
    StringBuilder sb = new StringBuilder();

    sb.append("select distinct TWS_Jobs.JobNumber, TWS_Jobs.JobName, TWS_Jobs.JobAppID,")
        .append("  TWS_Applications.ApplicationName ")
        .append(" from TWS_Jobs inner join TWS_Applications on TWS_Applications.AppID = TWS_Jobs.JobAppID");

    // The AD_FROM placeholder is replaced with the engine-specific name of the numeric parameter
    // table, obtained through the connection.
    sb.append(" where TWS_Applications.AppID in (select * from  AD_FROM ) ".replace("AD_FROM", Utils.getTempTableName(conn, "numeric_param_temp")));
    return sb.toString();
  }

  private String getJobsQueryByJobName(EZSourceConnection conn) {
    StringBuilder sb = new StringBuilder();

    sb.append("select distinct TWS_Jobs.JobNumber, TWS_Jobs.JobName, TWS_Jobs.JobAppID,")
        .append("  TWS_Applications.ApplicationName ")
        .append(" from TWS_Jobs inner join TWS_Applications on TWS_Applications.AppID = TWS_Jobs.JobAppID");

    // The trailing spaces keep the appended "and" clause separated from the closing parenthesis.
    sb.append(" where UPPER(TWS_Jobs.JobName) in (select * from  AD_FROM )  ".replace("AD_FROM", Utils.getTempTableName(conn, "string_param_temp")));

    sb.append("and ApplicationType = 'A' and ApplicationStatus = 'A' ");
    return sb.toString();
  }

  @Override
  public List<Listable> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
    List<Listable> resources = new ArrayList<Listable>();

    try {
      String[][] results = null;
      // Both filters are read on every call and never cleared, so a set ID list keeps overriding
      // the names until it is set back to null.
      if (parameters != null) {
        List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[parameters.size()]);
        Collections.fill(types, EZSourceDataType.Integer);
        results = conn.executeSQL(getJobsQuery(conn), types, parameters);
      } else if (jobNameParams != null) {
        List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[jobNameParams.size()]);
        Collections.fill(types, EZSourceDataType.String);

        // upper-cased copy, the input list stays unchanged
        List<String> cpy = new ArrayList<String>();
        for (String name : jobNameParams) {
          // Upper-casing matches UPPER(TWS_Jobs.JobName) in the query, so "job1" finds a job
          // stored as JOB1.
          cpy.add(name.toUpperCase());
        }

        results = conn.executeSQL(getJobsQueryByJobName(conn), types, cpy);
      }

      if (results != null && results.length > 0) {
        TWSJob jobRes = null;
        String jobName;

        for (String[] result : results) {
          jobName = result[1];
          // Columns follow the select list: 0 is JobNumber, 1 JobName, 2 JobAppID and 3
          // ApplicationName. JobAppID is parsed as an integer, and a non-numeric value throws an
          // exception that is not caught here.
          jobRes = new TWSJob(jobName, Integer.valueOf(result[2]), result[0], result[3]);
          resources.add(jobRes);
        }
      }

    } catch (EZSourceConnectionException e) {
      LOG.error("connection error", e);
    }

    return resources;

  }

  public void setParameters(List<Integer> parameters) {
    this.parameters = parameters;
  }

  public void setFilterParam(List<String> jobNameParams) {
    this.jobNameParams = jobNameParams;
  }

  @Override
  public List<ImageObj4Wizard> getAvailableImages() {
    return null;
  }
}
