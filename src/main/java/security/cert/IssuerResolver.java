package security.cert;

import java.security.cert.X509Certificate;

/**
 * Finds the certificate that issued a given certificate, or null when it has none.
 */
public interface IssuerResolver
{
	X509Certificate findIssuer(X509Certificate cert);
}
