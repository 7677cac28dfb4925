/*
 * Unchecked exception whose getMessage returns the final string passed to the constructor.
 */
package de.dorrito.mall.exceptions;

public class ErrorMessageException extends RuntimeException {
	private final String message;

	public ErrorMessageException(String message) {
		this.message = message;
	}

	@Override public String getMessage() {
		return message;
	}
}
