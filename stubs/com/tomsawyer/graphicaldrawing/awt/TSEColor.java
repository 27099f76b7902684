// Stand-in for the Tom Sawyer graph library: a color.
package com.tomsawyer.graphicaldrawing.awt;

public class TSEColor {

	public static final TSEColor black = new TSEColor(0, 0, 0);
	public static final TSEColor blue = new TSEColor(0, 0, 255);
	public static final TSEColor darkRed = new TSEColor(139, 0, 0);

	private final int red;
	private final int green;
	private final int blue_;

	public TSEColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue_ = blue;
	}

	@Override
	public String toString() {
		return "TSEColor[" + red + "," + green + "," + blue_ + "]";
	}
}
