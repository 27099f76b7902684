// Stand-in for the host client's framework: makes the input of a mainframe resource type (22: JCL job).
package com.ez.mainframe.generator;

import com.ez.internal.analysis.config.inputs.EZObjectType;

public class EZObjectTypeGeneratorForMainframe {

	private static final EZObjectTypeGeneratorForMainframe INSTANCE = new EZObjectTypeGeneratorForMainframe();

	public static EZObjectTypeGeneratorForMainframe getInstanceGenerator() {
		return INSTANCE;
	}

	public Object createInstance(int resourceType) {
		return new EZObjectType();
	}
}
