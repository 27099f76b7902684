package com.ez.graphs.tws.model;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.ui.listselection.Listable;
import com.ez.graphs.internal.Messages;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A class that wraps default TWS application ui input.
 */
public class TWSApplicationInput extends BaseResourceInput implements Listable {

	/**
	 * Default constructor
	 * 
	 * @param appName
	 *            - application name
	 */
	public TWSApplicationInput(String appName) {
		super(appName);
	}

	/**
	 * Constructor with resource ID
	 * 
	 * @param appName
	 * @param resID
	 */
	public TWSApplicationInput(String appName, Integer resID) {
		super(appName);
		// The ID is stored in the inherited resourceID field; the name-only constructor does not
		// set it.
		resourceID = resID;
	}

	@Override
	public ImageDescriptor getTypeImageDescriptor() {
		// No type image is supplied for applications, so callers always get null here.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.common.model.BaseResourceInput#getTypeText()
	 */
	@Override
	public String getTypeText() {
		return Messages.getString(
				TWSApplicationInput.class, "app.type.text"); //$NON-NLS-1$
	}
}
