// Stand-in for HMS Agent's order query handler (Huawei's service is not here).
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

public interface GetOrderHandler {
	void onResult(int retCode, OrderResult payInfo);
}
