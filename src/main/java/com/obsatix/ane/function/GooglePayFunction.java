/*
 * Stores a SKU and an order id from the two string arguments in static fields, which stay set
 * after the call, then starts PayActivity. It returns null without waiting for any purchase.
 */
package com.obsatix.ane.function;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class GooglePayFunction implements FREFunction {

	static String sku;
	static String orderid;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		Log.e("test", "---------in  pay ...\n");
		try {
			sku = args[0].getAsString();
			orderid = args[1].getAsString();
			// A null value is only logged, and PayActivity is still started with that null stored.
			if (sku == null) {
				Log.e("GooglePayFunction", "sku is null");
			}
			if (orderid == null) {
				Log.e("GooglePayFunction", "orderid is null");
			}
			Intent in = new Intent(context.getActivity(), PayActivity.class);
			context.getActivity().startActivity(in);
			Log.e("test", "---------over pay ...\n");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}
}
