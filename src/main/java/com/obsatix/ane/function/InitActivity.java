/*
 * Makes one runtime request for READ_PHONE_STATE and closes whatever the answer, so the screen
 * never stays up. A denial is not reported to anyone.
 */
package com.obsatix.ane.function;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Started by GGaoInitFunction. Asks for the phone-state permission that UnalisPayFunction's
 * getDeviceId needs, and finishes once it is answered, or at once when it is already granted.
 */
public class InitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			finish();
		} else {
			// Request code 1 is not checked when the answer arrives.
			requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i("test", "---------permission answered------------");
		finish();
	}
}
