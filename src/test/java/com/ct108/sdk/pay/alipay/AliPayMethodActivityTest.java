/*
 * Robolectric tests that start AliPayMethodActivity with an order and check the broadcast it sends
 * back. The pay helper waits for the activity to finish, then checks the last app broadcast's
 * action, package, resultCode and msg, and returns its user map. One test relies on the stub
 * PayTask's fixed unpaid answer; the other shadows PayTask so each status string can be mapped to
 * its result code.
 */
package com.ct108.sdk.pay.alipay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class AliPayMethodActivityTest {

	@Implements(PayTask.class)
	public static class ShadowPayTask {
		/**
		 * Static because Robolectric builds the shadow instance itself; each step sets it before
		 * calling pay.
		 */
		static String answer;

		@Implementation
		public String pay(String orderInfo) {
			return answer;
		}
	}

	private Map<?, ?> pay(int resultCode, String msg) throws InterruptedException {
		Intent start = new Intent().putExtra(AliPayMethodActivity.ORDER_INFO, "subject=Gold coins&total_fee=6.00")
				.putExtra(AliPayMethodActivity.ORDER_NO, "A-1001");
		AliPayMethodActivity activity = Robolectric.buildActivity(AliPayMethodActivity.class, start).create().get();
		// Polls up to 500 times at 10 ms, about five seconds, because the activity may finish
		// after create has returned.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
		}
		assertTrue(activity.isFinishing());
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		Intent intent = sent.get(sent.size() - 1);
		assertEquals(activity.getPackageName() + ".payresult", intent.getAction());
		assertEquals(activity.getPackageName(), intent.getPackage());
		// The default 9 matches none of the expected codes, so a missing extra fails here.
		assertEquals(resultCode, intent.getIntExtra("resultCode", 9));
		assertEquals(msg, intent.getStringExtra("msg"));
		return (Map<?, ?>) intent.getSerializableExtra("user");
	}

	@Test
	public void unpaidAnswerBroadcastsFailure() throws InterruptedException {
		// The user map must carry the order number and the stub's unpaid answer string unchanged.
		assertEquals(Map.of("order_no", "A-1001", "result", new PayTask(null).pay("")), pay(-1, "支付失败"));
	}

	@Test
	@Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay")
	public void statusGivesResultCode() throws InterruptedException {
		ShadowPayTask.answer = "resultStatus={9000};memo={};result={paid}";
		assertEquals(ShadowPayTask.answer, pay(0, "支付成功").get("result"));
		ShadowPayTask.answer = "resultStatus={6001};memo={};result={}";
		pay(-4, "支付取消");
		ShadowPayTask.answer = "resultStatus={8000};memo={};result={}";
		pay(-2, "支付结果确认中");
	}
}
