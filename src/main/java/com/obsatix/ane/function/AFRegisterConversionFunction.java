/*
 * Registers a conversion listener with AppsFlyerLib against the current activity. All four
 * callbacks have empty bodies, so install conversion data, attribution data and their failure
 * messages are received but neither stored nor passed back to ActionScript.
 */
package com.obsatix.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AFRegisterConversionFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		Log.e("test",
				" ----AFRegisterConversionFunction-- onStart--  in-----.\n");
		try {
			// No arguments are read, and each call passes a new anonymous listener object. An
			// exception here is logged and the function still returns null.
			AppsFlyerLib.getInstance().registerConversionListener(
					context.getActivity(), new AppsFlyerConversionListener() {
						@Override
						public void onInstallConversionDataLoaded(
								Map<String, String> conversionData) {
						}

						@Override
						public void onInstallConversionFailure(
								String errorMessage) {
						}

						@Override
						public void onAppOpenAttribution(
								Map<String, String> attributionData) {

						}

						@Override
						public void onAttributionFailure(String errorMessage) {

						}
					});

		} catch (Exception e) {
			Log.e("test",
					" ----AFRegisterConversionFunction-- Exception----."
							+ e.getLocalizedMessage());
		}
		Log.e("test",
				" ----AFRegisterConversionFunction-- onStart--  over-----.");
		return result;
	}

}
