/*
 * Tells the caller how a payment ended: success, failure or cancellation.
 */
package com.vellalia.callback;

public interface LcaoPayCallback {
	void paySuccess(String orderId, String payCode);

	void payFaild(String msg);

	void payCancel();
}
