/*
 * Builds a PaymentInfo from the static fields that UnalisPayFunction fills just before starting
 * this activity. It passes it to PaymentsActivity under the "com.unalis.sdk.paymentinfo" extra and
 * turns the returned result into an XML string. The root always holds requestCode and resultCode
 * elements; a successful pay request that returns data also adds orderId, transId, itemChange,
 * payName, amount and paymentId. The event is sent through UnalisPayFunction.freContext, so
 * UnalisPayFunction.call must have run earlier in the same process.
 */
package com.obsatix.ane.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.unalis.sdk.payment.PaymentInfo;
import com.unalis.sdk.payment.PaymentsActivity;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Started by UnalisPayFunction. It opens the payment screen at once, not again when it is recreated,
 * and finishes when the result arrives, reporting it as a pay_result status event.
 */
public class MainActivity extends Activity {
	/**
	 * Compared in onActivityResult. A result with any other request code is still reported, but it
	 * carries only requestCode and resultCode.
	 */
	private static final int PAY_REQUEST_CODE = 1;
  
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
	   Log.e("SampleDemo", "-----------------skss---------------");
		 Intent intent = new Intent(this, PaymentsActivity.class);
	
		 Log.e("SampleDemo", "-----------------orderId=" + UnalisPayFunction.orderId);
		
		 // Arguments are positional and must keep this order. The order id comes from orderId,
		 // which UnalisPayFunction fills from argument 5; its separate orderid field is not read.
		 // Mac and imei may be null when UnalisPayFunction could not obtain them.
		 PaymentInfo paymentInfo = new PaymentInfo(UnalisPayFunction.payname, 
				                                   UnalisPayFunction.paydesc,
				                                   UnalisPayFunction.temCode,
                                                   UnalisPayFunction.money,
                                                   UnalisPayFunction.currency,
				                                   UnalisPayFunction.isStage,
				                                   UnalisPayFunction.orderId,                
				                                   UnalisPayFunction.game,                               
		        									UnalisPayFunction.Mac,
		        									UnalisPayFunction.imei);
		 intent.putExtra("com.unalis.sdk.paymentinfo", paymentInfo);
		 if (savedInstanceState == null)
			 startActivityForResult(intent, PAY_REQUEST_CODE);
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	  Log.e("SampleDemo", "-----------------onActivityResult---------------");
	  Log.e("SampleDemo", "requestCode=" + requestCode+",resultCode="+resultCode+",data="+intent);
      try { 
	  XmlSerializer serializer = Xml.newSerializer();
	  StringWriter writer = new StringWriter();
	  serializer.setOutput(writer);
	  
	  // With requestCode 1 and RESULT_OK, whose value is -1, the fixed part becomes
	  // <root><requestCode>1</requestCode><resultCode>-1</resultCode>, written through
	  // String.valueOf.
	  serializer.startDocument("utf-8", null);
	    serializer.startTag("", "root");

	    serializer.startTag("", "requestCode");
	    serializer.text(String.valueOf(requestCode));
	    serializer.endTag("", "requestCode");
	    
	    serializer.startTag("", "resultCode");
	    serializer.text(String.valueOf(resultCode));
	    serializer.endTag("", "resultCode");
	    
	  if (PAY_REQUEST_CODE == requestCode)
	  {
		// With RESULT_OK but a null intent, no detail elements are written, so the event holds
		// only the two codes.
		if (resultCode == Activity.RESULT_OK && intent != null)
		{  
		  Log.e("SampleDemo", "ok=");
		  String orderId = intent.getStringExtra("com.unalis.sdk.orderid");
		  String transactionId = intent.getStringExtra("com.unalis.sdk.transactionid");
		  boolean itemChange = intent.getBooleanExtra("com.unalis.sdk.itemchange",false);
		  String payName = intent.getStringExtra("com.unalis.sdk.payname");
		  // A missing amount defaults to 0 and a missing payment id to 0. Through String.valueOf,
		  // an amount of 150 is written as "150.0" and a missing itemChange as "false".
		  double amount = intent.getDoubleExtra("com.unalis.sdk.amount", 0);
		  int paymentId = intent.getIntExtra("com.unalis.sdk.paymentid", 0);
		  
		    serializer.startTag("", "orderId");
		    serializer.text(orderId);
		    serializer.endTag("", "orderId");
		    
		    serializer.startTag("", "transId");
		    serializer.text(transactionId);
		    serializer.endTag("", "transId");
		    
		    serializer.startTag("", "itemChange");
		    serializer.text(String.valueOf(itemChange));
		    serializer.endTag("", "itemChange");
		    
		    serializer.startTag("", "payName");
		    serializer.text(payName);
		    serializer.endTag("", "payName");
		    
		    serializer.startTag("", "amount");
		    serializer.text(String.valueOf(amount));
		    serializer.endTag("", "amount");
		    
		    serializer.startTag("", "paymentId");
		    serializer.text(String.valueOf(paymentId));
		    serializer.endTag("", "paymentId");
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		    {
			// This adds a second resultCode element holding a failure text, so root then has two.
			serializer.startTag("", "resultCode");
			serializer.text("失败");
			serializer.endTag("", "resultCode");			
	    }
	    }
	    
	    serializer.endTag("", "root");

	      
	    serializer.endDocument();
	  // Any exception while serializing or dispatching is logged, and the event is then lost.
	  UnalisPayFunction.freContext.dispatchStatusEventAsync("pay_result", writer.toString());
        } catch (Exception e) {  
        	Log.e("SampleDemo", e.toString()); 
        	e.printStackTrace();
        }
	  // finish sits in its own try block, so the activity closes even when building or sending the
	  // event failed.
	  try {
	  finish();
      } catch (Exception e) {  
        	Log.e("SampleDemo", e.toString()); 
        	e.printStackTrace();
      }
	}
}
