/*
 * A checked exception that carries a message only, with no cause.
 */
package com.renletro.exception;

public class SdkException extends Exception {
	public SdkException(String message) {
		super(message);
	}
}
