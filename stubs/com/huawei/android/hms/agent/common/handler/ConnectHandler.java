// Stand-in for HMS Agent's connect handler (Huawei's service is not here).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
	void onConnect(int rst);
}
