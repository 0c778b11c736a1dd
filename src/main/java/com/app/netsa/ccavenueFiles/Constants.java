/*
 * Separators for joining name=value request parameters, and the transaction start address.
 */
package com.app.netsa.ccavenueFiles;

public class Constants {
	public static final String PARAMETER_SEP = "&";
	public static final String PARAMETER_EQUALS = "=";
	
	public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
}
