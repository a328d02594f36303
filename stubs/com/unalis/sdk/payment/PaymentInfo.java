// Stand-in for Unalis's payment SDK: what MainActivity hands to its payment screen.
package com.unalis.sdk.payment;

import java.io.Serializable;

public class PaymentInfo implements Serializable {
	final String payName;
	final String orderId;
	final int amount;

	public PaymentInfo(String payName, String payDesc, String temCode, int amount, String currency,
			boolean isStage, String orderId, String game, String mac, String imei) {
		this.payName = payName;
		this.orderId = orderId;
		this.amount = amount;
	}
}
