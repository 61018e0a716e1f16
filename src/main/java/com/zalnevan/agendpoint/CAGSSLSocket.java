/*
 * Turns an already connected plain socket into a client SSL socket from the JSSL library, and
 * reports whether that library can be found. GetSSLSocket inserts the JCRYPTO provider at position
 * 1 on every call and builds a fresh support object from MakeSupport. That object gets the
 * RSA_with_RC4_128_SHA suite, flags, empty CA and identity pouches whose certificate checks go to
 * TestVerifier, and a session cache.
 */
package com.zalnevan.agendpoint;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;

import jcrypto.security.Security;
import jcrypto.security.provider.JCRYPTO;

import jssl.JSSLSocket;
import jssl.jcrypto.JSSLCertificatePouch;
import jssl.jcrypto.JSSLCipherSuites;
import jssl.jcrypto.JSSLClientSupport;
import jssl.jcrypto.JSSLIdentityPouch;
import jssl.jcrypto.JSSLSessionCache;
import jssl.jcrypto.JSSLSupport;

class CAGSSLSocket
{

	public CAGSSLSocket()
	{
	}

	Socket GetSSLSocket(Socket oSocket) throws java.io.IOException
	{
		Security.insertProviderAt(new JCRYPTO(), 1);
		JSSLSupport oSupport = MakeSupport();
		// The new socket wraps oSocket, so the caller connects first and then uses the returned
		// Socket in its place.
		JSSLSocket oSSLSocket = new JSSLSocket(oSocket, oSupport);
		return oSSLSocket;
	}

	static JSSLSupport MakeSupport()
	{
		JSSLSupport oSSLSupport = new JSSLClientSupport();

		oSSLSupport.setCipherSuites(JSSLCipherSuites.RSA_with_RC4_128_SHA);

		int nFlags = 9;

		oSSLSupport.setFlags(nFlags);

		JSSLCertificatePouch oCACertificates = new JSSLCertificatePouch();

		oSSLSupport.setCACertificates(oCACertificates);
		oSSLSupport.setIdentities(new JSSLIdentityPouch());

		oCACertificates.setCertificateVerification(new TestVerifier());

		// Each call builds its own cache object with a timeout value of 300000.
		JSSLSessionCache oSSLSessionCache = new JSSLSessionCache();
		oSSLSessionCache.setTimeout(5 * 60 * 1000);
		oSSLSupport.setSessionCache(oSSLSessionCache);

		return oSSLSupport;
	}

	static boolean IsSSLEnabled()
	{
		// The class file is looked up as a resource of the system class loader, and no class is
		// loaded; getSystemResource returns null when the resource is absent.
		String sSSLPackage = "jssl/JSSL.class";

		URL oURL = ClassLoader.getSystemResource(sSSLPackage);

		if (oURL == null)
			return false;
		return true;
	}

}
