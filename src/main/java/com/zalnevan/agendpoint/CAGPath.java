/*
 * Splits a string on one separator character, a period by default, into elements held in m_sTab,
 * and walks them with a cursor. GetFirst must be called before GetNext, since it sets the cursor
 * to the second element. GetNextPath ignores the cursor and returns everything after the first
 * separator. CAGHTTPChannel uses it with a space separator to pull the status code out of an HTTP
 * status line.
 */
package com.zalnevan.agendpoint;

class CAGPath extends CAGObject
{
	private int m_nSeparator;
	private String m_sPath;
	private String []m_sTab;
	private int m_nNext;

	public CAGPath(String sPath)
	{
		this(sPath, '\056');
	}

	public CAGPath(String sPath, int nSeparator)
	{
		m_nSeparator = nSeparator;
		m_sPath = sPath;
		m_sTab = GetElements();
		m_nNext = 0;
	}

	public String[] GetElements()
	{
		String []sBuf;
		int i=0, j=0, n=0, nStart;
		int nLength;

		// A null path is an error, an empty path gives no elements without an error, and a leading
		// or trailing separator is rejected with agPathError.
		if (m_sPath == null)
		{
			SetError(agPathError, "null path error");
			return null;
		}
		n++;
		nLength = m_sPath.length();
		
		if (nLength == 0)
			return null;
		
		if (m_sPath.charAt(0) == m_nSeparator || m_sPath.charAt(nLength-1) == m_nSeparator)
		{
			SetError(agPathError);
			return null;
		}

		// The first pass counts the separators, so n ends at one more than their number.
		while ((i = m_sPath.indexOf(m_nSeparator, i)) != -1)
		{
			i++;
			n++;
		}
		sBuf = new String[n];

		i = j = nStart = 0;
		// Example: "a.b..c" yields a, b, an empty string and c, since adjacent separators are not
		// merged.
		while ((i = m_sPath.indexOf(m_nSeparator, i)) != -1)
		{
			sBuf[j] = m_sPath.substring(nStart, i);
			nStart = ++i;
			j++;
		}
		sBuf[j] = m_sPath.substring(nStart, nLength);
		return sBuf;
	}

	public String GetFirst()
	{
		if (m_sTab == null)
			return null;
		m_nNext = 1;
		return m_sTab[0];
	}

	public String GetNext()
	{
		if (m_sTab == null)
			return null;
		// Returns null once every element has been handed out.
		if (m_nNext >= m_sTab.length)
			return null;
		m_nNext++;
		return m_sTab[m_nNext-1];
	}
	
	public String GetNextPath()
	{
	  // Example: for "HTTP/1.0 407 Proxy Authentication Required" this returns "407 Proxy
	  // Authentication Required".
	  int nIndex = m_sPath.indexOf(m_nSeparator);
	  
	  if (nIndex == -1)
	  	return null;
	  
	  return m_sPath.substring(nIndex + 1);
	}

}
