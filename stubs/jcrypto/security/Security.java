// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jcrypto.security;

import java.security.Provider;

/** Installs a security provider. */
public class Security
{
	public static int insertProviderAt(Provider oProvider, int nPosition)
	{
		return java.security.Security.insertProviderAt(oProvider, nPosition);
	}
}
