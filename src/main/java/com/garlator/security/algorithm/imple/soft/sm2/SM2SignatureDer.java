/*
 * Turns a plain r||s SM2 signature into its DER SEQUENCE form.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.Arrays;

public class SM2SignatureDer {

	/**
	 * @param rs r||s, 64 bytes
	 * @return SEQUENCE { INTEGER r, INTEGER s }
	 */
	public static byte[] sm2SignatureDerEncode(byte[] rs) throws Exception {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// Sign 1 keeps r and s positive even when the top bit is set. Because DER also drops
		// leading zero bytes, the length of the encoding varies.
		v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(rs, 0, 32))));
		v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(rs, 32, 64))));
		return new DERSequence(v).getEncoded(ASN1Encoding.DER);
	}
}
