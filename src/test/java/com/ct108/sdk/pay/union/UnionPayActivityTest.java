/*
 * Robolectric tests of UnionPayActivity. start sets the dev flag, creates the activity with a
 * trade number and an order number, and checks that it opened the UnionPay pay page with that tn
 * and mode "01" for dev or "00" otherwise. answer returns a result to that launch and checks the
 * last broadcast: its action suffix, package, code, message and order map. The tests cover the
 * stub page's "fail", explicit pay_result values, null data and touch handling.
 */
package com.ct108.sdk.pay.union;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.ct108.sdk.CT108SDKManager;
import com.unionpay.uppay.PayActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionPayActivityTest {

	private UnionPayActivity activity;
	private Intent started;

	private void start(boolean dev, boolean toApp) {
		// Set before create because the mode extra checked below depends on it.
		CT108SDKManager.getInstance().getConfigurator().setDev(dev);
		Intent intent = new Intent().putExtra("res_client_trade_no", "TN202612160001").putExtra("union_order_no", "U-2001")
				.putExtra(UnionPayActivity.IS_SEND_BROADCAST_TO_APP, toApp);
		activity = Robolectric.buildActivity(UnionPayActivity.class, intent).create().get();
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("TN202612160001", started.getStringExtra("tn"));
		assertEquals(dev ? "01" : "00", started.getStringExtra("mode"));
	}

	private void answer(Intent data, String action, int resultCode, String msg) {
		// RESULT_OK is sent even for failures, so the broadcast outcome can come only from the
		// pay_result extra.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		Intent intent = sent.get(sent.size() - 1);
		assertEquals(activity.getPackageName() + action, intent.getAction());
		assertEquals(activity.getPackageName(), intent.getPackage());
		assertEquals(resultCode, intent.getIntExtra("resultCode", 9));
		assertEquals(msg, intent.getStringExtra("msg"));
		assertEquals(Map.of("order_no", "U-2001"), intent.getSerializableExtra("user"));
	}

	private static Intent payResult(String value) {
		return new Intent().putExtra("pay_result", value);
	}

	@Test
	public void payPageAnswerBroadcastsFailure() {
		start(false, false);
		PayActivity page = Robolectric.buildActivity(PayActivity.class, started).create().get();
		answer(shadowOf(page).getResultIntent(), ".payresult", -1, "支付失败");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void payResultGivesBroadcast() {
		start(false, false);
		answer(payResult("success"), ".payresult", 0, "支付成功");
		assertTrue(activity.isFinishing());
		// A fresh activity with dev on and the app broadcast flag set; its action ends in
		// ".PaySDK" instead of ".payresult".
		start(true, true);
		answer(payResult("CANCEL"), ".PaySDK", -4, "支付取消");
		start(false, false);
		// Null data carries no pay_result, and it must count as failure.
		answer(null, ".payresult", -1, "支付失败");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void touchDownShowsOneToastAndEveryTouchIsConsumed() {
		start(false, false);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// Every action is consumed, and the count stays at one after MOVE and UP, so only DOWN
			// shows a toast.
			assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0)));
			assertEquals(1, ShadowToast.shownToastCount());
		}
		assertEquals("当前正在支付页，点击返回按钮关闭", ShadowToast.getTextOfLatestToast());
	}
}
