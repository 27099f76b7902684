package com.ez.graphs.tws.nodes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Node for tws applications
 * 
 */
public class TWSApplicationNode {

	private static final Logger L = LoggerFactory
			.getLogger(TWSApplicationNode.class);
	String appName;
	String description;
	String owner;
	String calendar;
	String fromDate;
	String toDate;

	/**
	 * Only the date part of a value parsed with this pattern is kept, so the time fields never
	 * reach the output.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd hh:mm:ss.S"; //$NON-NLS-1$
	private static final String NEW_DATE_FORMAT = "yyyy-MM-dd"; //$NON-NLS-1$

	/**
	 * TWS application
	 * 
	 * @param appName
	 * @param description
	 * @param owner
	 * @param calendar
	 * @param fromDate
	 * @param toDate
	 */
	public TWSApplicationNode(String appName, String description, String owner,
			String calendar, String fromDate, String toDate) {
		super();
		this.appName = appName;
		this.description = description;
		this.owner = owner;
		this.calendar = calendar;
		// Dates are converted once here; the getters return the converted strings.
		this.fromDate = formatDate(fromDate);
		this.toDate = formatDate(toDate);
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @return the calendar
	 */
	public String getCalendar() {
		return calendar;
	}

	/**
	 * @return the fromDate
	 */
	public String getFromDate() {
		return fromDate;
	}

	/**
	 * @return the toDate
	 */
	public String getToDate() {
		return toDate;
	}

	/**
	 * Format date from "yyyy-MM-dd hh:mm:ss.S" to "yyyy-MM-dd"
	 * @param inputDate
	 * @return formated date
	 */
	private String formatDate(String inputDate) {

		// Null input returns null, and input that fails to parse is returned unchanged, with the
		// failure logged at debug level only.
		String outputDate = inputDate;

		if (inputDate != null) {
			// New formatter instances on every call, because SimpleDateFormat keeps mutable state
			// and must not be shared between threads.
			SimpleDateFormat in = new SimpleDateFormat(DATE_FORMAT);
			SimpleDateFormat out = new SimpleDateFormat(NEW_DATE_FORMAT);
			try {
				// parse(String) needs only a leading match, so trailing characters after the
				// pattern are ignored.
				Date date = in.parse(inputDate);
				outputDate = out.format(date);
			} catch (ParseException e) {
				L.debug("date format exception: ", e); //$NON-NLS-1$
			}
		}
		return outputDate;
	}

}
