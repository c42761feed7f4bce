// Stand-in for Huawei's HMS Agent, whose services are not here: connect and sign-in succeed, no update is found,
// and pay and order queries answer unpaid unless a test has set the next answer.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class HMSAgent {
	public static void init(Application application) {
	}

	public static void connect(Activity activity, ConnectHandler handler) {
		handler.onConnect(0);
	}

	public static void checkUpdate(Activity activity) {
	}

	public static final class Game {
		public static boolean floatWindowShown;

		public static void login(LoginHandler handler, int forceLogin) {
			handler.onResult(0, new GameUserData());
		}

		public static void showFloatWindow(Activity activity) {
			floatWindowShown = true;
		}

		public static void hideFloatWindow(Activity activity) {
			floatWindowShown = false;
		}
	}

	public static final class Pay {
		private static final int UNPAID = -1;
		public static PayReq lastPayReq;
		public static OrderRequest lastOrderRequest;
		private static int nextCode = UNPAID;
		private static Object nextResult;

		/** For tests: the answer to the next pay or order query only. */
		public static void setNextAnswer(int code, Object result) {
			nextCode = code;
			nextResult = result;
		}

		public static void pay(PayReq req, PayHandler handler) {
			lastPayReq = req;
			int code = nextCode;
			handler.onResult(code, (PayResultInfo) takeResult());
		}

		public static void getOrderDetail(OrderRequest req, GetOrderHandler handler) {
			lastOrderRequest = req;
			int code = nextCode;
			handler.onResult(code, (OrderResult) takeResult());
		}

		private static Object takeResult() {
			Object result = nextResult;
			setNextAnswer(UNPAID, null);
			return result;
		}
	}
}
