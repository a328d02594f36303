/*
 * Releases the billing helper shared through GoogleInitFunction.mHelper: it disposes the helper
 * when one is present and always leaves the field null. A second call therefore skips dispose.
 */
package com.obsatix.ane.function;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GoogleonDestoryFunction implements FREFunction{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		Log.e("test", "--GoogleonDestoryFunction-in -");
		if(GoogleInitFunction.mHelper!=null){
			GoogleInitFunction.mHelper.dispose();
		}
		GoogleInitFunction.mHelper = null;
		Log.e("test", "--GoogleonDestoryFunction-over -");
		return result;
	}

}
