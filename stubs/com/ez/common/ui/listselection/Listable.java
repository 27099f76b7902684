// Stand-in for the host client's framework: an element of a selection list.
package com.ez.common.ui.listselection;

public interface Listable {

	String getListableName();
}
