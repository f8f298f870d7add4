package com.renletro.callback;

/**
 * The app's listener for a PBOC transaction, kept by EmvListenerManager.
 */
public interface PbocCallback {
}
