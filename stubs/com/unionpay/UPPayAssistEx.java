// Stand-in for the UnionPay SDK's entry, a billing service: it opens the given pay page for a
// result, with tn and mode as extras.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		// spId and sysProvider are never read in this stub, and tn and mode pass through
		// unchecked.
		activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", tn).putExtra("mode", mode), 10);
	}
}
