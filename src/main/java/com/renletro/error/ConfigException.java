package com.renletro.error;

/**
 * config.xml could not be read, or it holds no number under the key asked for.
 */
public class ConfigException extends Exception {
	public ConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
