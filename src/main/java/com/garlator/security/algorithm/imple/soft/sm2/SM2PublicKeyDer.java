/*
 * Accepts both compressed and uncompressed points. decodePoint normalises the bit string, and
 * re-encoding it uncompressed and then dropping the 04 byte gives X||Y.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.util.Arrays;

public class SM2PublicKeyDer {

	/**
	 * @param der X.509 SubjectPublicKeyInfo of an SM2 public key
	 * @return X||Y, 64 bytes
	 */
	public static byte[] sm2PubkeyDerDecode(byte[] der){
		byte[] point = SubjectPublicKeyInfo.getInstance(der).getPublicKeyData().getBytes();
		point = Constants.domain.getCurve().decodePoint(point).getEncoded(false);
		return Arrays.copyOfRange(point, 1, 65);
	}
}
