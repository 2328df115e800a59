/*
 * Checked exception, with or without a message, raised when a material lookup fails.
 */
package me.Dalnodor.Apples.Exceptions;

public class MaterialNotFoundException extends Exception {

	private static final long serialVersionUID = -5218834508600702106L;
	public MaterialNotFoundException(){
	}
	public MaterialNotFoundException(String message){
		super(message);
	}
}
