// Stand-in for the host client's framework: hears the changes of a selection list.
package com.ez.common.ui.listselection;

public interface ListChangeListener {

	void listChangeEventHappend(ListChangeEvent listChangeEv);
}
