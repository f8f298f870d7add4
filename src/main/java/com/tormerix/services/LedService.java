/*
 * Keeps the context it was built with and the shared PosAccessoryManager instance taken at
 * construction.
 */
package com.tormerix.services;

import android.content.Context;

import com.renletro.accessory.service.PosAccessoryManager;

public class LedService
	{
		private Context context;
		private PosAccessoryManager binder;
		public LedService(Context context) {
			this.context = context;
			binder = PosAccessoryManager.getInstance();
		}

	}
