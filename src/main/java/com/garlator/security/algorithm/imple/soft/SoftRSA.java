/*
 * Performs RSA key generation and PKCS#1 v1.5 encryption and signing through the installed JCA
 * providers, and SM3withRSA through Bouncy Castle's RSADigestSigner. Internal keys are addressed
 * by an index. Generation and import write each pair to the key store through SoftSM2 and also
 * into the static rsaKeyMap. Every internal operation gets its pair from getInternalKeyPairs,
 * which checks the map first and otherwise loads and decodes the stored Keyinfo. Entries are never
 * removed from the map, so a change made to the store by other means is not seen for an index that
 * is already cached. Failures are rethrown as SecurityException, keeping only the message.
 */
package com.garlator.security.algorithm.imple.soft;

import com.garlator.security.algorithm.imple.IAsymmAlgorithms;
import com.garlator.security.algorithm.imple.soft.key.Keyinfo;
import com.garlator.security.common.constant.AlgorithmConstant;
import com.garlator.security.common.util.KeyFromDER;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.signers.RSADigestSigner;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SoftRSA implements IAsymmAlgorithms {
	
	/**
	 * Cache of RSA key pairs by key index, shared by all instances. It is filled on generate, on
	 * import and on the first load from the store, and the concurrent map lets threads read and
	 * fill it together.
	 */
	private static ConcurrentHashMap<Integer,KeyPair> rsaKeyMap = new ConcurrentHashMap<Integer,KeyPair>();
	
	// MD4withRSA, which the JDK lacks
	private static Provider bc = new BouncyCastleProvider();
	
	/**
	 * PKCS#1 v1.5 padding limits each call's input to the key size in bytes minus 11. For example,
	 * a 1024-bit key takes at most 117 bytes. Longer data fails in doFinal and surfaces as a
	 * SecurityException.
	 */
	private static String transformation = "RSA/ECB/PKCS1Padding";

	@Override
	public KeyPair generateExternalKeyPairs(int keylength)
			throws SecurityException {
		KeyPair kp = null;
		try{
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
			// keylength is the modulus size in bits. A value the provider rejects makes initialize
			// throw, and the caller then sees a SecurityException.
			kpg.initialize(keylength);
			kp = kpg.generateKeyPair();
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return kp;
	}

	@Override
	public PublicKey generateInternalKeyPairs(int keyindex, int keylength)
			throws SecurityException {
		KeyPair kp = generateExternalKeyPairs(keylength);
		// The pair is stored before it is cached, so if saveKeyinfo throws, the pair is neither
		// cached nor returned.
		SoftSM2.saveKeyinfo("RSA",keyindex,keylength,kp);
		rsaKeyMap.put(new Integer(keyindex), kp);
		return kp.getPublic();
	}

	@Override
	public boolean importInternalKeyPairs(String p12, String password,
			int keyindex, int keylength) throws SecurityException {
		try{
			KeyPair kp = SoftSM2.getP12KeyPairs(p12,password);
			// The stored keylength is the argument as given, not a value read from the imported
			// pair.
			SoftSM2.saveKeyinfo("RSA",keyindex,keylength,kp);
			rsaKeyMap.put(new Integer(keyindex), kp);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return true;
	}

	@Override
	public boolean verifyInternalCert(String cert, int keyindex, int keylength)
			throws SecurityException {
		// Checks that the stored private key belongs to the certificate. It signs fixed bytes with
		// the internal key and verifies them with the certificate's public key. A false result
		// means the two keys do not match.
		String algtype = AlgorithmConstant.SIGN_ALG_SHA256withRSA;
		byte[] data = "thisistest".getBytes();
		try{
			byte[] signdata = internalSign(algtype,keyindex,keylength,data);
			return externalVerify(algtype, KeyFromDER.getPublicKeyFromCert(cert), signdata, data);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
	}

	@Override
	public byte[] externalPublicKeyEnc(PublicKey pubkey, byte[] data)
			throws SecurityException {
		return cryption(Cipher.ENCRYPT_MODE, pubkey, data);
	}

	@Override
	public byte[] externalPrivateKeyDec(PrivateKey prikey, byte[] data)
			throws SecurityException {
		return cryption(Cipher.DECRYPT_MODE, prikey, data);
	}

	@Override
	public byte[] internalPublicKeyEnc(int keyindex, int keylength,
			byte[] data) throws SecurityException {
		return cryption(Cipher.ENCRYPT_MODE, getInternalKeyPairs(keyindex).getPublic(), data);
	}

	@Override
	public byte[] internalPrivateKeyDec(int keyindex, int keylength,
			byte[] data) throws SecurityException {
		return cryption(Cipher.DECRYPT_MODE, getInternalKeyPairs(keyindex).getPrivate(), data);
	}

	@Override
	public byte[] internalPrivateKeyEnc(int keyindex, int keylength,
			byte[] data, String password) throws SecurityException {
		return cryption(Cipher.ENCRYPT_MODE, getInternalKeyPairs(keyindex).getPrivate(), data);
	}

	@Override
	public byte[] externalSign(String algtype, PrivateKey prikey, byte[] data)
			throws SecurityException {
		byte[] result = null;
		try{
			// SM3withRSA bypasses the JCA Signature class. RSADigestSigner hashes the data with
			// SM3, wraps the digest in a DigestInfo that carries the SM3 OID, and applies the RSA
			// private-key operation. The key is rebuilt from its DER encoding.
			if(algtype.equals(AlgorithmConstant.SIGN_ALG_SM3withRSA)){
				RSADigestSigner signer = new RSADigestSigner(new SM3Digest(), GMObjectIdentifiers.sm3);
				signer.init(true, PrivateKeyFactory.createKey(prikey.getEncoded()));
				signer.update(data, 0, data.length);
				return signer.generateSignature();
			}
			// Every other name goes to the JCA. An unknown name makes getInstance throw, which the
			// caller sees as a SecurityException.
			Signature signature = getSignature(algtype);
			signature.initSign(prikey);
			signature.update(data);
			result = signature.sign();
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return result;
	}

	@Override
	public boolean externalVerify(String algtype, PublicKey pubkey, byte[] signdata,
			byte[] indata) throws SecurityException {
		boolean ret = false;
		try{
			// This branch has to mirror the SM3withRSA branch in externalSign, or signatures made
			// there will not verify here.
			if(algtype.equals(AlgorithmConstant.SIGN_ALG_SM3withRSA)){
				RSADigestSigner signer = new RSADigestSigner(new SM3Digest(), GMObjectIdentifiers.sm3);
				signer.init(false, PublicKeyFactory.createKey(pubkey.getEncoded()));
				signer.update(indata, 0, indata.length);
				return signer.verifySignature(signdata);
			}
			Signature signature = getSignature(algtype);
			signature.initVerify(pubkey);
			signature.update(indata);
			ret = signature.verify(signdata);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return ret;
	}

	@Override
	public byte[] internalSign(String algtype, int keyindex, int keylength,
			byte[] data) throws SecurityException {
		return externalSign(algtype, getInternalKeyPairs(keyindex).getPrivate(), data);
	}

	@Override
	public boolean internalVerify(String algtype, int keyindex, int keylength,
			byte[] signdata, byte[] indata) throws SecurityException {
		return externalVerify(algtype, getInternalKeyPairs(keyindex).getPublic(), signdata, indata);
	}

	@Override
	public PublicKey getPublicKey(int keyindex, int keylength)
			throws SecurityException {
		return getInternalKeyPairs(keyindex).getPublic();
	}
	
	private Signature getSignature(String algtype) throws Exception {
		// Only MD4withRSA uses the Bouncy Castle provider instance. Every other name is resolved
		// by the installed providers in their preference order.
		if(algtype.equals(AlgorithmConstant.SIGN_ALG_MD4withRSA)){
			return Signature.getInstance(algtype, bc);
		}
		return Signature.getInstance(algtype);
	}
	
	private byte[] cryption(int mode, Key key, byte[] data) throws SecurityException {
		byte[] r = null;
		try{
			// A new Cipher is created on each call, so no cipher state is shared between calls or
			// threads.
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(mode, key);
			r = cipher.doFinal(data);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return r;
	}
	
	/**
	 * Looks in the cache first, then in the key store under algorithm "RSA". The decoded pair is
	 * cached, so the store is read at most once per index. Only the index selects the key; the
	 * callers' keylength arguments play no part. A missing row throws a SecurityException that
	 * names the index.
	 */
	private KeyPair getInternalKeyPairs(int keyindex) throws SecurityException {
		KeyPair kp = rsaKeyMap.get(new Integer(keyindex));
		if(kp != null){
			return kp;
		}
		Keyinfo keyinfo = SoftSM2.getKeyinfo(keyindex, "RSA");
		if(keyinfo == null){
			throw new SecurityException("keyindex "+keyindex+" is null");
		}
		PublicKey pubkey = KeyFromDER.getRSAPublicKey(keyinfo.getPublickey());
		PrivateKey prikey = KeyFromDER.getRSAPrivateKey(keyinfo.getPrivatekey());
		kp = new KeyPair(pubkey,prikey);
		rsaKeyMap.put(new Integer(keyindex), kp);
		return kp;
	}

}
