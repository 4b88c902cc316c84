/*
 * Pulls the text between the braces of the first "resultStatus={" field and keeps it as the
 * status; every other field is ignored.
 */
package com.ct108.sdk.pay.alipay;

/**
 * Reads the Alipay SDK's synchronous answer, "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {

	private static final String STATUS = "resultStatus={";

	private String resultStatus;

	public PayResult(String rawResult) {
		int start = rawResult == null ? -1 : rawResult.indexOf(STATUS);
		int end = start < 0 ? -1 : rawResult.indexOf('}', start);
		if (end >= 0) {
			// For "resultStatus={9000};memo={}", start is 0 and end is 18, so the substring from
			// 14 to 18 is "9000"; null input, no such field or no closing brace leave the status
			// null.
			resultStatus = rawResult.substring(start + STATUS.length(), end);
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
