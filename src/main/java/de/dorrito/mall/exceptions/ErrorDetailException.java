/*
 * Unchecked exception whose getMessage returns the string passed to the constructor.
 */
package de.dorrito.mall.exceptions;

public class ErrorDetailException extends RuntimeException {
	private String message;

	public ErrorDetailException(String message) {
		this.message = message;
	}

	@Override public String getMessage() {
		return message;
	}
}
