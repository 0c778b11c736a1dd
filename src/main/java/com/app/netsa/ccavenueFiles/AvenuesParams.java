/*
 * Holds fixed strings for a payment request. The first group holds merchant settings, the currency
 * code and endpoint addresses. The second group, after the param name comment, holds the request
 * field names, from access code and order id through the billing details and one merchant
 * parameter. Nothing is computed here.
 */
package com.app.netsa.ccavenueFiles;

public class AvenuesParams{
	
	public static final String ACCESSCODE	="YOUR_ACCESS_CODE";
	public static final String MERCHANTID	="YOUR_MERCHANT_ID";
	public static final String CURRENCY_TYPE="INR";
	/**
	 * RSA_KEYURL holds the endpoint address, while RSA_KEY_URL below is the field name. The two
	 * constants differ only by an underscore.
	 */
	public static final String RSA_KEYURL	="https://www.payments-host.example/cc_pay/GetRSA.php";

	/**
	 * REDIRECTURL and CANCELURL share one address, so both outcomes reach the same handler.
	 */
	public static final String REDIRECTURL="https://www.payments-host.example/cc_pay/ccavResponseHandler.php";
	public static final String CANCELURL	="https://www.payments-host.example/cc_pay/ccavResponseHandler.php";

	//param name
	public static final String ACCESS_CODE	="access_code";
	public static final String MERCHANT_ID	="merchant_id";
	public static final String ORDER_ID		="order_id";
	public static final String CURRENCY		="currency";
	public static final String AMOUNT		="amount";
	public static final String REDIRECT_URL	="redirect_url";
	public static final String CANCEL_URL	="cancel_url";
	public static final String RSA_KEY_URL	="rsa_key_url";
	public static final String COMMAND		="command";
	public static final String ENC_VAL		="enc_val";
	public static final String billing_name		="billing_name";
	public static final String billing_address	="billing_address";
	public static final String billing_city		="billing_city";
	public static final String billing_state	="billing_state";
	public static final String billing_country	="billing_country";
	public static final String billing_zip		="billing_zip";
	public static final String billing_email	="billing_email";
	public static final String billing_tel		="billing_tel";

	public static final String merchant_param1		="merchant_param1";
}
