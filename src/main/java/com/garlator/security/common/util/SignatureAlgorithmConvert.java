/*
 * Maps an AlgorithmIdentifier to a key-algorithm name by its OID. rsaEncryption gives RSA, and SM2
 * is recognised either by its own OID or as the EC OID with SM2 parameters.
 */
package com.garlator.security.common.util;

import com.garlator.security.common.constant.AlgorithmConstant;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * Names the key algorithm of an algorithm identifier.
 */
public class SignatureAlgorithmConvert {

	/**
	 * @return "RSA", "SM2", or the OID of any other algorithm
	 */
	public static String getAlgByIdentify(AlgorithmIdentifier identify) {
		String oid = identify.getAlgorithm().getId();
		ASN1Encodable param = identify.getParameters();
		if (oid.equals(PKCSObjectIdentifiers.rsaEncryption.getId())) {
			return "RSA";
		}
		if (oid.equals(AlgorithmConstant.sm2_oid)
				|| (oid.equals(AlgorithmConstant.ecc_oid) && param != null && AlgorithmConstant.sm2_oid.equals(param.toString()))) {
			return "SM2";
		}
		return oid;
	}
}
