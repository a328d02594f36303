// Stand-in for the Adobe AIR runtime's FREContext: the host hands in the app's activity, and each
// status event is recorded in order and logged.
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
	public final List<String[]> events = new ArrayList<String[]>();
	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Records synchronously; AIR instead delivers a StatusEvent to ActionScript later.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		events.add(new String[] { code, level });
		Log.i("FREContext", "status event " + code + ": " + level);
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
