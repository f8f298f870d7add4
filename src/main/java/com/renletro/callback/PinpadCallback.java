package com.renletro.callback;

/**
 * The app's listener for PIN entry, held by PinpadService.
 */
public interface PinpadCallback {
}
