// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jssl.jcrypto;

/** The settings of the client side of a connection. */
public class JSSLClientSupport extends JSSLSupport
{
}
