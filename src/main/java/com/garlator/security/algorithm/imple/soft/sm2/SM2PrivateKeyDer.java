/*
 * Extracts d from a PKCS#8 SM2 key as 32 bytes. Parse errors come back as a SecurityException.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.sec.ECPrivateKey;
import org.bouncycastle.util.BigIntegers;

public class SM2PrivateKeyDer {

	/**
	 * @param der PKCS#8 PrivateKeyInfo of an SM2 private key
	 * @return d, 32 bytes
	 */
	public static byte[] sm2PrivateKeyDerDecode(byte[] der){
		try{
			ECPrivateKey key = ECPrivateKey.getInstance(PrivateKeyInfo.getInstance(der).parsePrivateKey());
			// asUnsignedByteArray throws when d needs more than 32 bytes, and that error is also
			// rethrown as a SecurityException.
			return BigIntegers.asUnsignedByteArray(32, key.getKey());
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
	}
}
