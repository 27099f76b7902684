// Stand-in for the host client's framework: a date field, a text taking yyyy-MM-dd.
package com.ez.common.ui.guielements;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class DatePicker extends Text {

	public DatePicker(Composite parent, int style) {
		super(parent, style);
		setMessage("yyyy-MM-dd"); //$NON-NLS-1$
	}

	/** @return the date typed, null when the text is no yyyy-MM-dd date */
	public Date getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
		format.setLenient(false);
		try {
			return getText().trim().length() == 10 ? format.parse(getText().trim()) : null;
		} catch (ParseException e) {
			return null;
		}
	}

	@Override
	protected void checkSubclass() {
		// a text field with a date
	}
}
