/*
 * Provides SM2 encryption, decryption, signing and verification, either with keys the caller
 * passes in or with key pairs stored under an integer index. Indexed pairs are found through
 * getInternalKeyPairs, which checks the static sm2KeyMap cache first and otherwise loads the row
 * through getKeyinfo and caches it. Generating or importing a pair writes the row with saveKeyinfo
 * before the pair is put in the map. Keys reach the Cryption and Signature routines as raw bytes
 * taken out of their DER encodings, and results are encoded again through SM2Cipher or
 * SM2SignatureDer. Every failure is rethrown as a SecurityException that carries only the original
 * message.
 */
package com.garlator.security.algorithm.imple.soft;

import com.garlator.common.util.ResourceUtil;
import com.garlator.security.algorithm.imple.IAsymmAlgorithms;
import com.garlator.security.algorithm.imple.soft.key.Keyinfo;
import com.garlator.security.algorithm.imple.soft.key.SoftKeyinfoDAO;
import com.garlator.security.algorithm.imple.soft.sm2.Constants;
import com.garlator.security.algorithm.imple.soft.sm2.Cryption;
import com.garlator.security.algorithm.imple.soft.sm2.KeyPairExt;
import com.garlator.security.algorithm.imple.soft.sm2.Randoms;
import com.garlator.security.algorithm.imple.soft.sm2.SM2Cipher;
import com.garlator.security.algorithm.imple.soft.sm2.SM2PrivateKey;
import com.garlator.security.algorithm.imple.soft.sm2.SM2PrivateKeyDer;
import com.garlator.security.algorithm.imple.soft.sm2.SM2PublicKey;
import com.garlator.security.algorithm.imple.soft.sm2.SM2PublicKeyDer;
import com.garlator.security.algorithm.imple.soft.sm2.SM2SignatureDer;
import com.garlator.security.algorithm.imple.soft.sm2.Signature;
import com.garlator.security.algorithm.imple.soft.sm2.VerifySignatureDer;
import com.garlator.security.common.util.KeyFromDER;
import com.garlator.security.common.util.RandomTool;

import java.io.FileInputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class SoftSM2 implements IAsymmAlgorithms {
	
	/**
	 * Cache of key pairs by key index, shared by all instances. It is filled on generate, on
	 * import and on first load, and entries are replaced but never removed in this class, so a row
	 * changed in the store by other means is not seen while its pair is cached.
	 */
	private static ConcurrentHashMap<Integer,KeyPair> sm2KeyMap = new ConcurrentHashMap<Integer,KeyPair>();
	
	/**
	 * Read once when the class loads and appended to each row's random key to form the DESede key
	 * for the stored private key, so rows saved under a different value cannot be unwrapped.
	 */
	private static String key_factor = ResourceUtil.getKeyFactor();

	/**
	 * Wraps genExternalKeyPairs: the pair is neither stored nor cached, and a null from the
	 * generator is returned as null.
	 */
	@Override
	public KeyPair generateExternalKeyPairs(int keylength)
			throws SecurityException {
		KeyPair kp = null;
		try{
			kp = genExternalKeyPairs(keylength);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return kp;
	}

	/**
	 * Generates, stores and caches a pair at keyindex, replacing any pair already there, and
	 * returns only its public half; null means the generator gave no public key.
	 */
	@Override
	public PublicKey generateInternalKeyPairs(int keyindex, int keylength)
			throws SecurityException {
		PublicKey pubkey = null;
		KeyPair keypair = null;
		try{
			keypair = genInternalKeyPairs(keyindex,keylength);
			if(keypair == null){
				return null;
			}
			pubkey = keypair.getPublic();
		}catch(Exception e){
			e.printStackTrace();
			throw new SecurityException(e.getMessage());
		}
		return pubkey;
	}

	/**
	 * Takes the raw public key out of its DER encoding, encrypts with a fresh random from Randoms,
	 * then encodes the raw ciphertext through SM2Cipher; both private-key decrypt methods accept
	 * this form.
	 */
	@Override
	public byte[] externalPublicKeyEnc(PublicKey pubkey, byte[] data)
			throws SecurityException {
		byte[] r = null;
		try{
			byte[] pubKey = SM2PublicKeyDer.sm2PubkeyDerDecode(pubkey.getEncoded());
			byte[] bytCryptRand = Randoms.getRandom();
			r = Cryption.sm2Encrypt(data, pubKey, bytCryptRand);
			SM2Cipher sm2Cipher = new SM2Cipher(r);
			r = sm2Cipher.getEncoded();
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return r;
	}

	/**
	 * Reverses externalPublicKeyEnc: SM2Cipher.getInstance parses the encoded ciphertext and
	 * decode() gives back the raw form that Cryption.sm2Decrypt takes.
	 */
	@Override
	public byte[] externalPrivateKeyDec(PrivateKey prikey, byte[] data)
			throws SecurityException {
		byte[] r = null;
		try{
			byte[] pk = SM2PrivateKeyDer.sm2PrivateKeyDerDecode(prikey.getEncoded());
			r = Cryption.sm2Decrypt(SM2Cipher.getInstance(data).decode(), pk);
		}catch(Exception e){
			e.printStackTrace();
			throw new SecurityException(e.getMessage());
		}
		return r;
	}

	/**
	 * Same steps as externalPublicKeyEnc but with the public key at keyindex, which may be loaded
	 * from the store on first use.
	 */
	@Override
	public byte[] internalPublicKeyEnc(int keyindex, int keylength,
			byte[] data) throws SecurityException {
		byte[] r = null;
		KeyPair kp = null;
		try{
			kp = getInternalKeyPairs(keyindex);
			if(kp == null){
				// Thrown inside the try, so the catch below wraps it again with the same message,
				// for example "keyindex 5 is null".
				throw new SecurityException("keyindex "+keyindex+" is null");
			}
			byte[] pubKey = SM2PublicKeyDer.sm2PubkeyDerDecode(kp.getPublic().getEncoded());
			byte[] bytCryptRand = Randoms.getRandom();
			r = Cryption.sm2Encrypt(data, pubKey, bytCryptRand);
			SM2Cipher sm2Cipher = new SM2Cipher(r);
			r = sm2Cipher.getEncoded();
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return r;
	}

	/**
	 * Decrypts the SM2Cipher form with the raw private key at keyindex; an unknown index fails
	 * before any parsing.
	 */
	@Override
	public byte[] internalPrivateKeyDec(int keyindex, int keylength,
			byte[] data) throws SecurityException {
		byte[] r = null;
		KeyPair kp = null;
		try{
			kp = getInternalKeyPairs(keyindex);
			if(kp == null){
				throw new SecurityException("keyindex "+keyindex+" is null");
			}
			byte[] priKey = SM2PrivateKeyDer.sm2PrivateKeyDerDecode(kp.getPrivate().getEncoded());
			r = Cryption.sm2Decrypt(SM2Cipher.getInstance(data).decode(), priKey);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return r;
	}

	/**
	 * Private-key encryption is served by an SM3withSM2 signature at keyindex, so the result is a
	 * DER-encoded signature, not a ciphertext.
	 */
	@Override
	public byte[] internalPrivateKeyEnc(int keyindex, int keylength,
			byte[] data, String mode) throws SecurityException {
		return internalSign("SM3withSM2",keyindex,keylength,data);
	}

	/**
	 * Signs with the raw private key at keyindex, with the GB2312 bytes of Constants.UserID as the
	 * signer ID and a fresh random, then DER-encodes the raw signature.
	 */
	@Override
	public byte[] internalSign(String algtype,int keyindex, int keylength,
			byte[] data) throws SecurityException {
		byte[] result =null;
		KeyPair kp = null;
		Signature signature = new Signature();
		try{
			kp = getInternalKeyPairs(keyindex);
			if(kp == null){
				throw new SecurityException("keyindex "+keyindex+" is null");
			}
			byte[] priKey = SM2PrivateKeyDer.sm2PrivateKeyDerDecode(kp.getPrivate().getEncoded());
			byte[] bytSignRand = Randoms.getRandom();
			result = signature.sm2Sign(data,Constants.UserID.getBytes("GB2312"), priKey, bytSignRand);
			result = SM2SignatureDer.sm2SignatureDerEncode(result);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return result;
	}

	/**
	 * Returns true only when verifySm2SignatureByPubKeyDer returns 0; any other code is printed
	 * and gives false, while a missing key or a thrown error gives SecurityException.
	 */
	@Override
	public boolean internalVerify(String algtype, int keyindex, int keylength, 
			byte[] signdata, byte[] indata) throws SecurityException {
		boolean ret = false;
		KeyPair kp = null;
		VerifySignatureDer signature = new VerifySignatureDer();
		try{
			kp = getInternalKeyPairs(keyindex);
			if(kp == null){
				throw new SecurityException("keyindex "+keyindex+" is null");
			}
			// The whole DER-encoded public key is passed here, unlike the signing side, which
			// passes raw key bytes.
			int iVerifyResult = signature.verifySm2SignatureByPubKeyDer(kp.getPublic().getEncoded(),signdata,indata);
			if(iVerifyResult == 0){
				ret = true;
			}else{
				System.out.println("Verify Result:" + iVerifyResult);
			}
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return ret;
	}

	/**
	 * Same check as internalVerify, with the caller's public key in place of a stored one.
	 */
	@Override
	public boolean externalVerify(String algtype, PublicKey pubkey, byte[] signdata,
			byte[] indata) throws SecurityException {
		boolean ret = false;
		VerifySignatureDer signature = new VerifySignatureDer();
		try{
			int iVerifyResult = signature.verifySm2SignatureByPubKeyDer(pubkey.getEncoded(),signdata,indata);
			if(iVerifyResult == 0){
				ret = true;
			}else{
				System.out.println("Verify Result:" + iVerifyResult);
			}
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return ret;
	}

	/**
	 * Goes through the cache, so the first call for an index may read and unwrap the stored row.
	 */
	@Override
	public PublicKey getPublicKey(int keyindex, int keylength)
			throws SecurityException {
		PublicKey pubkey = null;
		KeyPair kp = null;
		try{
			kp = getInternalKeyPairs(keyindex);
			if(kp == null){
				throw new SecurityException("keyindex "+keyindex+" is null");
			}
			pubkey = kp.getPublic();
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return pubkey;
	}

	/**
	 * Loads the PKCS#12 file, reduces both keys to raw bytes and rebuilds them as SM2PublicKey and
	 * SM2PrivateKey before saving and caching them at keyindex; it returns true or throws, never
	 * false.
	 */
	@Override
	public boolean importInternalKeyPairs(String p12, String pin,
			int keyindex, int keylength) throws SecurityException {
		try{
			KeyPair p12kp = getP12KeyPairs(p12,pin);
			byte[] publicKey = SM2PublicKeyDer.sm2PubkeyDerDecode(p12kp.getPublic().getEncoded());
			byte[] privateKey = SM2PrivateKeyDer.sm2PrivateKeyDerDecode(p12kp.getPrivate().getEncoded());
			// The private key object is built from the public bytes as well as the private ones.
			KeyPair kp = new KeyPair(new SM2PublicKey(publicKey),new SM2PrivateKey(publicKey,privateKey));
			saveKeyinfo("SM2",keyindex,keylength,kp);
			// Cached only after saveKeyinfo returns, so a failed save leaves the map as it was.
			sm2KeyMap.put(new Integer(keyindex), kp);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return true;
	}

	/**
	 * Checks that cert belongs to the pair at keyindex: a fixed test string is signed with the
	 * stored private key and verified with the certificate's public key. getBytes() uses the
	 * platform charset, but the same bytes are used for both signing and verifying.
	 */
	@Override
	public boolean verifyInternalCert(String cert, int keyindex, int keylength)
			throws SecurityException {
		String algtype = "SM3withSM2";
		String data = "thisistest";
		boolean ret = false;
		try{
			byte[] signdata = internalSign(algtype,keyindex,keylength,data.getBytes());
			PublicKey pubkey = KeyFromDER.getPublicKeyFromCert(cert);
			ret = externalVerify(algtype, pubkey, signdata, data.getBytes());
			return ret;
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
	}

	/**
	 * Like internalSign, but the private key comes from the caller's DER encoding.
	 */
	@Override
	public byte[] externalSign(String algtype,PrivateKey prikey, byte[] data)
			throws SecurityException {
		byte[] result =null;
		Signature signature = new Signature();
		try{
			byte[] priKey = SM2PrivateKeyDer.sm2PrivateKeyDerDecode(prikey.getEncoded());
			byte[] bytSignRand = Randoms.getRandom();
			result = signature.sm2Sign(data,Constants.UserID.getBytes("GB2312"), priKey, bytSignRand);
			result = SM2SignatureDer.sm2SignatureDerEncode(result);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return result;
	}
	
	/**
	 * KeyPairExt creates the pair from a fresh random and returns the DER public key; the matching
	 * private key is then read from the same instance, so the two calls must stay in this order on
	 * one object.
	 */
	private KeyPair genExternalKeyPairs(int length) throws SecurityException{
		KeyPair kp = null;
		try{
			
			KeyPairExt keyPair = new KeyPairExt();
			byte[] bytKeyPairRand = Randoms.getRandom();
			
			PublicKey publicKey = keyPair.genSM2KeyPairDer(bytKeyPairRand);
			if(publicKey == null){
				return null;
			}
			PrivateKey privateKey = keyPair.getPrivateKeyDer();
			kp = new KeyPair(publicKey,privateKey);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return kp;
	}
	
	/**
	 * Same generation as genExternalKeyPairs, followed by a save and a cache put.
	 */
	private KeyPair genInternalKeyPairs(int keyindex,int keylength) throws SecurityException {
		KeyPair kp = null;
		try{
			KeyPairExt keyPair = new KeyPairExt();
			byte[] bytKeyPairRand = Randoms.getRandom();
			
			PublicKey publicKey = keyPair.genSM2KeyPairDer(bytKeyPairRand);
			if(publicKey == null){
				return null;
			}
			PrivateKey privateKey = keyPair.getPrivateKeyDer();
			kp = new KeyPair(publicKey,privateKey);
			// If saveKeyinfo throws, the catch rethrows before the put below, so a pair is cached
			// only after a successful save.
			saveKeyinfo("SM2",keyindex,keylength,kp);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		sm2KeyMap.put(new Integer(keyindex), kp);
		return kp;
	}
	
	/**
	 * Keeps a key pair in the key store at keyindex: the private key is wrapped with DESede
	 * under a new random key and the key.factor setting.
	 */
	static void saveKeyinfo(String keyalg,int keyindex,int keylength,KeyPair kp) throws SecurityException {
		SoftKeyinfoDAO dao = SoftKeyinfoDAO.getInstance();
		try{
			String publickey = new String(Base64.encode(kp.getPublic().getEncoded()));
			// A new 16-character key for every save; it is kept in the row, and only with
			// key_factor appended does it form the DESede key.
			String key = RandomTool.generateRandomAlphanumeric(16);
			String enckey = key+key_factor;
			// Only the private key is wrapped; the public key is stored as plain Base64 of its
			// encoding.
			byte[] encdata = new SoftDESede().cryptionEcbPadding(kp.getPrivate().getEncoded(), enckey.getBytes());
			String privatekey = new String(Base64.encode(encdata));
			boolean ret = false;
			// A row with the same index and algorithm is overwritten in place; otherwise a new row
			// is added. A false result from the DAO becomes "save or update keyinfo error".
			Keyinfo keyinfo = dao.getKeyinfo(keyindex, keyalg);
			if(keyinfo != null){
				keyinfo.setKeylength(keylength);
				keyinfo.setPublickey(publickey);
				keyinfo.setPrivatekey(privatekey);
				keyinfo.setKey(key);
				ret = dao.updateKeyinfo(keyinfo);
			}else{
				keyinfo = new Keyinfo();
				keyinfo.setKeyalg(keyalg);
				keyinfo.setKeyindex(keyindex);
				keyinfo.setKeylength(keylength);
				keyinfo.setPublickey(publickey);
				keyinfo.setPrivatekey(privatekey);
				keyinfo.setKey(key);
				ret = dao.addKeyinfo(keyinfo);
			}
			if(!ret){
				throw new SecurityException("save or update keyinfo error");
			}
			
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
	}
	
	/**
	 * Returns the cached pair, or else builds one from the stored row and caches it; returns null
	 * when no row exists for the index.
	 */
	private KeyPair getInternalKeyPairs(int keyindex) {
		KeyPair kp = sm2KeyMap.get(new Integer(keyindex));
		if(kp != null){
			return kp;
		}
		try{
			Keyinfo keyinfo = getKeyinfo(keyindex, "SM2");
			if(keyinfo != null){
				String publickey = keyinfo.getPublickey();
				String privatekey = keyinfo.getPrivatekey();
				PublicKey pubkey = KeyFromDER.getSM2PublicKey(publickey);
				// getKeyinfo has already replaced privatekey with Base64 of the unwrapped bytes,
				// so this is not the stored ciphertext.
				PrivateKey prikey = KeyFromDER.getSM2PrivateKey(publickey,privatekey);
				kp = new KeyPair(pubkey,prikey);
				sm2KeyMap.put(new Integer(keyindex), kp);
			}
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return kp;
	}
	
	/**
	 * The row of keyalg at keyindex, or null; its private key unwrapped, as Base64 of the PKCS#8 bytes.
	 */
	static Keyinfo getKeyinfo(int keyindex,String keyalg) throws SecurityException {
		SoftKeyinfoDAO dao = SoftKeyinfoDAO.getInstance();
		Keyinfo keyinfo = dao.getKeyinfo(keyindex, keyalg);
		if(keyinfo != null){
			String encdata = keyinfo.getPrivatekey();
			// Must match the key that saveKeyinfo built: the row's own key followed by key_factor.
			String enckey = keyinfo.getKey()+key_factor;
			byte[] ret = new SoftDESede().decryptEcbPadding(Base64.decode(encdata), enckey.getBytes());
			// Only the returned object changes; the stored row keeps the wrapped form.
			keyinfo.setPrivatekey(new String(Base64.encode(ret)));
		}
		return keyinfo;
	}
	
	/**
	 * The first private key of a PKCS#12 file, with the public key of its certificate.
	 */
	static KeyPair getP12KeyPairs(String p12,String pin) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
		FileInputStream in = new FileInputStream(p12);
		try{
			ks.load(in, pin.toCharArray());
		}finally{
			in.close();
		}
		Enumeration<String> aliases = ks.aliases();
		// Aliases are walked in keystore order and the first key entry wins; entries that hold
		// only certificates are skipped, and the same PIN unlocks both the file and the key.
		while(aliases.hasMoreElements()){
			String alias = aliases.nextElement();
			if(ks.isKeyEntry(alias)){
				return new KeyPair(ks.getCertificate(alias).getPublicKey(),(PrivateKey)ks.getKey(alias, pin.toCharArray()));
			}
		}
		throw new SecurityException("no private key in "+p12);
	}

}
