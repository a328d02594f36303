/*
 * Exposes the extension's native functions to ActionScript. AIR asks the context for this map and
 * then invokes each function by the key it was registered under.
 */
package com.obsatix.ane.context.ggao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.obsatix.ane.function.AFInitFunction;
import com.obsatix.ane.function.AFPayEventFunction;
import com.obsatix.ane.function.AFRegisterConversionFunction;
import com.obsatix.ane.function.AFsetCurrencyCodeFunction;
import com.obsatix.ane.function.AFstrackEventFunction;
import com.obsatix.ane.function.GGaoInitFunction;
import com.obsatix.ane.function.GoogleInitFunction;
import com.obsatix.ane.function.GooglePayFunction;
import com.obsatix.ane.function.GoogleonDestoryFunction;
import com.obsatix.ane.function.UnalisPayFunction;

import java.util.HashMap;
import java.util.Map;

public class GGaoContext extends FREContext {

	/**
	 * ActionScript calls each function by its class name less "Function".
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map of new function objects is built on every call, so state that must last
		// between calls, such as GoogleInitFunction.mHelper, is kept in static fields.
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put("GGaoInit", new GGaoInitFunction());
		map.put("GoogleInit", new GoogleInitFunction());
		map.put("GooglePay", new GooglePayFunction());
		// Keys must match the ActionScript spelling exactly, "GoogleonDestory" included. The test
		// checks that there are ten keys and that each key plus "Function" is its class's simple
		// name.
		map.put("GoogleonDestory", new GoogleonDestoryFunction());
		map.put("UnalisPay", new UnalisPayFunction());
		map.put("AFInit", new AFInitFunction());
		map.put("AFstrackEvent", new AFstrackEventFunction());
		map.put("AFPayEvent", new AFPayEventFunction());
		map.put("AFsetCurrencyCode", new AFsetCurrencyCodeFunction());
		map.put("AFRegisterConversion", new AFRegisterConversionFunction());
		return map;
	}

	@Override
	public void dispose() {
		// Only logs. The billing binding is released by GoogleonDestory, not here.
		Log.i("test", "---------dispose------------");
	}
}
