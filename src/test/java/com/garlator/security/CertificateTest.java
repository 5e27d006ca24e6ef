/*
 * Covers reading public keys from certificates and from Base64 key text, verifying signatures
 * against certificates in DER and PEM form, the argument checks of verifyWithCert, and PEM
 * detection. Fixture files are loaded through read and pem from Fixtures.
 */
package com.garlator.security;

import static com.garlator.security.Fixtures.*;
import static org.junit.Assert.*;

import com.garlator.security.algorithm.Algorithms;
import com.garlator.security.common.util.KeyFromDER;
import com.garlator.security.common.util.SecurityHelper;

import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class CertificateTest {

	@Test
	public void publicKeyOfACertificate() throws Exception {
		for (String cert : new String[] { "rsab.der", "sm2b.der" }) {
			// The same certificate in DER and in PEM form must give identical key encodings, and
			// the algorithm name must follow the file prefix.
			PublicKey fromDer = KeyFromDER.getPublicKeyFromCert(read(cert));
			PublicKey fromPem = KeyFromDER.getPublicKeyFromCert(pem(read(cert)));
			assertEquals(cert.startsWith("rsa") ? "RSA" : "SM2", fromDer.getAlgorithm());
			assertArrayEquals(fromDer.getEncoded(), fromPem.getEncoded());
		}
	}

	@Test
	public void keysFromBase64() {
		KeyPair rsa = Algorithms.getAsymmAlgorithms(Algorithms.provider).getRsaAlgorithms().generateExternalKeyPairs(1024);
		// Round-trips the JDK encodings through Base64. equals compares the keys themselves, not
		// object identity.
		assertEquals(rsa.getPrivate(), KeyFromDER.getRSAPrivateKey(Base64.toBase64String(rsa.getPrivate().getEncoded())));
		assertEquals(rsa.getPublic(), KeyFromDER.getRSAPublicKey(Base64.toBase64String(rsa.getPublic().getEncoded())));

		KeyPair sm2 = Algorithms.getAsymmAlgorithms(Algorithms.provider).getSM2Algorithms().generateExternalKeyPairs(256);
		byte[] der = sm2.getPublic().getEncoded();
		// raw X||Y: the last 64 bytes of the bit string 04||X||Y
		byte[] xy = new byte[64];
		// getSM2PublicKey must accept both raw X||Y and full DER in Base64, and must give the same
		// encoding for both.
		System.arraycopy(der, der.length - 64, xy, 0, 64);
		assertArrayEquals(der, KeyFromDER.getSM2PublicKey(Base64.toBase64String(xy)).getEncoded());
		assertArrayEquals(der, KeyFromDER.getSM2PublicKey(Base64.toBase64String(der)).getEncoded());
	}

	@Test
	public void verifyWithCert() throws Exception {
		byte[] data = read("data.txt");
		byte[] rsaPem = pem(read("rsab.der")).getBytes();
		// The RSA case passes a PEM certificate and a Base64 signature, while the SM2 case passes
		// raw DER bytes, so verifyWithCert has to accept both forms.
		assertTrue(SecurityHelper.verifyWithCert("SHA256withRSA", rsaPem, data, Base64.encode(read("rsab.sha256.sig"))));
		assertTrue(SecurityHelper.verifyWithCert("SM3withSM2", read("sm2b.der"), data, read("sm2b.sig")));
		assertFalse(SecurityHelper.verifyWithCert("SM3withSM2", read("sm2b.der"), "other".getBytes(), read("sm2b.sig")));
		assertFalse(SecurityHelper.verifyWithCert("SHA256withRSA", rsaPem, "other".getBytes(), read("rsab.sha256.sig")));
	}

	@Test
	public void verifyWithCertRejectsNullsAndOtherAlgorithms() throws Exception {
		byte[] cert = read("rsab.der");
		// Each row sets one of certificate, data and signature to null, and every row must raise a
		// SecurityException.
		byte[][][] nulls = { { null, cert, cert }, { cert, null, cert }, { cert, cert, null } };
		for (byte[][] args : nulls) {
			try {
				SecurityHelper.verifyWithCert("SHA256withRSA", args[0], args[1], args[2]);
				fail();
			} catch (SecurityException e) {
			}
		}
		try {
			// An algorithm outside RSA and SM2 must raise NoSuchAlgorithmException rather than
			// return false.
			SecurityHelper.verifyWithCert("SHA1withDSA", cert, cert, cert);
			fail();
		} catch (NoSuchAlgorithmException e) {
		}
	}

	@Test
	public void checkPEM() throws Exception {
		String b64 = Base64.toBase64String(read("rsab.der"));
		// The expected text has no spaces or line breaks, even inside the marker lines. DER input
		// must give null.
		assertEquals("-----BEGINCERTIFICATE-----" + b64 + "-----ENDCERTIFICATE-----", new String(SecurityHelper.checkPEM(pem(read("rsab.der")).getBytes())));
		assertNull(SecurityHelper.checkPEM(read("rsab.der")));
	}
}
