/*
 * Runs one message through SM3 hashing, SM4-CBC encryption and decryption, and SM2 signing,
 * verification, encryption and decryption, using the implementations that the Algorithms factories
 * return for the configured provider. Each result is printed in hex, and each decrypted result is
 * printed as text so it can be compared with the input.
 */
import com.garlator.security.algorithm.Algorithms;
import com.garlator.security.algorithm.imple.IAsymmAlgorithms;
import com.garlator.security.algorithm.imple.ISymmAlgorithms;

import java.security.KeyPair;

import org.bouncycastle.util.encoders.Hex;

/**
 * Goes through the factories of Algorithms with the provider of key.properties.
 */
public class Example {

	public static void main(String[] args) {
		byte[] data = "hello, Security".getBytes();

		byte[] digest = Algorithms.getDigestAlgotithms(Algorithms.provider).getIHash().sm3Digest(data);
		System.out.println("SM3: " + Hex.toHexString(digest));

		ISymmAlgorithms sm4 = Algorithms.getSymmAlgorithms(Algorithms.provider).getSM4Algorithms();
		byte[] key = sm4.getSecretKey(128);
		// The IV comes from the same random key call as the key itself, and decryptCbcPadding must
		// be given this same key and IV.
		byte[] iv = sm4.getSecretKey(128);
		byte[] enc = sm4.cryptionCbcPadding(data, key, iv);
		System.out.println("SM4 CBC: " + Hex.toHexString(enc) + " -> " + new String(sm4.decryptCbcPadding(enc, key, iv)));

		IAsymmAlgorithms sm2 = Algorithms.getAsymmAlgorithms(Algorithms.provider).getSM2Algorithms();
		KeyPair kp = sm2.generateExternalKeyPairs(256);
		byte[] sign = sm2.externalSign("SM3withSM2", kp.getPrivate(), data);
		System.out.println("SM2 signature: " + Hex.toHexString(sign));
		System.out.println("SM2 verify: " + sm2.externalVerify("SM3withSM2", kp.getPublic(), sign, data));
		byte[] cipher = sm2.externalPublicKeyEnc(kp.getPublic(), data);
		System.out.println("SM2 cipher text: " + Hex.toHexString(cipher));
		System.out.println("SM2 decrypt: " + new String(sm2.externalPrivateKeyDec(kp.getPrivate(), cipher)));
	}
}
