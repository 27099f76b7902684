// Stand-in for the host client's framework: a named resource that a wizard can list.
package com.ez.common.model;

import org.eclipse.jface.resource.ImageDescriptor;

public abstract class BaseResourceInput {

	protected String name;

	protected Integer resourceID;

	public BaseResourceInput(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Integer getResourceID() {
		return resourceID;
	}

	public String getListableName() {
		return name;
	}

	public abstract ImageDescriptor getTypeImageDescriptor();

	public abstract String getTypeText();
}
