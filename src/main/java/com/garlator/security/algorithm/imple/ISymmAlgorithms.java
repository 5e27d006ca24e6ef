/*
 * Declares a symmetric cipher as a key generator plus encrypt and decrypt methods for each mode
 * and padding pair: ECB, CBC, CFB and OFB, each with or without padding. The cryption methods
 * encrypt and the decrypt methods reverse them; in the decrypt methods originalData is the
 * ciphertext. ECB methods take no IV, while the others take one. A decrypt call must use the same
 * mode, padding, key and IV as the encryption that produced its input.
 */
package com.garlator.security.algorithm.imple;

public interface ISymmAlgorithms {
	/**
	 * 产生密钥
	 * @param keyBits 密钥长度   
	 * @return 密钥
	 * @exception SecurityException 加密失败
	 */
	
	public byte[] getSecretKey(int keyBits)
			throws SecurityException;
	
	public byte[] cryptionEcbPadding(byte[] originalData, byte[] secretKey)
			throws SecurityException ;
	
	/**
	 * The NoPadding variants leave padding to the caller, so in SoftAES the ECB and CBC data must
	 * be a whole number of 16-byte blocks.
	 */
	public byte[] cryptionEcbNoPadding(byte[] originalData,
			byte[] secretKey) throws SecurityException;
	
	public byte[] cryptionCbcPadding(byte[] originalData,
			byte[] secretKey,byte[] iv) throws SecurityException;
	
	
	public byte[] cryptionCbcNoPadding(byte[] originalData, byte[] secretKey, byte[] iv)
			throws SecurityException ;
	
	public byte[] cryptionCfbPadding(byte[] originalData, byte[] secretKey,byte[] iv) throws SecurityException;
	
	public byte[] cryptionCfbNoPadding(byte[] originalData, byte[] secretKey, byte[] iv)
			throws SecurityException ;

	public byte[] cryptionOfbPadding(byte[] originalData, byte[] secretKey, byte[] iv)
			throws SecurityException ;
	
	public byte[] cryptionOfbNoPadding(byte[] originalData, byte[] secretKey, byte[] iv)
			throws SecurityException;

	public byte[] decryptEcbPadding(byte[] originalData, byte[] secretKey)
			throws SecurityException;
	
	public byte[] decryptEcbNoPadding(byte[] originalData, byte[] secretKey)
			throws SecurityException;
	
	public byte[] decryptCbcPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException;
	
	public byte[] decryptCbcNoPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException ;

	public byte[] decryptCfbPadding(byte[] originalData,byte[] secretKey,byte[] iv) throws SecurityException;
	
	public byte[] decryptCfbNoPadding(byte[] originalData, byte[] secretKey, byte[] iv)
			throws SecurityException;
	
	
	public byte[] decryptOfbPadding(byte[] originalData, byte[] secretKey, byte[] iv)
			throws SecurityException;
	
	public byte[] decryptOfbNoPadding(byte[] originalData, byte[] secretKey, byte[] iv)
			throws SecurityException;

}
