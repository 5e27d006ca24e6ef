/*
 * Converts SM2 cipher text in either direction between the raw C1||C3||C2 bytes that Cryption uses
 * and the DER structure. The object itself only holds the raw bytes.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;

/**
 * SM2 cipher text in GM/T 0009 DER: SEQUENCE { INTEGER x, INTEGER y, OCTET STRING C3, OCTET STRING C2 }.
 */
public class SM2Cipher {

	private byte[] raw;

	/**
	 * @param raw C1 (X||Y, 64 bytes) || C3 (32 bytes) || C2
	 */
	public SM2Cipher(byte[] raw){
		this.raw = raw;
	}

	public static SM2Cipher getInstance(byte[] der){
		ASN1Sequence seq = ASN1Sequence.getInstance(der);
		// x and y are left-padded to 32 bytes because DER integers drop leading zeros. The padding
		// keeps the fixed offsets of the raw layout.
		byte[] x = BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(seq.getObjectAt(0)).getValue());
		byte[] y = BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(seq.getObjectAt(1)).getValue());
		byte[] c3 = ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets();
		byte[] c2 = ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets();
		return new SM2Cipher(Arrays.concatenate(x, y, c3, c2));
	}

	public byte[] getEncoded() throws Exception {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// The offsets assume a 32-byte C3: x is bytes 0 to 31, y is 32 to 63, C3 is 64 to 95, and
		// C2 is the rest. For example, a 5-byte message gives 101 raw bytes and a 5-byte C2. Sign
		// 1 keeps each integer positive even when its top bit is set.
		v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 0, 32))));
		v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 32, 64))));
		v.add(new DEROctetString(Arrays.copyOfRange(raw, 64, 96)));
		v.add(new DEROctetString(Arrays.copyOfRange(raw, 96, raw.length)));
		return new DERSequence(v).getEncoded(ASN1Encoding.DER);
	}

	/**
	 * @return the raw form C1||C3||C2
	 */
	public byte[] decode(){
		return raw;
	}
}
