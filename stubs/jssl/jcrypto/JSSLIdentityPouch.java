// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jssl.jcrypto;

/** The client's own identities; the endpoint hands an empty one, as it presents no certificate. */
public class JSSLIdentityPouch
{
}
