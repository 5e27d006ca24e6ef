/*
 * Turns encoded key material into Java key objects. Base64 PKCS#8 or X.509 text becomes an RSA key
 * through the JDK KeyFactory, Base64 SM2 keys become SM2PrivateKey or SM2PublicKey, and
 * certificates in Base64, PEM or DER form yield their public key. The certificate path parses the
 * ASN.1 Certificate with Bouncy Castle and reads its SubjectPublicKeyInfo. It asks
 * SignatureAlgorithmConvert for the algorithm name, then branches on "RSA" or "SM2", handing RSA
 * to getRSAPublicKeyFormSPK. All methods are static; the only outside state they touch is a read
 * of Algorithms.provider.
 */
package com.garlator.security.common.util;

import com.garlator.security.algorithm.Algorithms;
import com.garlator.security.algorithm.imple.soft.sm2.SM2PrivateKey;
import com.garlator.security.algorithm.imple.soft.sm2.SM2PrivateKeyDer;
import com.garlator.security.algorithm.imple.soft.sm2.SM2PublicKey;
import com.garlator.security.algorithm.imple.soft.sm2.SM2PublicKeyDer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.util.encoders.Base64;

public class KeyFromDER {

	/**
	 * Expects the Base64 text of a PKCS#8 PrivateKeyInfo, decoded straight into the key spec.
	 */
	public static RSAPrivateKey getRSAPrivateKey(String key)
			 {
		// A rejected algorithm or key spec throws SecurityException. Malformed Base64 is not caught.
		RSAPrivateKey prikey = null;
		try {

			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64.decode(key));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			prikey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);

		} catch (NoSuchAlgorithmException e) {
			throw new SecurityException(e.getMessage());
		} catch (InvalidKeySpecException e) {
			throw new SecurityException(e.getMessage());
		}

		return prikey;
	}

	/**
	 * Public-key counterpart of getRSAPrivateKey: the text must be Base64 of an X.509
	 * SubjectPublicKeyInfo, and both checked exceptions become SecurityException carrying only the
	 * message.
	 */
	public static RSAPublicKey getRSAPublicKey(String key)
			 {
		RSAPublicKey pubkey = null;
		try {

			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
					Base64.decode(key));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			pubkey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

		} catch (NoSuchAlgorithmException e) {
			throw new SecurityException(e.getMessage());
		} catch (InvalidKeySpecException e) {
			throw new SecurityException(e.getMessage());
		}

		return pubkey;
	}

	/**
	 * SM2PrivateKey is built from the public and private values together, so both are required.
	 * Each argument is Base64 of a DER structure, unwrapped by the matching SM2 DER decoder.
	 */
	public static SM2PrivateKey getSM2PrivateKey(String pubKey, String priKey) {
		byte[] privateKey = SM2PrivateKeyDer.sm2PrivateKeyDerDecode(Base64
				.decode(priKey));
		byte[] publicKey = SM2PublicKeyDer.sm2PubkeyDerDecode(Base64
				.decode(pubKey));

		SM2PrivateKey prikey = new SM2PrivateKey(publicKey, privateKey);
		return prikey;
	}

	public static PublicKey getSM2PublicKey(String key) {

		byte[] publicKey = Base64.decode(key);
		// A raw SM2 public key is the 32-byte X followed by the 32-byte Y coordinate, so 64
		// decoded bytes are used as they are.
		if (publicKey.length != 64)// 长度不等于64，认为是传的der编码后的
		{
			publicKey = SM2PublicKeyDer.sm2PubkeyDerDecode(publicKey);
		}
		PublicKey pubkey = new SM2PublicKey(publicKey);
		return pubkey;
	}

	/**
	 * @param cert	Base64编码的PEM格式 或Base64编码的DER格式
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 * @throws CertificateException
	 * @throws NoSuchProviderException
	 */
	public static PublicKey getPublicKeyFromCert(String cert) throws NoSuchAlgorithmException,
			IOException, CertificateException, NoSuchProviderException {

		PublicKey pubkey = null;

		// Certificate and certificate-request armor is removed along with all line breaks, leaving
		// bare Base64. The BEGINCERTIFICATE patterns cover armor written without the space. None
		// of the patterns holds a regex metacharacter, so replaceAll acts as plain text
		// replacement.
		cert = cert.replaceAll("-----BEGIN NEW CERTIFICATE REQUEST-----", "");
		cert = cert.replaceAll("-----END NEW CERTIFICATE REQUEST-----", "");
		cert = cert.replaceAll("(\r\n|\r|\n|\n\r)", "");
		cert = cert.replaceAll("-----BEGIN CERTIFICATE-----", "");
		cert = cert.replaceAll("-----END CERTIFICATE-----", "");
		cert = cert.replaceAll("-----BEGIN CERTIFICATE REQUEST-----", "");
		cert = cert.replaceAll("-----END CERTIFICATE REQUEST-----", "");
		cert = cert.replaceAll("-----BEGINCERTIFICATE-----", "");
		cert = cert.replaceAll("-----ENDCERTIFICATE-----", "");

		ByteArrayInputStream bais = new ByteArrayInputStream(Base64
				.decode(cert));
		ASN1InputStream is = new ASN1InputStream(bais);
		// Only the first ASN.1 object is read, and any bytes after it are ignored.
		ASN1Sequence seq = ASN1Sequence.getInstance(is.readObject());
		Certificate certificate = Certificate.getInstance(seq);
		SubjectPublicKeyInfo subjectPublicKeyInfo = certificate
				.getSubjectPublicKeyInfo();
		// Any name other than RSA or SM2 skips both branches, and the method returns null.
		String alg = SignatureAlgorithmConvert.getAlgByIdentify(subjectPublicKeyInfo
				.getAlgorithm());
		if (alg.equals("RSA")) {
			pubkey = getRSAPublicKeyFormSPK(subjectPublicKeyInfo);
		} else if (alg.equals("SM2")) {
			// SM2 keys are built only when the provider is SOFT; for any other provider the method
			// returns null.
			if (Algorithms.provider.equals("SOFT")) {
				byte[] publicKey_XY = new byte[64];
				byte[] pk = subjectPublicKeyInfo.getPublicKeyData().getBytes();
				// Skips the first byte of the key bits, which is the format byte of an
				// uncompressed EC point, and copies the rest into the 64-byte X||Y buffer; a
				// 65-byte key fills it exactly.
				for (int i = 0; i < pk.length-1; i++) {
					publicKey_XY[i] = pk[i + 1];
				}
				pubkey = new SM2PublicKey(publicKey_XY);
			}
		}

		return pubkey;
	}
	
	
	/**
	 * 根据证书的DER编码获取公钥
	 * @param cert
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 * @throws CertificateException
	 * @throws NoSuchProviderException
	 */
	public static PublicKey getPublicKeyFromCert(byte[] cert) throws NoSuchAlgorithmException,
			IOException, CertificateException, NoSuchProviderException {

		// Same extraction as the String overload, but on raw DER bytes with no Base64 decoding or
		// armor stripping.
		PublicKey pubkey = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(cert);
		ASN1InputStream is = new ASN1InputStream(bais);
		ASN1Sequence seq = ASN1Sequence.getInstance(is.readObject());
		Certificate certificate = Certificate.getInstance(seq);
		SubjectPublicKeyInfo subjectPublicKeyInfo = certificate
				.getSubjectPublicKeyInfo();
		String alg = SignatureAlgorithmConvert.getAlgByIdentify(subjectPublicKeyInfo
				.getAlgorithm());
		if (alg.equals("RSA")) {
			pubkey = getRSAPublicKeyFormSPK(subjectPublicKeyInfo);
		} else if (alg.equals("SM2")) {
			if (Algorithms.provider.equals("SOFT")) {
				byte[] publicKey_XY = new byte[64];
				byte[] pk = subjectPublicKeyInfo.getPublicKeyData().getBytes();
				for (int i = 0; i < pk.length-1; i++) {
					publicKey_XY[i] = pk[i + 1];
				}
				pubkey = new SM2PublicKey(publicKey_XY);
			}
		}

		return pubkey;
	}

	/**
	 * The key bits of an RSA SubjectPublicKeyInfo are a SEQUENCE of the modulus and then the
	 * public exponent, read as items 0 and 1 and rebuilt into an RSAPublicKeySpec. Any failure, a
	 * failed cast included, is printed and rethrown as SecurityException with only its message.
	 */
	public static PublicKey getRSAPublicKeyFormSPK(SubjectPublicKeyInfo info) throws SecurityException {

		RSAPublicKey pubkey = null;
		try {
			ASN1Sequence seq = (ASN1Sequence) info.parsePublicKey();
			ASN1Integer dermod = ASN1Integer.getInstance(seq.getObjectAt(0));
			BigInteger mod = dermod.getValue();

			ASN1Integer derexp = ASN1Integer.getInstance(seq.getObjectAt(1));
			BigInteger exp = derexp.getValue();
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(mod, exp);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			pubkey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SecurityException(e.getMessage());
		}
		return pubkey;
	}
}
