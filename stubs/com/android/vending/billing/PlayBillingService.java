// Stand-in for Google Play's billing service and purchase screen (billing: not rebuilt). It supports
// in-app billing v3, and every purchase answers unpaid (response 1, user cancelled) unless a test's
// own call gives it a signing key: then the purchase is made, its data signed with that key.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.UUID;

import org.json.JSONObject;

public class PlayBillingService extends IInAppBillingService.Stub {
	private final Context context;
	private PrivateKey signingKey;

	public PlayBillingService(Context context) {
		this.context = context;
	}

	public void setSigningKey(PrivateKey signingKey) {
		this.signingKey = signingKey;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent answer = new Intent(context, PurchaseActivity.class).putExtra("RESPONSE_CODE", 1);
		if (signingKey != null) {
			try {
				// Only these four fields; Play's purchase data also carries orderId, purchaseTime
				// and purchaseState.
				String data = new JSONObject().put("packageName", packageName).put("productId", sku)
						.put("developerPayload", developerPayload)
						.put("purchaseToken", UUID.randomUUID().toString()).toString();
				Signature signature = Signature.getInstance("SHA1withRSA");
				signature.initSign(signingKey);
				signature.update(data.getBytes("UTF-8"));
				answer.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
						.putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, answer,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return bundle;
	}

	/**
	 * The purchase screen: it answers with the extras it was started with.
	 */
	public static class PurchaseActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent answer = getIntent();
			setResult(answer.getIntExtra("RESPONSE_CODE", 1) == 0 ? RESULT_OK : RESULT_CANCELED, answer);
			finish();
		}
	}
}
