/*
 * Sends a form POST asynchronously with a 5-second timeout and reports the result through one
 * string callback. Success yields "200" followed by the response body, and failure yields "201"
 * followed by the error text. The callback may be null.
 */
package com.vellalia.utils;

import com.vellalia.callback.HttpCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class Http {

	public static void doHttpPost(String url, String paramString, final HttpCallback callback){
		AsyncHttpClient client = new AsyncHttpClient();
		AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				System.out.println("send success:"+response);
				if(callback != null){ callback.onResult("200" + response);}
			}

			@Override
			public void onFailure(Throwable error) {
				System.out.println("send failed");
				if(callback != null){ callback.onResult("201" + error.toString());}
			}
		};
		RequestParams params = new RequestParams();
		// Parameters are written as "key,value" pairs joined by semicolons, e.g. "a,1;b,2" gives
		// a=1 and b=2. Pieces that do not split into exactly two parts, such as "c" or "d,1,2",
		// are skipped. paramString must not be null.
		if (!"".equals(paramString)) {
			String[] param = paramString.split(";");
			for (int i = 0; i < param.length; i++) {
				String[] cut = param[i].split(",");
				if (cut.length == 2) {
					params.put(cut[0], cut[1]);
				}
			}
		}
		client.setTimeout(5000);
		client.post(url, params, res);
	}

	public static void doHttpPost(String url, String paramString){
		// Fire-and-forget variant with no callback.
		doHttpPost(url,paramString,null);
	}

}
