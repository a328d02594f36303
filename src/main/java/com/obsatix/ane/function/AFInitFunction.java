/*
 * Native function that starts AppsFlyer tracking for the host application, passing the first
 * argument as the string key to startTracking.
 */
package com.obsatix.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.appsflyer.AppsFlyerLib;

public class AFInitFunction implements FREFunction {


	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		Log.e("test", " ----AFInitFunction-- onStart--  in-----.\n");
		// Any failure, including a missing or non-string first argument, is logged and swallowed,
		// and the function returns null either way.
		try {
			AppsFlyerLib.getInstance().startTracking(
					context.getActivity().getApplication(),
					args[0].getAsString());
		} catch (Exception e) {
			Log.e("test", " ----AFInitFunction-- Exception--  in-----."
					+ e.getMessage());
		}
		Log.e("test", " ----AFInitFunction-- onStart--  over-----.");
		return result;
	}


}
