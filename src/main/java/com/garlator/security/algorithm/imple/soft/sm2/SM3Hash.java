/*
 * Computes an SM3 digest in one call with a fresh digest object, so calls share no state.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import org.bouncycastle.crypto.digests.SM3Digest;

public class SM3Hash {

	/**
	 * @return the 32-byte SM3 digest of data
	 */
	public static byte[] getHashValue(byte[] data){
		SM3Digest digest = new SM3Digest();
		byte[] result = new byte[digest.getDigestSize()];
		digest.update(data, 0, data.length);
		digest.doFinal(result, 0);
		return result;
	}
}
