// Stand-in for HMS Agent's pay handler (Huawei's service is not here).
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
	void onResult(int retCode, PayResultInfo payInfo);
}
