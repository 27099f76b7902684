// Stand-in for the host client's framework: the tabs of the properties view.
package com.ez.common.ui.guielements;

public enum TabType {
	GENERAL
}
