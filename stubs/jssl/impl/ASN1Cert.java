// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jssl.impl;

/** One certificate of a chain, in its encoded (DER) form. */
public class ASN1Cert
{
	private final byte[] m_aEncoded;

	public ASN1Cert(byte[] aEncoded) { m_aEncoded = aEncoded; }

	public byte[] getEncoded() { return m_aEncoded; }
}
