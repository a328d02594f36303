/*
 * AIR native extension entry point. Each createContext call ignores the context type and returns a
 * new GGaoContext, and both lifecycle hooks do nothing.
 */
package com.obsatix.ane.context.ggao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GGaoFREExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		Log.i("test", "---------in------------");
		return new GGaoContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}



}
