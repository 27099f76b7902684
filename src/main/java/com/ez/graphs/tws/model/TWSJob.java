package com.ez.graphs.tws.model;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.ui.listselection.Listable;
import com.ez.graphs.internal.Messages;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A class that wraps default TWS job ui input.
 */
public class TWSJob extends BaseResourceInput implements Listable {

	/** Job application ID */
	Integer jobAppID;
	/** Job Nr */
	String jobNr;

	String appName;

	/**
	 * Default constructor
	 * 
	 * @param name
	 *            - job name
	 */
	public TWSJob(String name) {
		super(name);
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param jobAppID
	 * @param jobNr
	 */
	public TWSJob(String name, Integer jobAppID, String jobNr, String appName) {
		super(name);
		this.jobAppID = jobAppID;
		this.jobNr = jobNr;
		this.appName = appName;
	}

	/**
	 * @return the jobAppID
	 */
	public Integer getJobAppID() {
		return jobAppID;
	}

	/**
	 * @return the jobNr
	 */
	public String getJobNr() {
		return jobNr;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return this.appName;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.common.ui.listselection.Listable#getListableName()
	 */
	@Override
	public String getListableName() {
		// jobNr must hold a decimal integer; null or other text throws NumberFormatException,
		// including for jobs built with the name-only constructor.
		Integer jobNumberInt = Integer.valueOf(jobNr);
		// The number is zero-padded to five digits: name "JOBA", appName "APP1", jobNr "42" gives
		// "JOBA : APP1 - 00042". Numbers above 99999 print in full.
		return name+" : "+appName+" - "+String.format("%05d", jobNumberInt);
	}

	@Override
	public ImageDescriptor getTypeImageDescriptor() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.common.model.BaseResourceInput#getTypeText()
	 */
	@Override
	public String getTypeText() {
		return Messages.getString(TWSJob.class, "app.type.text"); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		// Uses the raw jobNr and jobAppID, unpadded, unlike the listable name.
		return name + ":" + jobAppID + "-" + jobNr; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
