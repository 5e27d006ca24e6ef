/*
 * Shares the sm2p256v1 domain and the SM2 algorithm identifier across the package, and turns raw
 * 64-byte public keys into curve points.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.Arrays;

/**
 * SM2 constants: the default user ID and the curve sm2p256v1.
 */
public class Constants {

	public static final String UserID = "1234567812345678";

	static final ECDomainParameters domain = new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1"));

	// id-ecPublicKey with the parameters sm2p256v1, for the public and the private key DER
	static final AlgorithmIdentifier algId = new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1);

	// the point of a raw public key X||Y (32 bytes each)
	static ECPoint getPoint(byte[] xy){
		// Prepends 04 to mark an uncompressed point. decodePoint throws if the 64 bytes do not
		// form a point on the curve.
		return domain.getCurve().decodePoint(Arrays.prepend(xy, (byte)0x04));
	}
}
