package com.renletro.util;

import com.renletro.posbytes.ByteUtils;

/**
 * Hex text and byte arrays: "20261217" and the bytes 20 26 12 17 turn into each other.
 */
public class ByteUtil {
	public static String bytesToHexString(byte[] bytes, int len) {
		return ByteUtils.toHex(bytes, len).toUpperCase();
	}

	/**
	 * Turns the first len hex digits of s into len / 2 bytes.
	 */
	public static byte[] hexStringToBytes(String s, int len) {
		byte[] bytes = new byte[len / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static boolean compareBytes(byte[] a, int aOff, byte[] b, int bOff, int len) {
		for (int i = 0; i < len; i++) {
			if (a[aOff + i] != b[bOff + i]) {
				return false;
			}
		}
		return true;
	}
}
