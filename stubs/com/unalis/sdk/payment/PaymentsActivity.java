// Stand-in for Unalis's payment screen (billing: not rebuilt). It answers unpaid (RESULT_CANCELED);
// only a test's own call may set paying, and then it answers RESULT_OK for the PaymentInfo given.
package com.unalis.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class PaymentsActivity extends Activity {
	public static boolean paying;
	private static int payments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaymentInfo info = (PaymentInfo) getIntent().getSerializableExtra("com.unalis.sdk.paymentinfo");
		if (paying) {
			setResult(RESULT_OK, new Intent().putExtra("com.unalis.sdk.orderid", info.orderId)
					.putExtra("com.unalis.sdk.transactionid", UUID.randomUUID().toString())
					.putExtra("com.unalis.sdk.itemchange", true)
					.putExtra("com.unalis.sdk.payname", info.payName)
					.putExtra("com.unalis.sdk.amount", (double) info.amount)
					.putExtra("com.unalis.sdk.paymentid", ++payments));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
