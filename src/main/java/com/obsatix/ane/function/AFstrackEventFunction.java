/*
 * Sends a named event to AppsFlyerLib with exactly one key-value pair. Argument 0 is the event
 * name, and arguments 1 and 2 are the key and its value.
 */
package com.obsatix.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AFstrackEventFunction implements FREFunction {


	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		Log.e("test", " ----AFstrackEventFunction----  in-----.\n");
		try {
			Map<String, Object> eventValue = new HashMap<String, Object>();
			// All three arguments are read as strings, so a number passed from ActionScript fails
			// conversion. The event is then dropped and only logged.
			eventValue.put(args[1].getAsString(), args[2].getAsString());
			AppsFlyerLib.getInstance().trackEvent(context.getActivity(),
					args[0].getAsString(), eventValue);
		} catch (Exception e) {
			Log.e("test", " ----AFstrackEventFunction---- Exception----."
					+ e.getLocalizedMessage());
		}
		Log.e("test", " ----AFstrackEventFunction----  over-----.");
		return result;
	}

}
