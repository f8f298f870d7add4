package com.pos.sdk;

/**
 * The SDK's log switch: debug lines of the managers and handlers are written only when DEBUG is
 * true.
 */
public class PosConstants {
	public static final boolean DEBUG = true;
}
