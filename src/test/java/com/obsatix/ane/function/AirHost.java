/*
 * Drives the extension under Robolectric the way AIR and the device would. The constructor makes
 * bindService connect to the PlayBillingService, creates the context from GGaoFREExtension and
 * gives it a plain activity. call converts Java values to FREObjects, runs the named function and
 * then opens every activity started for a result, depth first, returning each result to the
 * activity that started it. opened keeps screens in start order so tests can index into it. The
 * context's events and AppsFlyer's cache folder are read back for assertions.
 */
package com.obsatix.ane.function;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.android.vending.billing.PlayBillingService;
import com.obsatix.ane.context.ggao.GGaoFREExtension;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the AIR runtime and the device: loads the extension as AIR does, hands its context the app's
 * activity, calls functions by name and opens the activities they start, as a user who allows what
 * is asked. Google Play's billing service is the stand-in in stubs/.
 */
public class AirHost {
	public final Application app = RuntimeEnvironment.getApplication();
	public final PlayBillingService billing = new PlayBillingService(app);
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final List<Activity> opened = new ArrayList<Activity>();
	public final FREContext context;
	private final Map<String, FREFunction> functions;

	public AirHost() {
		ShadowLog.stream = System.out;
		// From here on, bindService connects to billing. The connection is delivered when the main
		// looper runs, which call makes happen before it returns.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), billing);
		FREExtension extension = new GGaoFREExtension();
		extension.initialize();
		context = extension.createContext("");
		// Functions start their screens from this activity, so openStarted watches it first.
		context.setActivity(activity);
		functions = context.getFunctions();
	}

	/**
	 * Calls a function with Strings, Integers and Booleans as ActionScript values.
	 */
	public void call(String name, Object... args) throws Exception {
		System.out.println("call " + name + " " + Arrays.toString(args));
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// Integer and Boolean pick the matching factory; any other type must pass the String
			// cast or the call throws.
			objects[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
					: args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i])
							: FREObject.newObject((String) args[i]);
		}
		// An unknown name gets null from the map and throws a NullPointerException here.
		functions.get(name).call(context, objects);
		openStarted(activity);
	}

	/**
	 * The requests that AppsFlyer has cached, since it cannot reach its server here; their inner JSON
	 * is unescaped.
	 */
	public List<String> appsFlyerRequests() throws Exception {
		List<String> requests = new ArrayList<String>();
		// listFiles gives null while the folder does not exist, which is treated as no requests.
		File[] cached = new File(app.getFilesDir(), "AFRequestCache").listFiles();
		for (File file : cached == null ? new File[0] : cached) {
			// Cached requests escape the quotes of the JSON nested inside them. Undoing that lets
			// tests match text such as "eventValue":"{"af_level":"gold"}".
			requests.add(new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("\\\"", "\""));
		}
		return requests;
	}

	/**
	 * The first cached AppsFlyer request that holds all the texts, waiting 10 s at most; null if none.
	 */
	public String appsFlyerRequest(String... texts) throws Exception {
		// Checks 101 times, 100 ms apart, so a request written after call has returned is still
		// found.
		for (int waited = 0; waited <= 10000; waited += 100) {
			for (String request : appsFlyerRequests()) {
				boolean holdsAll = true;
				for (String text : texts) {
					holdsAll &= request.contains(text);
				}
				if (holdsAll) {
					return request;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	public String lastEvent() {
		// Throws when no event has been dispatched. The result is the code and the level joined by
		// a space, for example "google_init_failed google_init_failed".
		String[] event = context.events.get(context.events.size() - 1);
		return event[0] + " " + event[1];
	}

	private void openStarted(Activity from) throws Exception {
		// Runs posted work, such as the billing connection, before looking for started activities.
		ShadowLooper.idleMainLooper();
		IntentForResult started;
		while ((started = shadowOf(from).getNextStartedActivityForResult()) != null) {
			if (started.intent.getComponent() == null) {
				continue; // the permission screen, answered in open
			}
			Activity to = open(started.intent);
			// Only a start for a result gets its result sent back; a plain start records a
			// negative request code.
			if (started.requestCode >= 0) {
				// The result is read after setup, by which time the screen has called setResult
				// and finish; PurchaseActivity, for example, gives RESULT_OK with the signed
				// extras.
				shadowOf(from).receiveResult(started.intent, shadowOf(to).getResultCode(),
						shadowOf(to).getResultIntent());
			}
		}
	}

	private Activity open(Intent intent) throws Exception {
		// setup drives create, start and resume, so onCreate's work has run, including any
		// permission request and any screens the activity started.
		Activity opening = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		opened.add(opening);
		PermissionsRequest asked = shadowOf(opening).getLastRequestedPermission();
		if (asked != null) {
			// Grants first, then answers with all-zero grantResults, which equal
			// PERMISSION_GRANTED.
			shadowOf(app).grantPermissions(asked.requestedPermissions);
			opening.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
					new int[asked.requestedPermissions.length]);
		}
		// The recursion lets a screen started by this one, such as Play's purchase screen, answer
		// before this activity's own result is read.
		openStarted(opening);
		return opening;
	}
}
