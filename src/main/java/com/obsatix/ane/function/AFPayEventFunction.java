/*
 * Reports a purchase to AppsFlyerLib as an "af_purchase" event built from three ActionScript
 * arguments: revenue as an int, then content type and content id. The currency is fixed to TWD.
 */
package com.obsatix.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AFPayEventFunction implements FREFunction {


	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		Log.e("test", " ----AFstrackEventFunction----  in-----.\n");
		try {
			Map<String, Object> eventValue = new HashMap<String, Object>();
			// args[0] must convert to an int; otherwise the exception skips trackEvent and is only
			// logged, so no event is sent.
			eventValue.put("af_revenue", args[0].getAsInt());
			eventValue.put("af_content_type", args[1].getAsString());
			eventValue.put("af_content_id", args[2].getAsString());
			eventValue.put("af_currency", "TWD");
			AppsFlyerLib.getInstance().trackEvent(context.getActivity(),
					"af_purchase", eventValue);
		} catch (Exception e) {
			Log.e("test", " ----AFstrackEventFunction---- Exception----."
					+ e.getLocalizedMessage());
		}
		Log.e("test", " ----AFstrackEventFunction----  over-----.");
		return result;
	}

}
