// Stand-in for the host client's framework: scales sizes to the screen; the stand-in works at 100%.
package com.ez.common.ui.swt;

public class DpiScaler {

	public static int getScaledSize(int size) {
		return size;
	}
}
