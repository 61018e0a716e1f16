// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
// The JDK here offers no RC4 suite: the socket enables the requested suites that the JDK supports
// and otherwise keeps the JDK's defaults.
package jssl.jcrypto;

/** Names of cipher suites. */
public class JSSLCipherSuites
{
	public static final String[] RSA_with_RC4_128_SHA = { "SSL_RSA_WITH_RC4_128_SHA" };
}
