// Stand-in for the host client's database access: a failed database call.
package com.ez.ezsource.connection;

public class EZSourceConnectionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EZSourceConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
