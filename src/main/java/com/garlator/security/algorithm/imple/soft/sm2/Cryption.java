/*
 * Wraps Bouncy Castle's SM2Engine in C1C3C2 order. It converts between the engine's output, which
 * starts with the 04 marker, and the marker-free raw layout the package uses.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import java.math.BigInteger;

import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.Arrays;

/**
 * SM2 public-key encryption (GB/T 32918.4); the raw cipher text is C1 (X||Y, 64 bytes) || C3 || C2.
 */
public class Cryption {

	public static byte[] sm2Encrypt(byte[] data, byte[] xy, byte[] rand) throws Exception {
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		ECPublicKeyParameters key = new ECPublicKeyParameters(Constants.getPoint(xy), Constants.domain);
		// rand only adds seed material to a fresh SecureRandom, and the engine draws its ephemeral
		// k from that generator.
		engine.init(true, new ParametersWithRandom(key, Randoms.getSecureRandom(rand)));
		byte[] r = engine.processBlock(data, 0, data.length);
		// drop the point marker 04 of C1
		return Arrays.copyOfRange(r, 1, r.length);
	}

	public static byte[] sm2Decrypt(byte[] raw, byte[] d) throws Exception {
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		engine.init(false, new ECPrivateKeyParameters(new BigInteger(1, d), Constants.domain));
		// raw must come from sm2Encrypt or SM2Cipher.decode. A wrong key or altered cipher text
		// fails the C3 check, and processBlock then throws.
		byte[] in = Arrays.prepend(raw, (byte)0x04);
		return engine.processBlock(in, 0, in.length);
	}
}
