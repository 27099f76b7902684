package com.ez.graphs.tws.nodes;

/**
 * Node for tws jobs
 * 
 */
public class TWSJobNode {

	String jobNr;
	String appName;
	String memberName;
	String workstation;
	String description;

	/**
	 * TWS job
	 * 
	 * @param appName
	 * @param jobNr
	 * @param memberName
	 * @param workstation
	 * @param description
	 */
	public TWSJobNode(String appName, String jobNr, String memberName, String workstation, String description) {
		super();
		this.jobNr = jobNr;
		this.appName = appName;
		this.memberName = memberName;
		this.workstation = workstation;
		this.description = description;
	}

	/**
	 * @return job name
	 */
	public String getJobName() {
		// Same layout as TWSJob.getListableName: jobNr must be a decimal integer or
		// NumberFormatException is thrown; "7" becomes "00007".
		return memberName+" : "+appName+" - "+String.format("%05d", Integer.valueOf(jobNr));
	}

	/**
	 * @return the workstation
	 */
	public String getWorkstation() {
		return workstation;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

}
