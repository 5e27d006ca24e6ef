/*
 * Provides SM4 encryption and decryption in ECB, CBC, CFB and OFB modes by passing the work to
 * SMS4, with the direction chosen by the ENCRYPT and DECRYPT flags. The Padding variants pad the
 * input with SMS4.addPadding before encrypting and strip the pad with SMS4.rmvPadding after
 * decrypting, so text encrypted by a Padding method must be decrypted by the matching Padding
 * method. The NoPadding variants pass data through unchanged and leave any length rules to SMS4.
 * Each call uses a new SMS4 object, so calls share no state, and every failure is rethrown as a
 * SecurityException with the original message.
 */
package com.garlator.security.algorithm.imple.soft;

import com.garlator.security.algorithm.imple.ISymmAlgorithms;
import com.garlator.security.algorithm.imple.soft.sm2.SMS4;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class SoftSM4 implements ISymmAlgorithms {

	/**
	 * Direction flags, passed as the last argument to every SMS4 mode routine.
	 */
	private static final int ENCRYPT = 1;
	private static final int DECRYPT = 0;
	
	/**
	 * parameter goes to sms4_cbc unchanged as the chaining value, and its length is checked there,
	 * not here.
	 */
	@Override
	public byte[] cryptionCbcNoPadding(byte[] inData, byte[] key,
			byte[] parameter) throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			outData = sm4.sms4_cbc(inData, key, parameter, ENCRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] cryptionCbcPadding(byte[] inData, byte[] key, byte[] parameter)
			throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			// Padding is added before the mode runs, so the ciphertext also covers the pad bytes.
			inData = SMS4.addPadding(inData);
			outData = sm4.sms4_cbc(inData, key, parameter, ENCRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}
	
	/**
	 * ECB takes no chaining value; each block is handled on its own.
	 */
	@Override
	public byte[] cryptionEcbNoPadding(byte[] inData, byte[] key)
			throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			outData = sm4.sms4_ecb(inData, key, ENCRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] cryptionEcbPadding(byte[] inData, byte[] key)
			throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			inData = SMS4.addPadding(inData);
			outData = sm4.sms4_ecb(inData, key, ENCRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] decryptCbcNoPadding(byte[] inData, byte[] key,
			byte[] parameter) throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			outData = sm4.sms4_cbc(inData, key, parameter, DECRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] decryptCbcPadding(byte[] inData, byte[] key, byte[] parameter)
			throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			outData = sm4.sms4_cbc(inData, key, parameter, DECRYPT);
			// The pad is removed only after the whole text is decrypted, so rmvPadding sees the
			// recovered plaintext with its pad still attached.
			outData = SMS4.rmvPadding(outData);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}
	
	@Override
	public byte[] decryptEcbNoPadding(byte[] inData, byte[] key)
			throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			outData = sm4.sms4_ecb(inData, key, DECRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] decryptEcbPadding(byte[] inData, byte[] key)
			throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			outData = sm4.sms4_ecb(inData, key, DECRYPT);
			// Same order as the CBC case: decrypt the whole input first, then strip the pad.
			outData = SMS4.rmvPadding(outData);
		}catch(Exception e){
			e.printStackTrace();
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	/**
	 * Returns raw key bytes from the JCE AES KeyGenerator; length is in bits, so 128 gives 16
	 * bytes, and a length the provider rejects comes back as SecurityException.
	 */
	@Override
	public byte[] getSecretKey(int length) throws SecurityException {
		SecretKey key = null;
		try{
			KeyGenerator skg = KeyGenerator.getInstance("AES");
			skg.init(length);
			key = skg.generateKey();
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		// key cannot be null here, because any failure above has already thrown.
		return key.getEncoded();
	}

	@Override
	public byte[] cryptionCfbNoPadding(byte[] inData, byte[] key,
			byte[] parameter) throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			outData = sm4.sms4_cfb(inData, key, parameter, ENCRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] cryptionCfbPadding(byte[] inData, byte[] key, byte[] parameter)
			throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			// Padded the same way as the CBC and ECB variants, so only decryptCfbPadding restores
			// the original length.
			inData = SMS4.addPadding(inData);
			outData = sm4.sms4_cfb(inData, key, parameter, ENCRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] cryptionOfbNoPadding(byte[] inData, byte[] key,
			byte[] parameter) throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			outData = sm4.sms4_ofb(inData, key, parameter, ENCRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] cryptionOfbPadding(byte[] inData, byte[] key, byte[] parameter)
			throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			// Padded the same way as the other variants; decryptOfbPadding strips the pad again.
			inData = SMS4.addPadding(inData);
			outData = sm4.sms4_ofb(inData, key, parameter, ENCRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] decryptCfbNoPadding(byte[] inData, byte[] key,
			byte[] parameter) throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			// CFB decryption uses the same parameter that was given at encryption.
			outData = sm4.sms4_cfb(inData, key, parameter, DECRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] decryptCfbPadding(byte[] inData, byte[] key, byte[] parameter)
			throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			outData = sm4.sms4_cfb(inData, key, parameter, DECRYPT);
			outData = SMS4.rmvPadding(outData);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] decryptOfbNoPadding(byte[] inData, byte[] key,
			byte[] parameter) throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			outData = sm4.sms4_ofb(inData, key, parameter, DECRYPT);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	@Override
	public byte[] decryptOfbPadding(byte[] inData, byte[] key, byte[] parameter)
			throws SecurityException {
		SMS4 sm4 = new SMS4();
		byte[] outData = null;
		try{
			outData = sm4.sms4_ofb(inData, key, parameter, DECRYPT);
			// The pad is stripped only after the OFB pass has produced the whole plaintext.
			outData = SMS4.rmvPadding(outData);
		}catch(Exception e){
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

}
