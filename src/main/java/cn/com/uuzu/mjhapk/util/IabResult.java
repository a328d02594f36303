/*
 * Carries one billing outcome from IabHelper to the purchase listener, where isSuccess picks the
 * branch.
 */
package cn.com.uuzu.mjhapk.util;

/**
 * The outcome of an in-app billing operation: a billing response code (0 is success) and its text.
 */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	@Override
	public String toString() {
		// For example: "IabResult: Purchase not completed (response: 1)".
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
