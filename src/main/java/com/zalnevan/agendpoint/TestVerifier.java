/*
 * Certificate check callback for the JSSL library that hands the encoded chain to the pouch's own
 * verifyCertificate and returns its status unchanged.
 */
package com.zalnevan.agendpoint;

import jssl.JSSL;
import jssl.impl.ASN1Cert;
import jssl.impl.JCertificate;
import jssl.impl.SSLException;
import jssl.jcrypto.CertificateVerification;
import jssl.jcrypto.JSSLCertificatePouch;

class TestVerifier implements CertificateVerification {
  public int verifyCertificate(JSSLCertificatePouch ccb,
			       ASN1Cert[] encodedChain, JSSL jssl,
			       JCertificate certificates[][])
    throws SSLException {

    int status =
      ccb.verifyCertificate(encodedChain, certificates);

    return status;
  }
}
