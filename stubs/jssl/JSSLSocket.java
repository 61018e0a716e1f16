// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import jssl.impl.ASN1Cert;
import jssl.impl.JCertificate;
import jssl.jcrypto.JSSLCertificatePouch;
import jssl.jcrypto.JSSLSupport;

/**
 * A client TLS connection layered over an already connected socket; the handshake completes in the
 * constructor, and the server's chain is decided on by the CA pouch's CertificateVerification.
 */
public class JSSLSocket extends Socket
{
	private final SSLSocket m_oSocket;

	public JSSLSocket(Socket oSocket, JSSLSupport oSupport) throws IOException
	{
		SSLContext oContext;
		try
		{
			oContext = SSLContext.getInstance("TLS");
			oContext.init(null, new TrustManager[] { new PouchTrustManager(oSupport.getCACertificates()) }, null);
		}
		catch (GeneralSecurityException e)
		{
			throw new IOException(e);
		}
		oContext.getClientSessionContext().setSessionTimeout(oSupport.getSessionCache().getTimeout() / 1000);

		m_oSocket = (SSLSocket) oContext.getSocketFactory().createSocket(oSocket,
				oSocket.getInetAddress().getHostAddress(), oSocket.getPort(), true);
		m_oSocket.setUseClientMode(true);
		List<String> oSuites = new ArrayList<String>(Arrays.asList(oSupport.getCipherSuites()));
		oSuites.retainAll(Arrays.asList(m_oSocket.getSupportedCipherSuites()));
		if (!oSuites.isEmpty())
			m_oSocket.setEnabledCipherSuites(oSuites.toArray(new String[0]));
		m_oSocket.startHandshake();
	}

	public InputStream getInputStream() throws IOException { return m_oSocket.getInputStream(); }

	public OutputStream getOutputStream() throws IOException { return m_oSocket.getOutputStream(); }

	public void setSoTimeout(int nTimeout) throws SocketException { m_oSocket.setSoTimeout(nTimeout); }

	public InetAddress getLocalAddress() { return m_oSocket.getLocalAddress(); }

	public InetAddress getInetAddress() { return m_oSocket.getInetAddress(); }

	public void close() throws IOException { m_oSocket.close(); }

	/** Hands the server's chain, encoded, to the pouch's verification. */
	private static class PouchTrustManager implements X509TrustManager
	{
		private final JSSLCertificatePouch m_oPouch;

		PouchTrustManager(JSSLCertificatePouch oPouch) { m_oPouch = oPouch; }

		public void checkServerTrusted(X509Certificate[] aChain, String sAuthType) throws CertificateException
		{
			ASN1Cert[] aEncoded = new ASN1Cert[aChain.length];
			for (int i = 0; i < aChain.length; i++)
				aEncoded[i] = new ASN1Cert(aChain[i].getEncoded());
			int nStatus;
			try
			{
				nStatus = m_oPouch.getCertificateVerification().verifyCertificate(m_oPouch, aEncoded, null, new JCertificate[1][]);
			}
			catch (IOException e)
			{
				throw new CertificateException(e);
			}
			if (nStatus != 0)
				throw new CertificateException("Server certificate refused, status " + nStatus + ".");
		}

		public void checkClientTrusted(X509Certificate[] aChain, String sAuthType) throws CertificateException
		{
			throw new CertificateException("Client side only.");
		}

		public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
	}
}
