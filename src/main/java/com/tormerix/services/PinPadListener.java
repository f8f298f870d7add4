package com.tormerix.services;

/**
 * Holds the PinpadService whose key events it receives.
 */
public class PinPadListener
	{
		private PinpadService service;
		public PinPadListener(PinpadService service) {
			this.service = service;
		}

	}
