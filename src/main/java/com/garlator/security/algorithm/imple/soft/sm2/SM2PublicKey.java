/*
 * Presents a raw SM2 point as a JCA PublicKey. Its DER is built on each getEncoded call from a
 * copy of X||Y, with 04 prepended as the content of the bit string.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.util.Arrays;

/**
 * SM2 public key from its raw form X||Y (64 bytes); encoded as X.509 SubjectPublicKeyInfo.
 */
public class SM2PublicKey implements PublicKey {

	private static final long serialVersionUID = 1L;

	private byte[] xy;

	public SM2PublicKey(byte[] xy){
		this.xy = Arrays.clone(xy);
	}

	public String getAlgorithm(){
		return "SM2";
	}

	public String getFormat(){
		return "X.509";
	}

	public byte[] getEncoded(){
		try{
			return new SubjectPublicKeyInfo(Constants.algId, Arrays.prepend(xy, (byte)0x04)).getEncoded(ASN1Encoding.DER);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
	}
}
