/*
 * Generates an SM2 key pair with Bouncy Castle and returns the public half. The private half stays
 * in a field until getPrivateKeyDer is called, so both halves must be read from the same instance
 * in that order. Each new generation replaces the stored private key.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;

/**
 * Generates SM2 key pairs on sm2p256v1.
 */
public class KeyPairExt {

	private SM2PrivateKey privateKey;

	/**
	 * @param rand random bytes fed into the generator
	 * @return the public key of a new key pair, whose private key getPrivateKeyDer gives
	 */
	public SM2PublicKey genSM2KeyPairDer(byte[] rand){
		ECKeyPairGenerator generator = new ECKeyPairGenerator();
		generator.init(new ECKeyGenerationParameters(Constants.domain, Randoms.getSecureRandom(rand)));
		AsymmetricCipherKeyPair kp = generator.generateKeyPair();
		// The uncompressed encoding is 65 bytes, 04||X||Y, and bytes 1 to 64 give the raw X||Y.
		byte[] xy = Arrays.copyOfRange(((ECPublicKeyParameters)kp.getPublic()).getQ().getEncoded(false), 1, 65);
		// d is left-padded to 32 bytes, so a small value still has a fixed width.
		byte[] d = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters)kp.getPrivate()).getD());
		privateKey = new SM2PrivateKey(xy, d);
		return new SM2PublicKey(xy);
	}

	public SM2PrivateKey getPrivateKeyDer(){
		return privateKey;
	}
}
