/*
 * Declares asymmetric operations in two families. The external methods work on key objects that
 * the caller supplies, such as the KeyPair from generateExternalKeyPairs. The internal methods
 * name a stored key pair by keyIndex plus keyLength instead of passing the key. Signing and
 * verifying also take a signMethod string that names the signature scheme. Every method declares
 * SecurityException for failure.
 */
package com.garlator.security.algorithm.imple;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

public interface IAsymmAlgorithms {
	
	public KeyPair generateExternalKeyPairs(int keyLength) throws  SecurityException;
	
	/**
	 * Only the public half is returned to the caller; the other internal methods take the same
	 * keyIndex and keyLength to use the pair.
	 */
	public PublicKey generateInternalKeyPairs(int keyIndex,int keyLength) throws SecurityException;
	
	public boolean importInternalKeyPairs(String certFileName,String certPwd,int keyIndex,int keyLength) throws SecurityException ;
	
	public boolean verifyInternalCert(String certData,int keyIndex,int keyLength) throws SecurityException ;
	
	/**
	 * 外部公钥加密
	 * @param pubKey
	 * @param data
	 * @return
	 */
	public byte[] externalPublicKeyEnc(PublicKey pubKey,byte[] data) throws SecurityException;
	
	
	public byte[] externalPrivateKeyDec(PrivateKey privKey,byte[] data) throws SecurityException;
	
	/**
	 * 内部公钥加密
	 * @param keyIndex
	 * @param keyLength
	 * @param data
	 * @return
	 */
	public byte[] internalPublicKeyEnc(int keyIndex,int keyLength,byte[] data) throws SecurityException ;
	
	public byte[] internalPrivateKeyDec(int keyIndex,int keyLength,byte[] data) throws SecurityException;
	
	
	/**
	 * 内部私钥加签
	 * @param keyIndex
	 * @param keyLength
	 * @param data
	 * @param password
	 * @return
	 */
	
	public byte[] internalPrivateKeyEnc(int keyIndex,int keyLength,byte[] data,String password) throws SecurityException;
	
	public byte[] externalSign(String signMethod,PrivateKey privKey,byte[] data) throws SecurityException;
	
	
	/**
	 * signData is the signature and data is the signed content; the boolean carries the
	 * verification outcome.
	 */
	public boolean externalVerify(String signMethod,PublicKey pubKey,byte[] signData,byte[] data) throws SecurityException;

	
	public byte[] internalSign(String signMethod,int keyIndex,int keyLength,byte[] data) throws SecurityException ;
	
	
	public boolean internalVerify(String signMethod,int keyIndex,int keyLength,byte[] signData,byte[] data) throws SecurityException ;

	
	/**
	 * 得到内部公钥
	 * @param keyIndex
	 * @param keyLength
	 * @return
	 */
	public PublicKey getPublicKey(int keyIndex,int keyLength) throws SecurityException;
	
}
