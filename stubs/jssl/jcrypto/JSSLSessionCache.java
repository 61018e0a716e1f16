// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jssl.jcrypto;

/** The client's session cache; its timeout is in milliseconds. */
public class JSSLSessionCache
{
	private int m_nTimeout;

	public void setTimeout(int nMilliseconds) { m_nTimeout = nMilliseconds; }

	public int getTimeout() { return m_nTimeout; }
}
