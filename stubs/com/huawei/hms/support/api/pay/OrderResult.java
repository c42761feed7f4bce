// Stand-in for HMS's order query result (Huawei's service is not here).
package com.huawei.hms.support.api.pay;

public class OrderResult {
	public String requestId;
	public String status;
	public String returnDesc;
	public String sign;

	public String getStatus() {
		return status;
	}

	public String getReturnDesc() {
		return returnDesc;
	}
}
