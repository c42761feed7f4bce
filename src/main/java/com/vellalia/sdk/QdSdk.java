/*
 * Adapts the base SDK to Huawei HMS for login and payment. init sets up HMSAgent; onCreate then
 * reads app, merchant and key settings from mJSONObject, connects and logs in, and opens the
 * "orderIds" preferences before calling checkPay. A failed connect is retried every three seconds
 * and a failed login is retried at once, each setting the flags that pay checks. pay builds a
 * PayReq signed with the private key, verifies a successful result with the public key, and
 * reports to the caller's callback. checkPay queries each stored order id and then empties the
 * store.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.vellalia.callback.LcaoExitCallback;
import com.vellalia.callback.LcaoPayCallback;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class QdSdk extends QdSdkBase {
	/**
	 * Created lazily by getInstance and shared process-wide.
	 */
	private static QdSdk instance;
	private String appId;
	private static String cpId ;

	private static String pay_pub_key;
	private static String pay_priv_key;

	/**
	 * Set only by a successful login result and cleared on account change; pay refuses to start
	 * while it is false.
	 */
	private boolean isLogin = false;
	private boolean isConnect = false;

	/**
	 * Holds the arguments of the latest pay call, which createPayReq and the result handler read,
	 * so a second call before the first finishes overwrites them.
	 */
	private String mOrderId;
	private String mPayCode;
	private String mProductName;
	LcaoPayCallback paycallback;


	public static QdSdk getInstance(){
		if(instance == null ){
			synchronized (QdSdk.class){
				instance = new QdSdk();
			}
		}
		return instance;
	}

	@Override
	public void init(Application application) {
		super.init(application);
		HMSAgent.init(application);
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		// Configuration keys read from the base class's JSON; a missing key yields an empty
		// string.
		appId = mJSONObject.optString("HW_AppId");
		cpId = mJSONObject.optString("cpId");
		pay_pub_key = mJSONObject.optString("pay_pub_key");
		pay_priv_key = mJSONObject.optString("pay_priv_key");
		Log.e("qd", "appId= " + appId + ",cpId= " + cpId + ",pay_pub_key= " + pay_pub_key);
		huaweiInit(activity);

		// Must run before checkPay, which reads these static fields.
		orders = mActivity.getSharedPreferences("orderIds", Context.MODE_PRIVATE);
		editor = orders.edit();
		checkPay();

	}

	private void huaweiInit(final Activity activity) {
		//初始化华为SDK公共接口
		HMSAgent.connect(activity, new ConnectHandler() {
			@Override
			public void onConnect(int rst) {
				Log.e("HMSAgent","connect retCode=" + rst);
				if (rst == 0) { // HMSAgent.connect success
					isConnect = true;
					quictLogin();
					HMSAgent.checkUpdate(mActivity);
				}else{
					// Retries every 3000 ms with no limit for as long as connect returns non-zero.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							huaweiInit(activity);
						}
					}, 3000);
				}
			}
		});
	}


	/**
	 * Any non-zero login result retries immediately, and an account change clears isLogin before
	 * logging in again.
	 */
	public void quictLogin() {
		HMSAgent.Game.login(new LoginHandler() {
			@Override
			public void onResult(int rst, GameUserData userData) {
				Log.e("HMSAgent","login111 retCode=" + rst);
				if (rst == 0) {
					isLogin = true;
				} else {
					quictLogin();
				}
			}
			@Override
			public void onChange() {
				isLogin = false;
				quictLogin();
			}
		}, 1);

	}

	@Override
	public void pay(String orderId,String payCode, final String productName, int price,  LcaoPayCallback callback) {
		Log.e("HMSAgent", "orderId= " + orderId +",payCode= " + payCode+",productName= " + productName+ ",price= " + price);
		paycallback = callback;
		mOrderId = orderId;
		mPayCode = payCode;
		mProductName = productName;
		// Price arrives in hundredths; for example 650 becomes 6.5, which createPayReq formats as
		// "6.50".
		float realPrice = price / 100f;
		if (isLogin) {
			HMSAgent.Pay.pay(createPayReq(realPrice), new PayHandler() {
				@Override
				public void onResult(int retCode, PayResultInfo payInfo) {
					Log.e("HMSAgent","pay retCode=" + retCode);
					// Success needs both a zero code and a signature that verifies against the
					// public key; a bad signature is reported as a failure.
					if (retCode == 0 && payInfo != null) {
						boolean checkRst = PaySignUtil.checkSign(payInfo, pay_pub_key);
						Log.e("HMSAgent","pay checkRst=" + checkRst);
						if (checkRst) {

							markOrder(mOrderId, mPayCode,productName);
							paycallback.paySuccess(mOrderId, mPayCode);
							Log.e("HMSAgent","paySuccess");
						} else {
							paycallback.payFaild("购买失败!");
							Log.e("HMSAgent","payFaild");
						}
					} else if (retCode == -1005
							|| retCode == 30002
							|| retCode == 30005){
						// 这些返回码不回调
					}else if (retCode == 30000) {
						paycallback.payCancel();
						Log.e("HMSAgent","payCancel");
					} else {
						paycallback.payFaild("购买失败!");
					}
				}
			});
			// Runs as soon as the request is dispatched, before the result handler is invoked.
			markOrder(mOrderId, mPayCode,productName);
		} else {
			// Without a login, this starts a login or a reconnect, shows a toast on the UI thread
			// and reports failure at once, so the caller must retry the payment later.
			if(isConnect){quictLogin();}else{huaweiInit(mActivity);}
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(mActivity, "请登录华为账号后再支付!", Toast.LENGTH_LONG).show();
				}
			});
			paycallback.payFaild("华为账号未登录!");
			return;
		}
	}


	private PayReq createPayReq(float price) {
		PayReq payReq = new PayReq();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
		SecureRandom rand = new SecureRandom();
		int random = rand.nextInt() % 100000;
		if (random < 0) {
			random = -random;
		}
		String randomStr = String.format("%s%05d",sdf.format(new Date()),random);
		payReq.productName = mProductName;
		payReq.productDesc = payReq.productName;
		payReq.merchantId = cpId;
		payReq.applicationID = appId;
		// Two decimal places, e.g. 6.5 becomes "6.50".
		payReq.amount = String.format("%.2f", price);
		payReq.requestId = mOrderId;
		payReq.country = "CN";
		payReq.currency = "CNY";
		payReq.sdkChannel = 1;
		payReq.urlVer = "2";
		payReq.merchantName = mJSONObject.optString("HW_CompanyName");
		payReq.serviceCatalog = "X6";
		payReq.extReserved = "";

		// Signing comes last because the signature covers the fields set above; changing any of
		// them afterwards invalidates it.
		payReq.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq),pay_priv_key);
		return payReq;
	}

	/**
	 * Static so that the static checkPay can use them; both are null until onCreate assigns them.
	 */
	private static SharedPreferences orders;
	private static SharedPreferences.Editor editor;

	public static void checkPay(){
		Log.e("HMSAgent","payCode=" + orders.getAll());
		// Keys are order ids and values are pay codes; getAll returns a snapshot, so clearing
		// later does not affect this loop.
		Map<String, Object> content = (Map<String, Object>) orders.getAll();
		int contentSize = content.size();
		Log.e("HMSAgent","contentSize=" + contentSize);
		Iterator<Map.Entry<String, Object>> ite = content.entrySet().iterator();
		while (ite.hasNext()) {
			Map.Entry<String, Object> item = ite.next();
			String orderId = item.getKey();
			Object payCode = item.getValue();
			Log.e("HMSAgent","reqId=" + orderId);
			Log.e("HMSAgent","payCode=" + payCode);
			OrderRequest req = new OrderRequest();
			req.setRequestId(orderId);
			req.setTime(String.valueOf(System.currentTimeMillis()));
			req.setKeyType("1");
			req.setMerchantId(cpId);
			// The signature is computed after request id, time, key type and merchant are set.
			req.sign = PaySignUtil.calculateSignString(req,pay_priv_key);
			// Queries run asynchronously and their outcome is only logged; nothing is re-credited
			// or reported to a callback here.
			HMSAgent.Pay.getOrderDetail(req, new GetOrderHandler() {
				@Override
				public void onResult(int retCode, OrderResult payInfo) {
					Log.e("HMSAgent","retCode=" + retCode);
					if (payInfo != null) {
						Log.e("HMSAgent","checkPayResult--status=" + payInfo.getStatus());
						Log.e("HMSAgent","checkPayResult--desc=" + payInfo.getReturnDesc());
					}
					if (retCode == 0 && payInfo != null) {
						boolean checkRst = PaySignUtil.checkSign(payInfo, pay_pub_key);
						Log.e("HMSAgent","checkRst=" + checkRst);
					}else if (retCode == 30012
							|| retCode == 30013
							|| retCode == 30002) {
						Log.e("HMSAgent","2222");
					} else if (retCode == 30005){
						Log.e("HMSAgent","3333");
					} else{
						Log.e("HMSAgent","5555");
					}
				}
			});
		}
		// Runs right after the queries are dispatched, without waiting for their results, so every
		// stored id is removed whatever the outcome.
		editor.clear().commit();
		Log.e("HMSAgent","editor is clear");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The float window is shown on resume and hidden again on pause.
		HMSAgent.Game.showFloatWindow(mActivity);
		Log.e("HMSAgent","=======showFloatWindow======");
	}

	@Override
	public void onPause() {
		super.onPause();
		HMSAgent.Game.hideFloatWindow(mActivity);
		Log.e("HMSAgent","=======hideFloatWindow======");
	}
	@Override
	public void onExit(final LcaoExitCallback exitCallback) {
		// Wraps the caller's callback and forwards Exit to it unchanged.
		super.onExit(new LcaoExitCallback() {
			@Override
			public void Exit() {
				exitCallback.Exit();
			}
		});
	}

}
