/*
 * Sets up in-app billing through IabHelper with a public key passed from ActionScript, and reports
 * the outcome as status events on the saved FRE context. call stores the context, replaces any
 * earlier helper and starts setup, whose listener runs later. On success it sets iap_is_ok and
 * dispatches "google_init_result" with a small XML document; on failure, initError dispatches
 * "google_init_failed". The helper and context are static so other functions in the package can
 * reach them, and call must run before initError, which dereferences fcontext.
 */
package com.obsatix.ane.function;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.util.Xml;

import cn.com.uuzu.mjhapk.util.IabHelper;
import cn.com.uuzu.mjhapk.util.IabResult;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

@SuppressLint("ShowToast")
public class GoogleInitFunction implements FREFunction {

	static final String TAG = "GoogleInitFunction";
	/**
	 * Shared with GoogleonDestoryFunction, which disposes it and sets it back to null.
	 */
	static IabHelper mHelper;
	static ProgressDialog dialog;
	public static FREContext fcontext;
	/**
	 * Set to true only after setup succeeds; nothing in this class resets it to false.
	 */
	public static boolean iap_is_ok = false;

	@Override
	@SuppressLint("ShowToast")
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		Log.e(TAG, " ----init----  in-----.\n");
		try {
			// Stored before setup starts because the listener and initError run later and read
			// this static field, not the call argument.
			fcontext = context;
			String base64EncodedPublicKey = args[0].getAsString();
			// A helper left by an earlier init is disposed, unbinding its service.
			if (mHelper != null)
				mHelper.dispose();
			mHelper = new IabHelper(context.getActivity(),
					base64EncodedPublicKey);
			mHelper.enableDebugLogging(false);
			Log.d(TAG, "Starting setup.");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					Log.e(TAG, "Setup finished.");
					if (!result.isSuccess()) {
						Log.e(TAG, "Problem setting up in-app billing: "
								+ result);
						initError();
						return;
					} else {
						iap_is_ok = true;
						try {
							XmlSerializer serializer = Xml.newSerializer();
							StringWriter writer = new StringWriter();
							serializer.setOutput(writer);

							// The payload is an XML declaration naming utf-8 followed by
							// <root><init>ok</init></root>.
							serializer.startDocument("utf-8", null);
							serializer.startTag("", "root");

							serializer.startTag("", "init");
							serializer.text("ok");
							serializer.endTag("", "init");

							serializer.endTag("", "root");
							serializer.endDocument();
							Log.e(TAG, writer.toString());
							if (dialog != null)
								dialog.dismiss();
							fcontext.dispatchStatusEventAsync(
									"google_init_result", writer.toString());
						} catch (Exception e) {
							e.printStackTrace();
							initError();
						}

					}

					Log.e("onIabSetupFinished",
							"Setup successful. Querying inventory.");
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "exception:" + e.toString());
		}
		Log.e(TAG, " ----init----  over-----.");
		return result;
	}

	public static void initError() {
		if (dialog != null)
			dialog.dismiss();
		fcontext.dispatchStatusEventAsync("google_init_failed",
				"google_init_failed");
	}

	private void showMessage(String title, String message) {
		new AlertDialog.Builder(fcontext.getActivity()).setTitle(title)
				.setMessage(message).setPositiveButton("OK", null).show();
	}

}
