// Stand-in for the Alipay SDK's PayTask, a billing service that needs Alipay's servers: every
// order answers unpaid, with status 4000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * orderInfo is never read here, unlike the real PayTask, which sends it to Alipay.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={unpaid};result={}";
	}
}
