/*
 * Provides triple DES (DESede) encryption, decryption and random key generation with the same
 * structure as the single-DES class but a 24-byte key. Each public method builds a SecretKey from
 * raw bytes through DESedeKeySpec and the DESede SecretKeyFactory, chooses a mode/padding
 * transformation, and delegates to the private cryption or decrypt helper. Those helpers create a
 * new Cipher per call, use the parameter bytes as an IV when present, and process the whole input
 * in one doFinal. No fields are shared, so calls are independent, and all errors are rethrown as
 * SecurityException with only the original message.
 */
package com.garlator.security.algorithm.imple.soft;

import com.garlator.security.algorithm.imple.ISymmAlgorithms;

import java.security.AlgorithmParameters;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * <p>
 * 类名 : SoftDESede.java
 * </p>

 */

public class SoftDESede implements ISymmAlgorithms {
    /**
     * Generates a random DESede key; length is passed unchanged to KeyGenerator.init, so the
     * installed provider decides which lengths are valid and rejects the rest with an exception
     * that is rethrown below.
     */
    public byte[] getSecretKey(int length) throws SecurityException {

        SecretKey secretKey = null;
        try {
            KeyGenerator skg = KeyGenerator.getInstance("DESede");
            skg.init(length);
            secretKey = skg.generateKey();
        } catch (Exception e) {
            // The original exception is reduced to its message, losing its type and cause.
            throw new SecurityException(e.getMessage());
        }
        // Only reached after generateKey succeeded; the encoded DESede key is 24 bytes, the size
        // DESedeKeySpec expects when the key is fed back in.
        return secretKey.getEncoded();
    }

    /**
     * Encrypts with triple DES in CBC mode without padding; the block size is still 8 bytes, so
     * inData must be a multiple of 8, e.g. 24 bytes in gives 24 out, while 20 bytes makes doFinal
     * throw. parameter is the 8-byte IV; if it is null the provider picks an IV that is not
     * returned.
     */
    public byte[] cryptionCbcNoPadding(byte[] inData,
                                       byte[] keyData,
                                       byte[] parameter) throws SecurityException {
        String alog = "DESede/CBC/NOPADDING";
        byte[] outData = null;
        try {
            // DESedeKeySpec needs at least 24 key bytes and uses only the first 24; a 16-byte
            // two-key array throws here, so callers must supply the full 24 bytes.
            DESedeKeySpec deskey = new DESedeKeySpec(keyData);
            // Factory and key are rebuilt on every call; nothing is cached.
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey key = skf.generateSecret(deskey);
            outData = cryption(key, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Inverse of cryptionCbcNoPadding: the key bytes and IV must match the encrypting call; a
     * mismatch produces different bytes rather than an error, because no padding is verified.
     */
    public byte[] decryptCbcNoPadding(byte[] inData,
                                      byte[] keyData,
                                      byte[] parameter) throws SecurityException {

        String alog = "DESede/CBC/NOPADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey key = skf.generateSecret(deskey);
            outData = decrypt(key, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Adds PKCS5 padding of 1 to 8 bytes before CBC encryption: 13 bytes in gives 16 out, 8 bytes
     * in gives 16 out.
     */
    public byte[] cryptionCbcPadding(byte[] inData,
                                     byte[] keyData,
                                     byte[] parameter) throws SecurityException {

        String alog = "DESede/CBC/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey key = skf.generateSecret(deskey);
            outData = cryption(key, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }
        return outData;
    }

    /**
     * Removes PKCS5 padding after CBC decryption; input not a multiple of 8 bytes or malformed
     * padding from a wrong key or IV makes doFinal throw.
     */
    public byte[] decryptCbcPadding(byte[] inData,
                                    byte[] keyData,
                                    byte[] parameter) throws SecurityException {
        String alog = "DESede/CBC/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey key = skf.generateSecret(deskey);
            outData = decrypt(key, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * CFB mode seeded by the IV in parameter; decryptCfbNoPadding needs the same key and IV to
     * recover the data.
     */
    public byte[] cryptionCfbNoPadding(byte[] inData,
                                       byte[] key,
                                       byte[] parameter) throws SecurityException {
        String alog = "DESede/CFB/NOPADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = cryption(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * CFB with PKCS5 padding; only decryptCfbPadding removes the added bytes again.
     */
    public byte[] cryptionCfbPadding(byte[] inData,
                                     byte[] key,
                                     byte[] parameter) throws SecurityException {
        String alog = "DESede/CFB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = cryption(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * OFB keystream comes from key and IV alone, so decryptOfbNoPadding must be called with
     * exactly the same pair.
     */
    public byte[] cryptionOfbNoPadding(byte[] inData,
                                       byte[] key,
                                       byte[] parameter) throws SecurityException {
        String alog = "DESede/OFB/NOPADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = cryption(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * OFB with PKCS5 padding; output length becomes the next multiple of 8, e.g. 9 bytes in gives
     * 16 out.
     */
    public byte[] cryptionOfbPadding(byte[] inData,
                                     byte[] key,
                                     byte[] parameter) throws SecurityException {
        String alog = "DESede/OFB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = cryption(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts the output of cryptionCfbNoPadding with the matching key and IV.
     */
    public byte[] decryptCfbNoPadding(byte[] inData,
                                      byte[] key,
                                      byte[] parameter) throws SecurityException {
        String alog = "DESede/CFB/NOPADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = decrypt(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts the output of cryptionCfbPadding and strips its padding; malformed padding throws.
     */
    public byte[] decryptCfbPadding(byte[] inData,
                                    byte[] key,
                                    byte[] parameter) throws SecurityException {
        String alog = "DESede/CFB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = decrypt(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts the output of cryptionOfbNoPadding; a different IV yields different bytes without
     * an error.
     */
    public byte[] decryptOfbNoPadding(byte[] inData,
                                      byte[] key,
                                      byte[] parameter) throws SecurityException {
        String alog = "DESede/OFB/NOPADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = decrypt(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts the output of cryptionOfbPadding; padding is verified inside doFinal.
     */
    public byte[] decryptOfbPadding(byte[] inData,
                                    byte[] key,
                                    byte[] parameter) throws SecurityException {
        String alog = "DESede/OFB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = decrypt(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * ECB uses no IV, so null is passed and the helper initialises the Cipher with the key only;
     * identical 8-byte input blocks encrypt to identical output blocks.
     */
    public byte[] cryptionEcbNoPadding(byte[] inData, byte[] keyData) throws SecurityException {
        String alog = "DESede/ECB/NOPADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey key = skf.generateSecret(deskey);
            outData = cryption(key, alog, inData, null);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts ECB ciphertext without removing padding, so input and output are the same whole
     * number of 8-byte blocks.
     */
    public byte[] decryptEcbNoPadding(byte[] inData, byte[] keyData) throws SecurityException {
        String alog = "DESede/ECB/NOPADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec DESedekey = new DESedeKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey key = skf.generateSecret(DESedekey);
            outData = decrypt(key, alog, inData, null);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * ECB with PKCS5 padding: 7 bytes in gives 8 out, 8 bytes in gives 16 out.
     */
    public byte[] cryptionEcbPadding(byte[] inData, byte[] keyData) throws SecurityException {
        String alog = "DESede/ECB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey key = skf.generateSecret(deskey);
            outData = cryption(key, alog, inData, null);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts padded ECB ciphertext; a wrong key usually leaves invalid padding, which throws.
     */
    public byte[] decryptEcbPadding(byte[] inData, byte[] keyData) throws SecurityException {
        String alog = "DESede/ECB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESedeKeySpec deskey = new DESedeKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey key = skf.generateSecret(deskey);
            outData = decrypt(key, alog, inData, null);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }
        return outData;
    }

    /**
     * Shared encrypt step: a fresh Cipher per call, initialised in ENCRYPT_MODE with or without an
     * IV, then one doFinal over the whole input.
     */
    private byte[] cryption(SecretKey key,
                            String algorithm,
                            byte[] plain,
                            byte[] parameter) throws SecurityException {
        Cipher cipher = null;
        byte[] result = null;
        try {
            cipher = Cipher.getInstance(algorithm);
            // A non-null parameter is used as the IV; ECB callers always pass null.
            if (parameter != null) {
                // Algorithm parameter is used
                AlgorithmParameters params =
                        AlgorithmParameters.getInstance("DESede");
                // The IV must be 8 bytes, the DESede block size, or the parameters are rejected.
                params.init(new IvParameterSpec(parameter));
                cipher.init(Cipher.ENCRYPT_MODE, key, params);
            } else {
                // Algorithm parameter is not used
                cipher.init(Cipher.ENCRYPT_MODE, key);
            }
            // The result includes any padding bytes the transformation adds.
            result = cipher.doFinal(plain);

        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }
        return result;
    }

    /**
     * Mirror of cryption in DECRYPT_MODE; plain holds ciphertext here, and the Key parameter type
     * accepts the SecretKey all callers pass.
     */
    private byte[] decrypt(Key key,
                           String algorithm,
                           byte[] plain,
                           byte[] parameter) throws SecurityException {
        Cipher cipher = null;
        byte[] result = null;
        try {
            cipher = Cipher.getInstance(algorithm);
            // In CBC, CFB or OFB mode a null parameter leaves decryption without the IV it
            // requires, so init throws.
            if (parameter != null) {
                // Algorithm parameter is used
                AlgorithmParameters params =
                        AlgorithmParameters.getInstance("DESede");
                params.init(new IvParameterSpec(parameter));
                cipher.init(Cipher.DECRYPT_MODE, key, params);
            } else {
                // Algorithm parameter is not used
                cipher.init(Cipher.DECRYPT_MODE, key);
            }
            // Padded transformations check and strip padding here; failures are rethrown as
            // SecurityException.
            result = cipher.doFinal(plain);

        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return result;
    }

}
