/*
 * Sets the currency code in AppsFlyerLib from the first argument, read as a string, and returns
 * null.
 */
package com.obsatix.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.appsflyer.AppsFlyerLib;

public class AFsetCurrencyCodeFunction implements FREFunction {


	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		Log.e("test", " ----AFsetCurrencyCodeFunction----  in-----.\n");

		try {
			// A missing or non-string argument throws before setCurrencyCode is reached, so no
			// call is made. The error is logged with its stack trace.
			AppsFlyerLib.getInstance().setCurrencyCode(args[0].getAsString());
		} catch (Exception e) {
			Log.e("test", " ----AFsetCurrencyCodeFunction-- Exception--  in-----."
					+ e.getMessage());
			e.printStackTrace();
		}
		Log.e("test", " ----AFsetCurrencyCodeFunction----  over-----.");
		return result;
	}

}
