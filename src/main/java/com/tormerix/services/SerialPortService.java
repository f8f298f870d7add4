package com.tormerix.services;

import android.content.Context;

/**
 * Holds the context; construction has no other effect.
 */
public class SerialPortService
	{
		private Context context;
		public SerialPortService(Context context) {
			this.context = context;
		}

	}
