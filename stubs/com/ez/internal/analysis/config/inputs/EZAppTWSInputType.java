// Stand-in for the host client's framework: a TWS application as an analysis input.
package com.ez.internal.analysis.config.inputs;

public class EZAppTWSInputType extends EZObjectType {
}
