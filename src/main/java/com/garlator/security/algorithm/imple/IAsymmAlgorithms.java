package com.garlator.security.algorithm.imple;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

public interface IAsymmAlgorithms {
	
	public KeyPair generateExternalKeyPairs(int keyLength) throws  SecurityException;
	
	public PublicKey generateInternalKeyPairs(int keyUsage,int keyInfoType) throws SecurityException;
	
	public boolean importInternalKeyPairs(String certFileName,String certPwd,int keyUsage,int keyInfoType) throws SecurityException ;
	
	public boolean verifyInternalCert(String certData,int keyUsage,int keyInfoType) throws SecurityException ;
	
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
	 * @param keyUsage
	 * @param keyInfoType
	 * @param data
	 * @return
	 */
	public byte[] internalPublicKeyEnc(int keyUsage,int keyInfoType,byte[] data) throws SecurityException ;
	
	public byte[] internalPrivateKeyDec(int keyUsage,int keyInfoType,byte[] data) throws SecurityException;
	
	
	/**
	 * 内部私钥加签
	 * @param keyUsage
	 * @param keyInfoType
	 * @param data
	 * @param password
	 * @return
	 */
	
	public byte[] internalPrivateKeyEnc(int keyUsage,int keyInfoType,byte[] data,String password) throws SecurityException;
	
	public byte[] externalSign(String signMethod,PrivateKey privKey,byte[] data) throws SecurityException;
	
	
	public boolean externalVerify(String signMethod,PublicKey pubKey,byte[] data,byte[] signData) throws SecurityException;

	
	public byte[] internalSign(String signMethod,int keyUsage,int keyInfoType,byte[] data) throws SecurityException ;
	
	
	public boolean internalVerify(String signMethod,int keyUsage,int keyInfoType,byte[] data,byte[] signData) throws SecurityException ;

	
	/**
	 * 得到内部公钥
	 * @param keyUsage
	 * @param keyInfoType
	 * @return
	 */
	public PublicKey getPublicKey(int keyUsage,int keyInfoType) throws SecurityException;
	
}
