/*
 * Runs one Play purchase at a time over a bound billing service. startSetup binds the service and
 * reports through its listener whether v3 in-app billing is supported. launchPurchaseFlow needs
 * that connection in place; it asks the service for a buy intent and starts it for a result. The
 * activity that receives the result must pass it to handleActivityResult, which checks the
 * signature against the key given to the constructor and then calls the purchase listener.
 * mService, mRequestCode and mPurchaseListener are the state these calls share, and dispose clears
 * all of it.
 */
package cn.com.uuzu.mjhapk.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * In-app billing v3 client: binds Google Play's billing service, buys through its buy intent and
 * accepts a purchase only when its data is signed (SHA1withRSA) by the app's public key.
 */
public class IabHelper {
	static final String TAG = "IabHelper";
	static final String RESPONSE_CODE = "RESPONSE_CODE";

	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog;
	/**
	 * Null until onServiceConnected runs, and null again after a disconnect or dispose.
	 * launchPurchaseFlow calls it without a check, so a null here ends in that method's catch as
	 * response -1004.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * launchPurchaseFlow stores this and mPurchaseListener so handleActivityResult can claim its
	 * own result; a second launch replaces both.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, String purchaseData, String signature);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// Binding and unbinding go through the application context, so the binding is not tied to
		// the lifetime of the activity that was passed in.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog)
			Log.d(TAG, msg);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				logDebug("Billing service connected.");
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					// A remote failure becomes -1001. Any non-zero code is reported as
					// unsupported: for example, 3 gives "Billing v3 is not supported." while 0
					// gives "Setup successful.".
					response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
				} catch (RemoteException e) {
					response = -1001;
				}
				// This runs on every connection, so a reconnect by the system reports to the
				// listener again.
				listener.onIabSetupFinished(new IabResult(response,
						response == 0 ? "Setup successful." : "Billing v3 is not supported."));
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When bindService returns false nothing matched; the listener gets 3 at once,
		// onServiceConnected never runs and mService stays null.
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
		}
	}

	public void dispose() {
		logDebug("Disposing.");
		// Unbinding depends on mService being set, which happens only after onServiceConnected has
		// run.
		if (mService != null)
			mContext.unbindService(mServiceConn);
		mService = null;
		mServiceConn = null;
		mPurchaseListener = null;
	}

	/**
	 * Starts Play's purchase screen for sku, with payload as the developer payload. The answer comes
	 * back through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		try {
			// The payload passed here travels with the purchase and comes back inside
			// INAPP_PURCHASE_DATA as developerPayload.
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", payload);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != 0) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null, null);
				return;
			}
			// The IntentSender is started so that Play's answer arrives in act's onActivityResult
			// under requestCode; that method must hand it to handleActivityResult.
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			Log.e(TAG, "launchPurchaseFlow: " + e);
			listener.onIabPurchaseFinished(new IabResult(-1004, "Failed to send intent: " + e), null, null);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for another request code, or when no purchase is pending, so the caller
		// handles that result itself.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		if (data == null)
			data = new Intent().putExtra(RESPONSE_CODE, -1002);
		// A missing RESPONSE_CODE extra counts as 0.
		int response = data.getIntExtra(RESPONSE_CODE, 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		IabResult result;
		// A cancel that carries response 0 is reported as -1005. For example, RESULT_CANCELED with
		// response 1 reports 1, while RESULT_OK with response 0 goes on to the signature check.
		if (resultCode != Activity.RESULT_OK || response != 0) {
			result = new IabResult(response == 0 ? -1005 : response, "Purchase not completed");
		} else if (!verifyPurchase(purchaseData, signature)) {
			result = new IabResult(-1003, "Signature verification failed");
		} else {
			result = new IabResult(0, "Purchase successful");
		}
		logDebug(result.toString());
		// The listener is not cleared, so a later result with the same request code reaches it
		// again.
		mPurchaseListener.onIabPurchaseFinished(result, purchaseData, signature);
		return true;
	}

	/**
	 * The constructor's key is Base64 of an X.509-encoded RSA public key. Any failure returns
	 * false instead of throwing: a null purchaseData, a malformed key or signature, or a mismatch.
	 */
	boolean verifyPurchase(String purchaseData, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(purchaseData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "verifyPurchase: " + e);
			return false;
		}
	}
}
