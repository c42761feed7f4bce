/*
 * Invoked by the SDK's exit flow; MainActivity finishes itself here.
 */
package com.vellalia.callback;

public interface LcaoExitCallback {
	void Exit();
}
