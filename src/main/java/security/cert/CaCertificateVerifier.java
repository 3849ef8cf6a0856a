/*
 * Resolves a certificate's issuer from a fixed set of CA certificates. The constructor groups the
 * CAs by subject name, keeping insertion order; findIssuer looks up candidates by the
 * certificate's issuer name and returns the first whose public key verifies its signature, or
 * null. equals and hashCode compare that map.
 */
package security.cert;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

public final class CaCertificateVerifier implements IssuerResolver
{
	public final LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>> issuerCerts;
	
	public CaCertificateVerifier(X509Certificate...caCerts)
	{
		Intrinsics.checkNotNullParameter(caCerts, "caCerts");
		LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>> issuerMap = new LinkedHashMap<>();
		for(X509Certificate caCert: caCerts)
		{
			X500Principal x500name = caCert.getSubjectX500Principal();
			Intrinsics.checkNotNullExpressionValue(x500name, "caCert.subjectX500Principal");
			// CAs sharing a subject name go into one set; an equal certificate passed twice is
			// kept once.
			LinkedHashSet<X509Certificate> certs = issuerMap.get(x500name);
			if(certs == null)
			{
				certs = new LinkedHashSet<>();
				issuerMap.put(x500name, certs);
			}
			certs.add(caCert);
		}
		issuerCerts = issuerMap;
	}
	
	@Override
	public X509Certificate findIssuer(X509Certificate cert)
	{
		X500Principal x500name = cert.getIssuerX500Principal();
		Set<X509Certificate> certs = issuerCerts.get(x500name);
		if(certs == null)
			return null;
		
		X509Certificate cert1 = null;
		
		Iterator<X509Certificate> iterator = certs.iterator();
		// Stops at the first candidate that verifies, leaving cert1 set; a candidate whose verify
		// throws is skipped, and running out of candidates returns null.
		while(true)
		{
			if(iterator.hasNext())
			{
				X509Certificate cert2 = iterator.next();
				boolean result = false;
				try
				{
					cert.verify(cert2.getPublicKey());
					result = true;
				} catch(Exception ignored)
				{
				}
				if(!result)
					continue;
				cert1 = cert2;
			}
			break;
		}
		return cert1;
	}
	
	@Override
	public boolean equals(Object other)
	{
		return other == this || other instanceof CaCertificateVerifier && Intrinsics.areEqual(((CaCertificateVerifier) other).issuerCerts, issuerCerts);
	}
	
	@Override
	public int hashCode()
	{
		return issuerCerts.hashCode();
	}
}
