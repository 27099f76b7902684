// Stand-in for the host client's framework: a place in a source file.
package com.ez.mainframe.data.utils;

public class TextSelectionInFile {

	private final String fileName;
	private final String prgType;

	public TextSelectionInFile(String fileName, String prgType) {
		this.fileName = fileName;
		this.prgType = prgType;
	}

	public String getFileName() {
		return fileName;
	}

	public String getPrgType() {
		return prgType;
	}
}
