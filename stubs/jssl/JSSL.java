// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jssl;

/**
 * The library's handle, handed to a CertificateVerification; its presence on the class path is what
 * the endpoint checks to know that SSL is available.
 */
public class JSSL
{
}
