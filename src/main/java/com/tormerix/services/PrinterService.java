package com.tormerix.services;

import android.content.Context;

/**
 * Holds the context; construction has no other effect.
 */
public class PrinterService
	{
		private Context context;
		public PrinterService(Context context) {
			this.context = context;
		}

	}
