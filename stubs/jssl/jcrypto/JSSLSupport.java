// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jssl.jcrypto;

/** The settings a JSSLSocket is made with. */
public class JSSLSupport
{
	private String[] m_aCipherSuites;
	private int m_nFlags;
	private JSSLCertificatePouch m_oCACertificates;
	private JSSLIdentityPouch m_oIdentities;
	private JSSLSessionCache m_oSessionCache;

	public void setCipherSuites(String[] aCipherSuites) { m_aCipherSuites = aCipherSuites; }
	public String[] getCipherSuites() { return m_aCipherSuites; }
	public void setFlags(int nFlags) { m_nFlags = nFlags; }
	public void setCACertificates(JSSLCertificatePouch oCACertificates) { m_oCACertificates = oCACertificates; }
	public JSSLCertificatePouch getCACertificates() { return m_oCACertificates; }
	public void setIdentities(JSSLIdentityPouch oIdentities) { m_oIdentities = oIdentities; }
	public void setSessionCache(JSSLSessionCache oSessionCache) { m_oSessionCache = oSessionCache; }
	public JSSLSessionCache getSessionCache() { return m_oSessionCache; }
}
