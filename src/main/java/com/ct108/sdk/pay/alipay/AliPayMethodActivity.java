/*
 * Runs one Alipay payment for the order passed in the launch intent and reports the outcome as a
 * broadcast. onCreate reads the order string and order number from the intent. A worker thread
 * then makes the PayTask.pay call, maps the returned status to a result code and hands it to
 * sendBroadcast. sendBroadcast posts an intent limited to this app's package and finishes the
 * activity.
 */
package com.ct108.sdk.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;

public class AliPayMethodActivity extends Activity {

	public static final String ORDER_INFO = "ORDER_INFO";
	public static final String ORDER_NO = "ORDER_NO";

	private String orderInfo;
	private String orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Alipay","pid:"+Process.myPid());
		orderInfo = getIntent().getStringExtra(ORDER_INFO);
		Log.d("Alipay", "ORDER_INFO:" + orderInfo);
		orderNo = getIntent().getStringExtra(ORDER_NO);

		// The payment call runs on its own thread because pay does not return until the Alipay
		// flow ends. The result is reported from that thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(AliPayMethodActivity.this);
				// 调用支付接口
				String result = alipay.pay(orderInfo);
				Log.d("Alipay", "result:" + result);
				PayResult payResult = new PayResult(result);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultStatus = payResult.getResultStatus();
				// The map carries the order number and the raw result string. Status 9000 gives
				// code 0, 6001 gives -4, 8000 (still being confirmed) gives -2, and any other
				// value, including null, gives -1.
				HashMap<String, Object> mapData = new HashMap<String, Object>();
				mapData.put("order_no", orderNo);
				mapData.put("result", result);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					sendBroadcast(0, "支付成功", mapData);
				} else if (TextUtils.equals(resultStatus, "6001")) {
					sendBroadcast(-4, "支付取消", mapData);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					sendBroadcast(-2, "支付结果确认中", mapData);
				} else {
					sendBroadcast(-1, "支付失败", mapData);
				}
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Listeners get resultCode, msg (null becomes an empty string) and the map under the "user"
	 * key. The activity is closed here, so it finishes once whichever branch has reported.
	 */
	private void sendBroadcast(int resultCode, String msg, HashMap<String, Object> map) {
		Intent intent = new Intent();
		intent.setAction(getPackageName() + ".payresult");
		intent.setPackage(getPackageName());
		intent.putExtra("resultCode", resultCode);
		intent.putExtra("msg", msg == null ? "" : msg);
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", map);
		intent.putExtras(bundle);
		sendBroadcast(intent);
		finish();
	}
}
