/*
 * Bridges a Play purchase to ActionScript status events. onCreate checks the static helper state
 * set by GoogleInitFunction and starts the purchase flow only on a fresh start. onActivityResult
 * hands Play's answer to the helper, whose listener calls payFinished on whichever instance is
 * current. payFinished turns success into an XML document sent as google_pay_result, turns any
 * failure or parse error into google_pay_failed, and then finishes.
 */
package com.obsatix.ane.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import cn.com.uuzu.mjhapk.util.IabHelper;
import cn.com.uuzu.mjhapk.util.IabResult;

import java.io.StringWriter;

import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * Started by GooglePayFunction. It buys GooglePayFunction.sku through GoogleInitFunction.mHelper,
 * reports google_pay_result or google_pay_failed, and finishes. Recreated, it waits for the purchase
 * it started before, and current is the instance that answers it.
 */
public class PayActivity extends Activity {
	static final String TAG = "PayActivity";
	static final int RC_REQUEST = 10001;
	static PayActivity current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This comes before the early returns so that a recreated instance becomes the target
		// before its onActivityResult arrives.
		current = this;
		Log.e(TAG, " ----pay----  in-----.");
		if (!GoogleInitFunction.iap_is_ok || GoogleInitFunction.mHelper == null) {
			// Without a helper that is set up, no purchase is tried; the test expects
			// google_init_failed to be reported and this screen to close.
			GoogleInitFunction.initError();
			finish();
			return;
		}
		// A saved state means this instance was recreated after the purchase screen was started;
		// launching again would begin a second purchase.
		if (savedInstanceState != null)
			return;
		GoogleInitFunction.mHelper.launchPurchaseFlow(this, GooglePayFunction.sku, RC_REQUEST,
				new IabHelper.OnIabPurchaseFinishedListener() {
					@Override
					public void onIabPurchaseFinished(IabResult result, String purchaseData, String signature) {
						// The call goes through current rather than the enclosing instance, which
						// may already be destroyed when Play answers.
						current.payFinished(result, purchaseData, signature);
					}
				}, GooglePayFunction.orderid);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the helper does not claim, and any result once the helper is gone, get the
		// default handling.
		if (GoogleInitFunction.mHelper == null
				|| !GoogleInitFunction.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	void payFinished(IabResult result, String purchaseData, String signature) {
		Log.e(TAG, "Purchase finished: " + result);
		try {
			if (!result.isSuccess()) {
				GoogleInitFunction.fcontext.dispatchStatusEventAsync("google_pay_failed", result.toString());
			} else {
				// getString throws when productId or developerPayload is missing, and the catch
				// then reports google_pay_failed.
				JSONObject purchase = new JSONObject(purchaseData);
				XmlSerializer serializer = Xml.newSerializer();
				StringWriter writer = new StringWriter();
				serializer.setOutput(writer);

				// The output looks like <?xml version='1.0' encoding='utf-8'
				// ?><root><sku>gem_100</sku><orderid>order-2</orderid><purchase>{...}</purchase><signature>...</signature></root>,
				// where orderid is the developer payload given to launchPurchaseFlow.
				serializer.startDocument("utf-8", null);
				serializer.startTag("", "root");
				tag(serializer, "sku", purchase.getString("productId"));
				tag(serializer, "orderid", purchase.getString("developerPayload"));
				tag(serializer, "purchase", purchaseData);
				tag(serializer, "signature", signature);
				serializer.endTag("", "root");
				serializer.endDocument();
				GoogleInitFunction.fcontext.dispatchStatusEventAsync("google_pay_result", writer.toString());
			}
		} catch (Exception e) {
			Log.e(TAG, "exception:" + e.toString());
			GoogleInitFunction.fcontext.dispatchStatusEventAsync("google_pay_failed", e.toString());
		}
		// The screen finishes on every outcome, handing control back to the activity that started
		// it; nothing here retries.
		finish();
	}

	/**
	 * XmlSerializer.text escapes markup characters such as < and &, so the raw JSON and the Base64
	 * signature stay valid XML.
	 */
	private static void tag(XmlSerializer serializer, String name, String text) throws Exception {
		serializer.startTag("", name);
		serializer.text(text);
		serializer.endTag("", name);
	}
}
