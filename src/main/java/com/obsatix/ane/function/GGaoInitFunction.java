/*
 * Starts InitActivity from the extension's current activity and returns null at once. It reads no
 * arguments and does not wait for that activity.
 */
package com.obsatix.ane.function;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GGaoInitFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		Log.i("test", "---------init------------");
		
		Intent in = new Intent(context.getActivity(),InitActivity.class);
		context.getActivity().startActivity(in);
		Log.i("test", "---------init over------------");
		return result;
	}
	
}
