/*
 * Base class that gives each object an error code with a reason text, plus the charset name used
 * for byte conversions. SetError stores the code and returns it, so callers can end a method with
 * return SetError(...); code 0 means no error and clears the reason. The first instance
 * constructed also fills the class-wide SEPARATOR and m_nUnicode, which later instances reuse.
 */
package com.zalnevan.agendpoint;

import java.io.UnsupportedEncodingException;

public class CAGObject implements iAGConstants, iAGType
{
	private int m_agError;
	protected static String SEPARATOR;
	/**
	 * 0 when m_sEncod produced two bytes per character, 1 otherwise; with ISO-8859-15 the
	 * 7-character test word gives 7 bytes, so the value is 1.
	 */
	protected static byte m_nUnicode;
	private String m_sErrorReason;
	/**
	 * Per-instance charset name that subclasses such as CAGHTTPChannel use when turning strings
	 * into bytes.
	 */
	protected String m_sEncod;

	public CAGObject()
	{
		m_agError = 0;
		m_sErrorReason = "";
		m_sEncod = "ISO-8859-15";

		// SEPARATOR doubles as the marker that the class-wide values are set, so the detection
		// runs only while it is still null.
		if (SEPARATOR == null)
		{
			// Detect whether the encoding uses two bytes per character
			String sTest = new String("Unicode");
			byte[] btTest;
			try
			{
				btTest = sTest.getBytes(m_sEncod);
			}
			catch (UnsupportedEncodingException e)
			{
				btTest = sTest.getBytes();
			}
			if (btTest.length == 2 * sTest.length())
			{
				m_nUnicode = 0;
			}
			else
			{
				m_nUnicode = 1;
			}
			try
			{
				SEPARATOR = System.getProperty("file.separator");
			}
			catch (SecurityException ex)
			{
				// Without permission to read the property, a forward slash is used.
				SEPARATOR = new String("/");
			}
		}
	}

	/**
	 * The reason is cleared so text left from an earlier failure is not reported with this code.
	 */
	protected int SetError(int nErrorCode)
	{
		m_sErrorReason = "";
		m_agError = nErrorCode;
		return m_agError;
	}

	protected int SetError(int nErrorCode, String sErrorReason)
	{
		m_sErrorReason = sErrorReason;
		m_agError = nErrorCode;
		return m_agError;
	}

	protected void SetErrorReason(String sErrorReason)
	{
		m_sErrorReason = sErrorReason;
	}

	public boolean HasError()
	{
		return (m_agError != 0);
	}

	public int GetError()
	{
		return m_agError;
	}

	public String GetErrorString()
	{
		return GetErrorString(m_agError);
	}

	public static String GetErrorString(int nErrorCode)
	{
		// Codes outside the table, negative ones included, give agUnknownError.
		if (nErrorCode >= 0 && nErrorCode < iAGConstants.agErrorStrings.length)
			return iAGConstants.agErrorStrings[nErrorCode];
		return "agUnknownError";
	}

	public String GetErrorReason()
	{
		return m_sErrorReason;
	}

	public static String GetTypeString(Object oObj)
	{
		String sObjPath;

		// Example: an instance of com.zalnevan.agendpoint.CAGPath gives CAGPath; a class in the
		// default package has no dot and keeps its full name.
		sObjPath = oObj.getClass().getName();
		return sObjPath.substring(sObjPath.lastIndexOf(".") + 1);
	}

}
