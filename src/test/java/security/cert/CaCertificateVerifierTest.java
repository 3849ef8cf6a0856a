/*
 * Tests for CaCertificateVerifier, whose findIssuer returns the CA certificate that signed a given
 * certificate, or null. Two CAs with the same name check that the choice rests on the signature,
 * not the name alone. Equality and hash codes are compared across verifiers built from the same
 * and from different CA lists.
 */
package security.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class CaCertificateVerifierTest {
  static X509Certificate load(String name) throws Exception {
    // The resource name is resolved relative to this class's package, so the PEM files sit beside
    // it on the classpath.
    try (InputStream in = CaCertificateVerifierTest.class.getResourceAsStream(name)) {
      return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }
  }

  @Test
  public void findsTheCaWhoseKeyVerifiesAmongThoseOfTheSameName() throws Exception {
    // Both CAs are named "CN=Test CA"; only ca-a signed the leaf.
    X509Certificate caA = load("ca-a.pem"), caB = load("ca-b.pem"), leaf = load("leaf.pem");
    // caB is listed first, so returning caA shows the match came from verifying the signature and
    // not from the order of the list.
    CaCertificateVerifier verifier = new CaCertificateVerifier(caB, caA);
    assertSame(caA, verifier.findIssuer(leaf));
    assertEquals(verifier, new CaCertificateVerifier(caB, caA));
    assertEquals(verifier.hashCode(), new CaCertificateVerifier(caB, caA).hashCode());
    // A verifier with fewer CAs does not equal one with more.
    assertNotEquals(verifier, new CaCertificateVerifier(caB));
  }

  @Test
  public void noIssuerWhenNoCaHasTheNameOrNoneVerifies() throws Exception {
    X509Certificate caA = load("ca-a.pem"), caB = load("ca-b.pem"), leaf = load("leaf.pem");
    assertNull(new CaCertificateVerifier(caB).findIssuer(leaf));
    // The leaf used as its own CA list gives null, and so does a verifier built with no CAs at
    // all.
    assertNull(new CaCertificateVerifier(leaf).findIssuer(leaf));
    assertNull(new CaCertificateVerifier().findIssuer(caA));
  }
}
