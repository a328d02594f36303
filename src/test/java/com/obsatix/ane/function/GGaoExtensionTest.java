/*
 * Exercises each exposed function through a fresh AirHost and checks what ActionScript or the
 * device would observe: status events on the context, activities opened, log lines and AppsFlyer's
 * cached requests. reset clears the static helper and payment flags before each test because those
 * statics outlive the host. Billing tests rely on PlayBillingService answering unpaid until a test
 * gives it a signing key.
 */
package com.obsatix.ane.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.util.Base64;

import com.adobe.fre.FREFunction;
import com.unalis.sdk.payment.PaymentsActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GGaoExtensionTest {
	/**
	 * JUnit creates a new instance for each test, so each test has its own host, context and
	 * billing service.
	 */
	private final AirHost host = new AirHost();

	@Before
	public void reset() {
		// Static fields keep their values between tests. Without this reset, a helper set up in
		// one test would let a later test's GooglePay go ahead.
		GoogleInitFunction.iap_is_ok = false;
		GoogleInitFunction.mHelper = null;
		PaymentsActivity.paying = false;
	}

	private static KeyPair keyPair() throws Exception {
		// Each call makes a fresh pair; only the public half sent to GoogleInit together with the
		// private half given to billing passes verifyPurchase.
		return KeyPairGenerator.getInstance("RSA").generateKeyPair();
	}

	private static String publicKey(KeyPair keys) {
		// getEncoded gives X.509 bytes, the form IabHelper parses, and NO_WRAP keeps the Base64 on
		// one line.
		return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void contextMapsEachNameToItsFunction() {
		Map<String, FREFunction> functions = host.context.getFunctions();
		assertEquals(10, functions.size());
		for (Map.Entry<String, FREFunction> function : functions.entrySet()) {
			assertEquals(function.getKey() + "Function", function.getValue().getClass().getSimpleName());
		}
	}

	@Test
	public void ggaoInitAsksForPhoneStateOnceThenFinishes() throws Exception {
		// The first call finds the permission missing, so InitActivity asks and AirHost grants it.
		// The second call finds it granted and asks nothing.
		host.call("GGaoInit");
		Activity asking = host.opened.get(0);
		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE },
				shadowOf(asking).getLastRequestedPermission().requestedPermissions);
		assertTrue(asking.isFinishing());

		host.call("GGaoInit");
		Activity granted = host.opened.get(1);
		assertNull(shadowOf(granted).getLastRequestedPermission());
		assertTrue(granted.isFinishing());
	}

	@Test
	public void withoutPlayInitAndPayFail() throws Exception {
		// Binding Play's action now fails, so bindService returns false and setup reports 3.
		shadowOf(host.app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		host.call("GoogleInit", publicKey(keyPair()));
		assertEquals("google_init_failed google_init_failed", host.lastEvent());

		host.call("GooglePay", "gem_100", "order-1");
		// The second event comes from PayActivity finding no helper; no purchase is started.
		assertEquals(2, host.context.events.size());
		assertEquals("google_init_failed google_init_failed", host.lastEvent());
		assertTrue(host.opened.get(0).isFinishing());
	}

	@Test
	public void googlePayAcceptsOnlyAPaidPurchaseSignedByTheInitKey() throws Exception {
		KeyPair play = keyPair();
		host.call("GoogleInit", publicKey(play));
		host.call("GooglePay", "gem_100", "order-1");
		// With no signing key the purchase screen answers RESULT_CANCELED with response 1, which
		// IabHelper passes on unchanged.
		assertEquals("google_pay_failed IabResult: Purchase not completed (response: 1)", host.lastEvent());
		assertTrue(host.opened.get(0).isFinishing());

		// Signed with the private half of the key given to GoogleInit, the purchase verifies, and
		// its XML carries order-2 as orderid.
		host.billing.setSigningKey(play.getPrivate());
		host.call("GooglePay", "gem_100", "order-2");
		assertTrue(host.lastEvent().startsWith("google_pay_result"));
		assertTrue(host.lastEvent().contains("<root><sku>gem_100</sku><orderid>order-2</orderid><purchase>{"));

		// A key from another pair still gives RESULT_OK and response 0, so only the signature
		// check rejects it, as -1003.
		host.billing.setSigningKey(keyPair().getPrivate());
		host.call("GooglePay", "gem_100", "order-3");
		assertEquals("google_pay_failed IabResult: Signature verification failed (response: -1003)", host.lastEvent());
	}

	@Test
	public void googleInitBindsPlayAndGoogleonDestoryUnbinds() throws Exception {
		host.call("GoogleInit", publicKey(keyPair()));
		// Setup completes inside call because AirHost idles the main looper afterwards, which
		// delivers onServiceConnected.
		assertEquals("google_init_result <?xml version='1.0' encoding='utf-8' ?><root><init>ok</init></root>",
				host.lastEvent());
		host.call("GoogleonDestory");
		// One unbound connection shows that dispose ran with mService set.
		assertEquals(1, shadowOf(host.app).getUnboundServiceConnections().size());
		assertNull(GoogleInitFunction.mHelper);
	}

	@Test
	public void unalisPayReportsTheCancelOrTheOrder() throws Exception {
		// The test expects pay_result with requestCode 1 and resultCode 0 when
		// PaymentsActivity.paying is false.
		host.call("UnalisPay", "Gems", "150 gems", "T01", 150, "TWD", "order-5", true, "ggao");
		assertTrue(host.lastEvent().startsWith(
				"pay_result <?xml version='1.0' encoding='utf-8' ?><root><requestCode>1</requestCode><resultCode>0</resultCode>"));
		assertTrue(host.opened.get(0).isFinishing());

		PaymentsActivity.paying = true;
		// With paying set, the event is expected to carry resultCode -1 and this order's id, name
		// and amount.
		host.call("UnalisPay", "Gems", "150 gems", "T01", 150, "TWD", "order-6", true, "ggao");
		assertTrue(host.lastEvent().contains("<resultCode>-1</resultCode><orderId>order-6</orderId>"));
		// The amount is expected as 150.0 although an int 150 was passed.
		assertTrue(host.lastEvent().contains("<payName>Gems</payName><amount>150.0</amount>"));
	}

	@Test
	public void payScreensRecreatedKeepTheOnePaymentTheyStarted() throws Exception {
		// GoogleInit runs first so that PayActivity has a helper and starts a purchase instead of
		// closing.
		host.call("GoogleInit", publicKey(keyPair()));
		for (Class<? extends Activity> screen : Arrays.asList(PayActivity.class, MainActivity.class)) {
			// Each screen is built directly, not through AirHost, so its payment stays pending.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			IntentForResult payment = shadowOf(controller.get()).getNextStartedActivityForResult();
			// The recreated instance must not start a second payment, yet must still finish on the
			// first one's result.
			controller.recreate();
			assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
			// For PayActivity, a null data intent becomes response -1002 in IabHelper and is
			// reported as failed before the screen finishes.
			shadowOf(controller.get()).receiveResult(payment.intent, Activity.RESULT_CANCELED, null);
			assertTrue(controller.get().isFinishing());
		}
	}

	@Test
	public void unalisPayWithAMissingArgumentStartsNothing() throws Exception {
		// Seven arguments instead of eight: the test expects the ArrayIndexOutOfBoundsException to
		// be logged, with no screen started and no event sent.
		host.call("UnalisPay", "Gems", "150 gems", "T01", 150, "TWD", "order-7", true);
		assertTrue(logged("SampleDemo", "ArrayIndexOutOfBoundsException"));
		assertTrue(host.opened.isEmpty());
		assertTrue(host.context.events.isEmpty());
	}

	@Test
	public void afInitCurrencyAndEventReachTheRequest() throws Exception {
		host.call("AFInit", "devKey1");
		// The currency is set before the event, and the test expects it in the same request as the
		// event and the dev key.
		host.call("AFsetCurrencyCode", "EUR");
		host.call("AFstrackEvent", "af_login", "af_level", "gold");
		String request = host.appsFlyerRequest("\"eventName\":\"af_login\"");
		assertTrue(request.contains("\"appsflyerKey\":\"devKey1\""));
		assertTrue(request.contains("\"currency\":\"EUR\""));
		// eventValue is the event's parameter and value as JSON nested in a string, with its
		// quotes already unescaped.
		assertTrue(request.contains("\"eventValue\":\"{\"af_level\":\"gold\"}\""));
	}

	@Test
	public void afPayEventTracksAPurchaseInTWD() throws Exception {
		host.call("AFInit", "devKey2");
		// TWD is expected as the currency although AFsetCurrencyCode was never called.
		host.call("AFPayEvent", 300, "coin", "coin_300");
		assertNotNull(host.appsFlyerRequest("\"eventName\":\"af_purchase\"", "\"af_revenue\":300",
				"\"af_content_type\":\"coin\"", "\"af_content_id\":\"coin_300\"", "\"af_currency\":\"TWD\""));
	}

	@Test
	public void afRegisterConversionRegisters() throws Exception {
		host.call("AFInit", "devKey3");
		host.call("AFRegisterConversion");
		// Only the logs are checked: the completion line must be present and no line under test
		// may contain Exception.
		assertTrue(logged("test", "AFRegisterConversionFunction-- onStart--  over"));
		assertFalse(logged("test", "Exception"));
	}

	@Test
	public void afStrackEventWithTooFewArgumentsTracksNothing() throws Exception {
		host.call("AFInit", "devKey4");
		// Two values after the event name are too few; the test expects an exception to be logged
		// and nothing to be cached for af_short.
		host.call("AFstrackEvent", "af_short", "af_level");
		host.call("AFstrackEvent", "af_full", "af_level", "1");
		assertTrue(logged("test", "AFstrackEventFunction---- Exception"));
		assertNotNull(host.appsFlyerRequest("\"eventName\":\"af_full\""));
		// This runs after af_full has been found, so a request for af_short cached before it would
		// already be listed.
		for (String request : host.appsFlyerRequests()) {
			assertFalse(request.contains("af_short"));
		}
	}
}
