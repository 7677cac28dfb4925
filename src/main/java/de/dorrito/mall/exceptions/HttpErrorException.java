/*
 * Unchecked exception describing a failed Retrofit response by its HTTP status code.
 */
package de.dorrito.mall.exceptions;

import retrofit2.Response;

public class HttpErrorException extends RuntimeException {
	private String message;

	public HttpErrorException(Response<?> response) {
		// A response with code 404 gives "Error Code 404"; a null response gives "Error Code
		// unspecified".
		this.message = "Error Code " + (response != null ? response.code() : "unspecified");
	}

	@Override public String getMessage() {
		return message;
	}
}
