// Stand-in for HMS's pay result (Huawei's service is not here).
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
	public String requestId;
	public String orderID;
	public String amount;
	public String sign;
}
