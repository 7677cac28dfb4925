/*
 * Unchecked exception that carries a message and the CenterConfig it concerns. getMessage returns
 * the stored string, not a message given to the superclass.
 */
package de.dorrito.mall.exceptions;

import de.dorrito.mall.models.CenterConfig;

public class CenterConfigException extends RuntimeException {
	private String message;
	private CenterConfig config;

	public CenterConfigException(String message, CenterConfig config) {
		this.message = message;
		this.config = config;
	}

	@Override public String getMessage() {
		return message;
	}

	public CenterConfig getConfig() {
		return config;
	}

}
