// Stand-in for the host client's framework: an image that a selection list shows for a type.
package com.ez.common.ui.listselection;

public class ImageObj4Wizard {
}
