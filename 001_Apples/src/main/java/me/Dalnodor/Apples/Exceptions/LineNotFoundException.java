/*
 * Checked exception, with or without a message, for a line that cannot be found.
 */
package me.Dalnodor.Apples.Exceptions;

public class LineNotFoundException extends Exception {
	private static final long serialVersionUID = -2332741497946576020L;

	public LineNotFoundException() {
	}
	public LineNotFoundException(String message) {
		super(message);
	}
}
