// Stand-in for the SSL library (jssl/jcrypto) that the endpoint imports; the real work is done by the JDK's TLS.
package jcrypto.security.provider;

/** The library's security provider; the algorithms themselves come from the JDK's providers. */
public class JCRYPTO extends java.security.Provider
{
	public JCRYPTO()
	{
		super("JCRYPTO", "1.0", "SSL library stand-in over the JDK's providers");
	}
}
