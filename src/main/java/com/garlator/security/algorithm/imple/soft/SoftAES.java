/*
 * Encrypts and decrypts with AES through the standard JCE Cipher class and generates raw AES keys.
 * Every public mode method wraps the raw key bytes in a SecretKeySpec and names a transformation
 * string of algorithm, mode and padding. It then hands off to cryption for encryption or decrypt
 * for decryption, and each of those builds a new Cipher per call, so no cipher state is kept
 * between calls. Any failure surfaces as SecurityException carrying only the original exception's
 * message.
 */
package com.garlator.security.algorithm.imple.soft;

import com.garlator.security.algorithm.imple.ISymmAlgorithms;

import java.security.AlgorithmParameters;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SoftAES implements ISymmAlgorithms {

	/**
	 * length is in bits and goes to KeyGenerator.init: 128 gives a 16-byte key and 256 a 32-byte
	 * one; a size AES does not accept, such as 100, throws and is rethrown as SecurityException.
	 */
	public byte[] getSecretKey(int length) throws SecurityException {
		SecretKey key = null;
		
		try
		{	
			KeyGenerator skg = KeyGenerator.getInstance("AES");
			skg.init(length);
			key = skg.generateKey();
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		// getEncoded returns the raw key bytes, which the mode methods accept back as their key
		// argument.
		return key.getEncoded();
	}


	/**
	 * CBC without padding requires inData to be a multiple of 16 bytes, so 32 bytes in gives 32
	 * bytes out while 20 bytes fails in doFinal; parameter is the 16-byte IV.
	 */
	public byte[] cryptionCbcNoPadding(byte[] inData, byte[] keyData,
			byte[] parameter) throws SecurityException {
		String transformation = "AES/CBC/NOPADDING";
		byte[] outData = null;
		try
		{
			// SecretKeySpec accepts any non-empty array, so a key that is not 16, 24 or 32 bytes
			// long fails only later, at cipher.init, and is reported as SecurityException.
			SecretKey key = new SecretKeySpec(keyData,"AES");
			outData = cryption(key,transformation,inData,parameter);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	/**
	 * Reverses cryptionCbcNoPadding given the same key and IV; no padding is stripped, so the
	 * output is as long as the input.
	 */
	public byte[] decryptCbcNoPadding(byte[] inData, byte[] keyData,
			byte[] parameter) throws SecurityException {
		String transformation = "AES/CBC/NOPADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(keyData,"AES");
			outData = decrypt(key,transformation,inData,parameter);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	/**
	 * PKCS5 padding always adds 1 to 16 bytes: 20 bytes of input becomes 32, and 16 bytes also
	 * becomes 32 because a full pad block is added.
	 */
	public byte[] cryptionCbcPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException {
		String transformation = "AES/CBC/PKCS5PADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = cryption(key,transformation,originalData,iv);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	/**
	 * Strips the PKCS5 padding after decrypting, so a wrong key or IV usually appears here as a
	 * padding error, rethrown as SecurityException.
	 */
	public byte[] decryptCbcPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException {
		String transformation = "AES/CBC/PKCS5PADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = decrypt(key,transformation,originalData,iv);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	/**
	 * CFB runs AES as a stream, so without padding any length works and the output matches the
	 * input length; 20 bytes in gives 20 bytes out.
	 */
	public byte[] cryptionCfbNoPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException {
		String transformation = "AES/CFB/NOPADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = cryption(key,transformation,originalData,iv);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	/**
	 * Padding is still applied in CFB here, so 20 bytes of input gives 32 bytes of output, and
	 * only decryptCfbPadding undoes it.
	 */
	public byte[] cryptionCfbPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException {
		String transformation = "AES/CFB/PKCS5PADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = cryption(key,transformation,originalData,iv);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	/**
	 * There is no IV in ECB, so cryption receives null and initialises the cipher with the key
	 * alone; the data must be a multiple of 16 bytes.
	 */
	public byte[] cryptionEcbNoPadding(byte[] originalData, byte[] secretKey)
			throws SecurityException {
		String transformation = "AES/ECB/NOPADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = cryption(key,transformation,originalData,null);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	/**
	 * Any length is accepted, and the output is the next multiple of 16 above it; for example, 5
	 * bytes become 16.
	 */
	public byte[] cryptionEcbPadding(byte[] originalData, byte[] secretKey)
			throws SecurityException {
		String transformation = "AES/ECB/PKCS5PADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = cryption(key,transformation,originalData,null);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	/**
	 * Like CFB, OFB needs no padding, so the output length matches the input length; the IV must
	 * be 16 bytes.
	 */
	public byte[] cryptionOfbNoPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException {
		String transformation = "AES/OFB/NOPADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = cryption(key,transformation,originalData,iv);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	public byte[] cryptionOfbPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException {
		String transformation = "AES/OFB/PKCS5PADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = cryption(key,transformation,originalData,iv);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	public byte[] decryptCfbNoPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException {
		String transformation = "AES/CFB/NOPADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = decrypt(key,transformation,originalData,iv);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	public byte[] decryptCfbPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException {
		String transformation = "AES/CFB/PKCS5PADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = decrypt(key,transformation,originalData,iv);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	/**
	 * The input must be a whole number of 16-byte blocks, as produced by cryptionEcbNoPadding.
	 */
	public byte[] decryptEcbNoPadding(byte[] originalData, byte[] secretKey)
			throws SecurityException {
		String transformation = "AES/ECB/NOPADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = decrypt(key,transformation,originalData,null);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	public byte[] decryptEcbPadding(byte[] originalData, byte[] secretKey)
			throws SecurityException {
		String transformation = "AES/ECB/PKCS5PADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = decrypt(key,transformation,originalData,null);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	public byte[] decryptOfbNoPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException {
		String transformation = "AES/OFB/NOPADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = decrypt(key,transformation,originalData,iv);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}


	public byte[] decryptOfbPadding(byte[] originalData, byte[] secretKey,
			byte[] iv) throws SecurityException {
		String transformation = "AES/OFB/PKCS5PADDING";
		byte[] outData = null;
		try
		{
			SecretKey key = new SecretKeySpec(secretKey,"AES");
			outData = decrypt(key,transformation,originalData,iv);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		return outData;
	}

	// parameter is the IV; null means no IV (ECB)
	private byte[] cryption(SecretKey key,String transformation,byte[] data,byte[] parameter) throws SecurityException
	{
		Cipher cipher = null;
		byte[] result = null;
		
		try
		{
			cipher = Cipher.getInstance(transformation);
			
			// The IV is wrapped in AES AlgorithmParameters before init; an IV that is not 16 bytes
			// makes init throw, which becomes SecurityException.
			if(parameter != null)
			{
				AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
				params.init(new IvParameterSpec(parameter));
				cipher.init(Cipher.ENCRYPT_MODE, key,params);
			}
			else
			{
				// Only the ECB methods pass null by design. If a caller passes a null iv to a CBC,
				// CFB or OFB method, the provider chooses its own IV, which is not returned, so
				// decrypt cannot reverse the result.
				cipher.init(Cipher.ENCRYPT_MODE,key);
			}
			// doFinal processes the whole array in one step and applies padding when the
			// transformation names it.
			result = cipher.doFinal(data);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		
		return result;
	}
	
	
	private byte[] decrypt(Key key,String transformation,byte[] data,byte[] parameter) throws SecurityException
	
	{
		Cipher cipher = null;
		byte[] result = null;
		
		
		
		try
		{
			cipher = Cipher.getInstance(transformation);
			
			if(parameter != null)
			{
				AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
				params.init(new IvParameterSpec(parameter));
				cipher.init(Cipher.DECRYPT_MODE, key,params);
			}
			else
			{
				// CBC, CFB and OFB need their IV in decrypt mode, so reaching this branch with one
				// of those transformations makes init throw, reported as SecurityException.
				cipher.init(Cipher.DECRYPT_MODE,key);
			}
			
			
			// For PKCS5 transformations, doFinal checks and removes the padding here.
			result = cipher.doFinal(data);
		}
		catch(Exception e)
		{
			throw new SecurityException(e.getMessage());
		}
		
		return result;
	}

}
