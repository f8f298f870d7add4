package com.renletro.util;

/**
 * The PIN entry buffer; maxLength bounds how many entries it takes.
 */
public class PinBuffer {
	private int maxLength = 12;

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
