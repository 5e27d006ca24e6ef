/*
 * Produces a plain r||s SM2 signature with Bouncy Castle's SM2Signer. The signer computes the
 * public point from d, hashes Z_A from userId and that point, and then hashes the message.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;

/**
 * SM2 signing (GB/T 32918.2): e = SM3(Z_A || M).
 */
public class Signature {

	/**
	 * @param data   the message M
	 * @param userId the user ID that Z_A is made from
	 * @param d      the private key, 32 bytes
	 * @param rand   random bytes fed into k
	 * @return r||s, 64 bytes
	 */
	public byte[] sm2Sign(byte[] data, byte[] userId, byte[] d, byte[] rand) throws Exception {
		SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
		ECPrivateKeyParameters key = new ECPrivateKeyParameters(new BigInteger(1, d), Constants.domain);
		// userId must match the ID the verifier uses, or verification fails. rand only adds seed
		// material to the generator that supplies k.
		signer.init(true, new ParametersWithID(new ParametersWithRandom(key, Randoms.getSecureRandom(rand)), userId));
		signer.update(data, 0, data.length);
		return signer.generateSignature();
	}
}
