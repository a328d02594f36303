/*
 * Collects eight payment arguments from ActionScript into public static fields, adds the device's
 * MAC address and IMEI, saves the context and starts MainActivity. MainActivity reads those fields
 * in onCreate to build its payment request and reports back through freContext. Every call
 * overwrites the statics, so a second call before MainActivity is created replaces the values it
 * will read.
 */
package com.obsatix.ane.function;

import android.app.Service;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class UnalisPayFunction implements FREFunction {

	public static String payname;
	public static String paydesc;
	public static String temCode;
	public static int money;
	public static String currency;
	public static boolean isStage;
	/**
	 * Not assigned in this class; the order id from argument 5 is stored in orderId instead.
	 */
	public static String orderid;
	public static FREContext freContext;
	public static String orderId;
	public static String game;
	public static String imei;
	public static String Mac;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		try {
			Log.e("SampleDemo", "-----------------start---------------");
			payname = args[0].getAsString();
			paydesc = args[1].getAsString();
			temCode = args[2].getAsString();
			money = args[3].getAsInt();
			currency = args[4].getAsString();
			orderId = args[5].getAsString();
			isStage = args[6].getAsBool();
			game =args[7].getAsString();
			Mac=getMac();                          //得到mac
			// getDeviceId throws SecurityException when the app lacks phone-state permission. The
			// catch below then logs it, and MainActivity is never started.
			TelephonyManager tM = (TelephonyManager) context.getActivity().getSystemService(Service.TELEPHONY_SERVICE);
			imei = tM.getDeviceId(); 
			Log.e("SampleDemo","-----------------orderId=" + orderId);
			// Assigned only after every argument and device read has succeeded, so a failure
			// earlier leaves the previous context in place.
			freContext = context;
			Intent intent = new Intent(freContext.getActivity(),
					MainActivity.class);
			context.getActivity().startActivity(intent);

		} catch (IllegalStateException e) {
			Log.e("SampleDemo", e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("SampleDemo", e.toString());
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Runs cat on /sys/class/net/wlan0/address as a subprocess and returns the first line of its
	 * output, trimmed. It returns null when the process prints nothing or an IOException occurs.
	 */
	private String getMac() {
		String macSerial = null;
		String line = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");

			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != line;) {
				line = input.readLine();
				if (line != null) {
					macSerial = line.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}
}
