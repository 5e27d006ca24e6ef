/*
 * Supplies fresh random bytes from one shared SecureRandom. It also builds new SecureRandom
 * instances that are additionally seeded with caller bytes, for the SM2 operations.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import java.security.SecureRandom;

public class Randoms {

	private static SecureRandom random = new SecureRandom();

	/**
	 * @return 32 fresh random bytes
	 */
	public static byte[] getRandom(){
		byte[] rand = new byte[32];
		random.nextBytes(rand);
		return rand;
	}

	// a generator that rand is fed into, on top of its own seed
	static SecureRandom getSecureRandom(byte[] rand){
		SecureRandom sr = new SecureRandom();
		sr.setSeed(rand);
		return sr;
	}
}
