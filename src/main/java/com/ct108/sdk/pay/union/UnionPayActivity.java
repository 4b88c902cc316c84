/*
 * Hands a UnionPay transaction number to the UnionPay SDK and turns the result it returns into a
 * broadcast for this app. onCreate picks test mode "01" or production mode "00" from the SDK
 * configurator, stores the order number and the broadcast-target flag from the intent, and starts
 * the payment screen. onActivityResult later maps the pay_result extra to a code, broadcasts it
 * and finishes. While the payment is pending, touches on this page are consumed.
 */
package com.ct108.sdk.pay.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

/**
 * 银联支付页面
 *
 */
public class UnionPayActivity extends Activity {
	
	public final static String IS_SEND_BROADCAST_TO_APP = "isSendBroadcastToApp";
	/**
	 * Chooses the broadcast action. True sends to ".PaySDK"; false, which is also the value when
	 * the extra is absent, sends to ".payresult".
	 */
	private boolean isSendBroadcastToApp;
	
	private String unionOrderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("UnionPay","pid:"+Process.myPid());
	//获取银联流水号
		String payMode;
		if (CT108SDKManager.getInstance().getConfigurator().isDev()) {
			payMode = "01"; // 01： 测试环境
		} else {
			payMode = "00"; // 00： 生产环境
		}
		String tn = getIntent().getStringExtra("res_client_trade_no");
		unionOrderNo=getIntent().getStringExtra("union_order_no");
		isSendBroadcastToApp = getIntent().getBooleanExtra(IS_SEND_BROADCAST_TO_APP, false);
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, payMode);
	}
	
	private void sendBroadcast(int resultCode, String msg, HashMap<String, Object> map) {
		Intent intent = new Intent();
		if(isSendBroadcastToApp) {
			intent.setAction(getPackageName() + ".PaySDK");
		} else {
			intent.setAction(getPackageName() + ".payresult");
		}
		intent.setPackage(getPackageName());
		intent.putExtra("resultCode", resultCode);
		intent.putExtra("msg", msg == null ? "" : msg);
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", map);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A missing result intent counts as failure (-1). Otherwise "success" gives 0 and "cancel"
		// gives -4, both compared ignoring case, and any other value gives -1.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("order_no", unionOrderNo);
		
		if (data == null) {
			sendBroadcast(-1, "支付失败", map);
		} else {
			String payResult = data.getExtras().getString("pay_result");
			if (payResult.equalsIgnoreCase("success")) {
				sendBroadcast(0, "支付成功", map);

			} else if (payResult.equalsIgnoreCase("cancel")) {
				sendBroadcast(-4, "支付取消", map);
			} else {
				sendBroadcast(-1, "支付失败", map);
			}
		}
		finish();

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			Ct108Toast.makeText(this, "当前正在支付页，点击返回按钮关闭", Toast.LENGTH_SHORT).show();
		}
		return true; //拦截事件传递,用户只能在退出按钮退出页面
	}
}
