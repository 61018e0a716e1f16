// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jssl.impl;

import java.security.cert.X509Certificate;

/** A decoded certificate. */
public class JCertificate
{
	private final X509Certificate m_oCertificate;

	public JCertificate(X509Certificate oCertificate) { m_oCertificate = oCertificate; }
}
