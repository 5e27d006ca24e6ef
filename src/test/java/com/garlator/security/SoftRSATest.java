/*
 * Exercises the provider's RSA operations through IAsymmAlgorithms: throwaway external key pairs
 * passed by value, key pairs stored at numbered indexes 101 and 102, import from a PKCS#12 file,
 * and verification of a signature made outside this library.
 */
package com.garlator.security;

import static com.garlator.security.Fixtures.*;
import static com.garlator.security.SymmAlgorithmsTest.assertFails;
import static org.junit.Assert.*;

import com.garlator.security.algorithm.Algorithms;
import com.garlator.security.algorithm.imple.IAsymmAlgorithms;
import com.garlator.security.common.constant.AlgorithmConstant;
import com.garlator.security.common.util.KeyFromDER;

import java.security.KeyPair;
import java.security.PublicKey;

import javax.crypto.Cipher;

import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class SoftRSATest {

	private IAsymmAlgorithms rsa = Algorithms.getAsymmAlgorithms(Algorithms.provider).getRsaAlgorithms();
	private byte[] data = "RSA data".getBytes();
	/**
	 * Differs from data only in its last character, so every verify against it must fail.
	 */
	private byte[] other = "RSA datA".getBytes();

	@Test
	public void externalKeysSignWithEveryNameAndEncrypt() {
		KeyPair kp = rsa.generateExternalKeyPairs(1024);
		assertArrayEquals(data, rsa.externalPrivateKeyDec(kp.getPrivate(), rsa.externalPublicKeyEnc(kp.getPublic(), data)));
		for (String alg : new String[] { AlgorithmConstant.SIGN_ALG_SHA1withRSA, AlgorithmConstant.SIGN_ALG_SHA224withRSA,
				AlgorithmConstant.SIGN_ALG_SHA256withRSA, AlgorithmConstant.SIGN_ALG_SHA384withRSA, AlgorithmConstant.SIGN_ALG_SHA512withRSA,
				AlgorithmConstant.SIGN_ALG_MD2withRSA, AlgorithmConstant.SIGN_ALG_MD4withRSA, AlgorithmConstant.SIGN_ALG_MD5withRSA,
				AlgorithmConstant.SIGN_ALG_SM3withRSA }) {
			byte[] sign = rsa.externalSign(alg, kp.getPrivate(), data);
			assertTrue(alg, rsa.externalVerify(alg, kp.getPublic(), sign, data));
			assertFalse(alg, rsa.externalVerify(alg, kp.getPublic(), sign, other));
		}
		// An unknown name must surface as SecurityException; any other exception escapes
		// assertFails and errors the test.
		assertFails("unknown name", () -> rsa.externalSign("SHA999withRSA", kp.getPrivate(), data));
	}

	@Test
	public void internalKeysAtAnIndex() throws Exception {
		// Generation returns only the public half, and getPublicKey at the same index and size
		// must give back the same encoding.
		PublicKey pub = rsa.generateInternalKeyPairs(101, 1024);
		assertArrayEquals(pub.getEncoded(), rsa.getPublicKey(101, 1024).getEncoded());
		assertArrayEquals(data, rsa.internalPrivateKeyDec(101, 1024, rsa.internalPublicKeyEnc(101, 1024, data)));
		byte[] sign = rsa.internalSign(AlgorithmConstant.SIGN_ALG_SHA256withRSA, 101, 1024, data);
		assertTrue(rsa.internalVerify(AlgorithmConstant.SIGN_ALG_SHA256withRSA, 101, 1024, sign, data));
		assertFalse(rsa.internalVerify(AlgorithmConstant.SIGN_ALG_SHA256withRSA, 101, 1024, sign, other));

		// internalPrivateKeyEnc, called with null as its last argument, must produce output that a
		// standard JCE PKCS#1 cipher can decrypt with the public key.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pub);
		assertArrayEquals(data, cipher.doFinal(rsa.internalPrivateKeyEnc(101, 1024, data, null)));
		// Index 9999 holds no key pair, so signing there must raise SecurityException.
		assertFails("empty index", () -> rsa.internalSign(AlgorithmConstant.SIGN_ALG_SHA256withRSA, 9999, 1024, data));
	}

	@Test
	public void importPkcs12() throws Exception {
		assertTrue(rsa.importInternalKeyPairs(path("rsaa.p12"), PIN, 102, 1024));
		// The matching certificate is passed as PEM, and a different certificate as bare Base64
		// must not match the imported key.
		assertTrue(rsa.verifyInternalCert(pem(read("rsaa.der")), 102, 1024));
		assertFalse(rsa.verifyInternalCert(Base64.toBase64String(read("rsab.der")), 102, 1024));
	}

	@Test
	public void sm3WithRsaOfAnotherTool() throws Exception {
		// The signature and data files come from another tool, so this checks that SM3withRSA here
		// agrees with it.
		PublicKey pub = KeyFromDER.getPublicKeyFromCert(read("rsab.der"));
		assertTrue(rsa.externalVerify(AlgorithmConstant.SIGN_ALG_SM3withRSA, pub, read("rsab.sm3.sig"), read("data.txt")));
	}
}
