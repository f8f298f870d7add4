/*
 * A single call telling the listener that initialisation has finished.
 */
package com.renletro.listener;

public interface InitListener {
	void onInitComplete();
}
