/*
 * Wraps raw SM2 key material as a JCA PrivateKey so it can pass through the interfaces that take a
 * PrivateKey. The bytes are copied in at construction and encoded only when getEncoded is called.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import java.math.BigInteger;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.sec.ECPrivateKey;
import org.bouncycastle.util.Arrays;

/**
 * SM2 private key from the raw public key X||Y and d; encoded as PKCS#8 PrivateKeyInfo
 * holding a SEC1 ECPrivateKey.
 */
public class SM2PrivateKey implements PrivateKey {

	private static final long serialVersionUID = 1L;

	private byte[] xy;
	private byte[] d;

	public SM2PrivateKey(byte[] xy, byte[] d){
		this.xy = Arrays.clone(xy);
		this.d = Arrays.clone(d);
	}

	public String getAlgorithm(){
		return "SM2";
	}

	public String getFormat(){
		return "PKCS#8";
	}

	public byte[] getEncoded(){
		try{
			// An order length of 256 bits makes d encode as 32 bytes. The public point is carried
			// with its 04 marker, and no parameters are set here because algId names the curve.
			ECPrivateKey key = new ECPrivateKey(256, new BigInteger(1, d), new DERBitString(Arrays.prepend(xy, (byte)0x04)), null);
			return new PrivateKeyInfo(Constants.algId, key).getEncoded(ASN1Encoding.DER);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
	}
}
