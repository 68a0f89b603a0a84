/*
 * Callback interface whose single method, HandleEnd, an event source invokes.
 */
package com.seldevo.motscodes;

import java.util.EventListener;

interface adsListener extends EventListener {
	void HandleEnd();
}
