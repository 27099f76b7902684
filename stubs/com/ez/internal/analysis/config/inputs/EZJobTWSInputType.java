// Stand-in for the host client's framework: a TWS job as an analysis input.
package com.ez.internal.analysis.config.inputs;

public class EZJobTWSInputType extends EZObjectType {
}
