// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jssl.jcrypto;

import jssl.JSSL;
import jssl.impl.ASN1Cert;
import jssl.impl.JCertificate;
import jssl.impl.SSLException;

/** Decides whether a server's certificate chain is trusted: 0 trusts it, any other status refuses it. */
public interface CertificateVerification
{
	int verifyCertificate(JSSLCertificatePouch oPouch, ASN1Cert[] aEncodedChain, JSSL oSSL,
			JCertificate[][] aCertificates) throws SSLException;
}
