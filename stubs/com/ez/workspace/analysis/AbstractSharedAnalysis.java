// Stand-in for the host client's framework: an analysis that several views can share.
package com.ez.workspace.analysis;

public abstract class AbstractSharedAnalysis extends AbstractAnalysis {
}
