/*
 * Callback interface; OvhIdent calls HandleEnd at the end of initIdent.
 */
package com.seldevo.motscodes;

import java.util.EventListener;

interface ovhListener extends EventListener {
	void HandleEnd();
}
