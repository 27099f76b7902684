// Stand-in for the host client's framework: a whole project as an analysis input.
package com.ez.internal.analysis.config.inputs;

public class EZSourceProjectInputType extends EZObjectType {
}
