/*
 * Receives Http.doHttpPost's outcome as one string: status code, then body or error.
 */
package com.vellalia.callback;

public interface HttpCallback {
	void onResult(String result);
}
