/*
 * Exercises the provider's SM2 operations: external key pairs for signing and public-key
 * encryption, agreement with signature and ciphertext files made by another tool, key pairs stored
 * at indexes 101 to 103, and PKCS#12 import. The index test reads the stored row through
 * SoftKeyinfoDAO and unwraps its private key by hand with SoftDESede, so it depends on how rows
 * are stored, not just on the IAsymmAlgorithms calls.
 */
package com.garlator.security;

import static com.garlator.security.Fixtures.*;
import static com.garlator.security.SymmAlgorithmsTest.assertFails;
import static org.junit.Assert.*;

import com.garlator.common.util.ResourceUtil;
import com.garlator.security.algorithm.Algorithms;
import com.garlator.security.algorithm.imple.IAsymmAlgorithms;
import com.garlator.security.algorithm.imple.soft.SoftDESede;
import com.garlator.security.algorithm.imple.soft.key.Keyinfo;
import com.garlator.security.algorithm.imple.soft.key.SoftKeyinfoDAO;
import com.garlator.security.common.util.KeyFromDER;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class SoftSM2Test {

	/**
	 * The same name is used for signing and for verifying, including the external checks of
	 * internally made signatures.
	 */
	private static final String ALG = "SM3withSM2";
	private IAsymmAlgorithms sm2 = Algorithms.getAsymmAlgorithms(Algorithms.provider).getSM2Algorithms();
	private byte[] data = "SM2 data".getBytes();

	@Test
	public void externalKeysSignAndEncrypt() {
		KeyPair kp = sm2.generateExternalKeyPairs(256);
		byte[] sign = sm2.externalSign(ALG, kp.getPrivate(), data);
		assertTrue(sm2.externalVerify(ALG, kp.getPublic(), sign, data));
		assertFalse(sm2.externalVerify(ALG, kp.getPublic(), sign, "SM2 datA".getBytes()));
		byte[] enc = sm2.externalPublicKeyEnc(kp.getPublic(), data);
		assertArrayEquals(data, sm2.externalPrivateKeyDec(kp.getPrivate(), enc));
		// the last byte of the DER is the last byte of C2
		enc[enc.length - 1] ^= 1;
		// The test requires decryption to reject the changed byte by throwing SecurityException
		// rather than returning altered plaintext.
		assertFails("altered C2", () -> sm2.externalPrivateKeyDec(kp.getPrivate(), enc));
	}

	@Test
	public void signatureAndCipherTextOfAnotherTool() throws Exception {
		PublicKey pub = KeyFromDER.getPublicKeyFromCert(read("sm2b.der"));
		assertTrue(sm2.externalVerify(ALG, pub, read("sm2b.sig"), read("data.txt")));
		// getSM2PrivateKey takes both halves as Base64 strings, the public key as its X.509
		// encoding and the private key from the DER file.
		PrivateKey pri = KeyFromDER.getSM2PrivateKey(Base64.toBase64String(pub.getEncoded()), Base64.toBase64String(read("sm2b.key.der")));
		assertArrayEquals(read("data.txt"), sm2.externalPrivateKeyDec(pri, read("sm2b.enc")));
	}

	@Test
	public void internalKeysAtAnIndex() {
		// Generating twice at one index must replace the pair: the second public key differs, and
		// later checks use it while the first must no longer verify.
		PublicKey first = sm2.generateInternalKeyPairs(101, 256);
		PublicKey pub = sm2.generateInternalKeyPairs(101, 256);
		assertFalse(Base64.toBase64String(first.getEncoded()).equals(Base64.toBase64String(pub.getEncoded())));
		// The row is looked up by index and the name "SM2", and its public key field holds the
		// Base64 of the encoded public key.
		Keyinfo row = SoftKeyinfoDAO.getInstance().getKeyinfo(101, "SM2");
		assertEquals(Base64.toBase64String(pub.getEncoded()), row.getPublickey());
		// the private key is wrapped under the row's key and the key.factor setting
		byte[] der = new SoftDESede().decryptEcbPadding(Base64.decode(row.getPrivatekey()), (row.getKey() + ResourceUtil.getKeyFactor()).getBytes());
		// Signing with the unwrapped key and verifying with the returned public key shows that the
		// row holds the matching private key.
		assertTrue(sm2.externalVerify(ALG, pub, sm2.externalSign(ALG, KeyFromDER.getSM2PrivateKey(row.getPublickey(), Base64.toBase64String(der)), data), data));
		assertArrayEquals(pub.getEncoded(), sm2.getPublicKey(101, 256).getEncoded());

		assertArrayEquals(data, sm2.internalPrivateKeyDec(101, 256, sm2.internalPublicKeyEnc(101, 256, data)));
		byte[] sign = sm2.internalSign(ALG, 101, 256, data);
		assertTrue(sm2.internalVerify(ALG, 101, 256, sign, data));
		// For SM2, internalPrivateKeyEnc with null as its last argument must return a signature
		// that verifies under ALG.
		assertTrue(sm2.externalVerify(ALG, pub, sm2.internalPrivateKeyEnc(101, 256, data, null), data));
		// A signature from the replaced pair must fail against the first key.
		assertFalse(sm2.externalVerify(ALG, first, sign, data));
	}

	@Test
	public void emptyIndexIsSecurityException() {
		try {
			sm2.internalSign(ALG, 9999, 256, data);
			fail();
		} catch (SecurityException e) {
			// The exact message text is asserted, so changing its wording breaks this test.
			assertEquals("keyindex 9999 is null", e.getMessage());
		}
	}

	@Test
	public void importPkcs12() throws Exception {
		assertTrue(sm2.importInternalKeyPairs(path("sm2a.p12"), PIN, 102, 256));
		assertTrue(sm2.verifyInternalCert(pem(read("sm2a.der")), 102, 256));
		assertFalse(sm2.verifyInternalCert(Base64.toBase64String(read("sm2b.der")), 102, 256));
		// The path is fetched outside the lambda because path throws a checked Exception, which a
		// Runnable cannot throw.
		String p12 = path("sm2a.p12");
		// A wrong PIN must raise SecurityException, and index 103 keeps the pair imported at 102
		// out of the way.
		assertFails("wrong pin", () -> sm2.importInternalKeyPairs(p12, "654321", 103, 256));
	}
}
