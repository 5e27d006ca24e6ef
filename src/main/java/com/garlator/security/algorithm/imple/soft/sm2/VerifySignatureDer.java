/*
 * Decodes the key to X||Y, rebuilds the curve point, and lets SM2Signer read the DER r and s with
 * its default encoding.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.SM2Signer;

/**
 * Checks a DER SM2 signature with the default user ID.
 */
public class VerifySignatureDer {

	/**
	 * @param pubKeyDer X.509 SubjectPublicKeyInfo of the SM2 public key
	 * @param signDer   SEQUENCE { INTEGER r, INTEGER s }
	 * @param data      the signed message
	 * @return 0 when the signature is valid, else 1
	 */
	public int verifySm2SignatureByPubKeyDer(byte[] pubKeyDer, byte[] signDer, byte[] data) throws Exception {
		byte[] xy = SM2PublicKeyDer.sm2PubkeyDerDecode(pubKeyDer);
		SM2Signer signer = new SM2Signer();
		ECPublicKeyParameters key = new ECPublicKeyParameters(Constants.getPoint(xy), Constants.domain);
		// The ID bytes must equal those used when signing. For this ID, made only of digits, the
		// GB2312 bytes are the same as the ASCII bytes.
		signer.init(false, new ParametersWithID(key, Constants.UserID.getBytes("GB2312")));
		signer.update(data, 0, data.length);
		// A public key that does not decode to a curve point throws instead of returning 1.
		return signer.verifySignature(signDer) ? 0 : 1;
	}
}
