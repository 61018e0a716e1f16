// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jssl.jcrypto;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import jssl.impl.ASN1Cert;
import jssl.impl.JCertificate;

/** The CA certificates and the verification that decides on a server's chain. */
public class JSSLCertificatePouch
{
	private CertificateVerification m_oVerification;

	public void setCertificateVerification(CertificateVerification oVerification) { m_oVerification = oVerification; }

	public CertificateVerification getCertificateVerification() { return m_oVerification; }

	/**
	 * Decodes the chain into aCertificates[0] and returns 0 when every certificate is within its
	 * validity dates and is signed by the next one, the last by itself; 1 otherwise.
	 */
	public int verifyCertificate(ASN1Cert[] aEncodedChain, JCertificate[][] aCertificates)
	{
		try
		{
			CertificateFactory oFactory = CertificateFactory.getInstance("X.509");
			X509Certificate[] aChain = new X509Certificate[aEncodedChain.length];
			aCertificates[0] = new JCertificate[aEncodedChain.length];
			for (int i = 0; i < aChain.length; i++)
			{
				aChain[i] = (X509Certificate) oFactory.generateCertificate(new ByteArrayInputStream(aEncodedChain[i].getEncoded()));
				aCertificates[0][i] = new JCertificate(aChain[i]);
			}
			for (int i = 0; i < aChain.length; i++)
			{
				aChain[i].checkValidity();
				aChain[i].verify(aChain[Math.min(i + 1, aChain.length - 1)].getPublicKey());
			}
			return aChain.length == 0 ? 1 : 0;
		}
		catch (GeneralSecurityException e)
		{
			return 1;
		}
	}
}
