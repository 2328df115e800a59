/*
 * Checked exception, with or without a message, for file errors.
 */
package me.Dalnodor.Apples.Exceptions;

public class FileErrorException extends Exception{
	private static final long serialVersionUID = -2259027376116647768L;

	public FileErrorException() {
		
	}
	
	public FileErrorException(String message) {
		super(message);
	}
}
