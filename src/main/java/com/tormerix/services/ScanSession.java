package com.tormerix.services;

/**
 * State of the one scan session; a result or an empty scan finishes it.
 */
public class ScanSession
	{
		private static volatile boolean finished = false;

		public static void finish() {
			finished = true;
		}

	}
