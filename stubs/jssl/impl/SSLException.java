// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jssl.impl;

/** An SSL failure; an IOException, so that it ends the handshake like any other. */
public class SSLException extends java.io.IOException
{
}
