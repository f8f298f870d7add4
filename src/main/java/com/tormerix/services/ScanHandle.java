package com.tormerix.services;

import android.content.Context;

/**
 * Holds the context; construction has no other effect.
 */
public class ScanHandle
	{
		private Context context;
		public ScanHandle(Context context) {
			this.context = context;
		}

	}
