/*
 * Shared base for the payment SDK: init loads the JSON settings asset, onCreate keeps the current
 * activity, and subclasses supply pay. Resume and pause do nothing here and exit hands control
 * straight back, so markOrder must run only after onCreate has set mActivity.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.vellalia.callback.LcaoExitCallback;
import com.vellalia.callback.LcaoPayCallback;

import org.json.JSONObject;

import java.util.Scanner;

public abstract class QdSdkBase {
	/** the SDK settings asset */
	private static final String SETTINGS = "qdsdk.json";

	protected JSONObject mJSONObject;
	protected Activity mActivity;

	public void init(Application application) {
		try {
			// The \A delimiter makes the scanner return the whole asset as one token; a missing,
			// empty or malformed asset is only logged, leaving mJSONObject null.
			mJSONObject = new JSONObject(new Scanner(application.getAssets().open(SETTINGS), "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			Log.e("qd", "cannot read " + SETTINGS, e);
		}
	}

	public void onCreate(Activity activity) {
		mActivity = activity;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public abstract void pay(String orderId, String payCode, String productName, int price, LcaoPayCallback callback);

	public void onExit(LcaoExitCallback callback) {
		callback.Exit();
	}

	/** Records the order as pending: checkPay queries it on the next onCreate. */
	protected void markOrder(String orderId, String payCode, String productName) {
		mActivity.getSharedPreferences("orderIds", Context.MODE_PRIVATE).edit().putString(orderId, payCode).commit();
	}
}
