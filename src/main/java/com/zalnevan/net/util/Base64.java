package com.zalnevan.net.util;

/**
 * Base64 text of a byte array, as used for the proxy's Basic authentication.
 */
public class Base64
{
	/**
	 * Standard alphabet with padding and no line breaks. A null array throws.
	 */
	public static String encode(byte[] aData)
	{
		return java.util.Base64.getEncoder().encodeToString(aData);
	}
}
