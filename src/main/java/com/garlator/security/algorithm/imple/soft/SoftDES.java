/*
 * Provides single-key DES encryption, decryption and random key generation through the standard
 * JCA Cipher API. Each public mode/padding method turns the raw key bytes into a SecretKey via
 * DESKeySpec and the DES SecretKeyFactory, and fixes a transformation string. It then hands off to
 * one of two private helpers: cryption for encryption, decrypt for decryption. Those helpers build
 * an IV from the parameter bytes when one is given, initialise a fresh Cipher and finish in a
 * single doFinal call. No state is kept between calls, so methods may be called in any order, and
 * every failure surfaces as a SecurityException carrying only the underlying message.
 */
package com.garlator.security.algorithm.imple.soft;

import com.garlator.security.algorithm.imple.ISymmAlgorithms;

import java.security.AlgorithmParameters;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * <p>
 * 类名 : SoftDES.java
 * </p>

 */

public class SoftDES implements ISymmAlgorithms {
    /**
     * Generates a random DES key and returns its encoded bytes; length goes straight to
     * KeyGenerator.init, so any value the installed DES generator does not accept makes init
     * throw, and that is rethrown below.
     */
    public byte[] getSecretKey(int length) throws SecurityException {
        SecretKey secretKey = null;
        try {
            KeyGenerator skg = KeyGenerator.getInstance("DES");
            skg.init(length);
            secretKey = skg.generateKey();
        } catch (Exception e) {
            // Only the message is kept; the original exception type and stack trace are dropped,
            // so callers cannot tell an unknown algorithm from a rejected length.
            throw new SecurityException(e.getMessage());
        }

        // Reached only when generateKey succeeded, so secretKey is non-null here; a DES key
        // encodes to 8 bytes, parity bits included.
        return secretKey.getEncoded();
    }

    /**
     * Encrypts with DES in CBC mode without padding, so inData must already be a whole number of
     * 8-byte blocks: 16 bytes in gives 16 bytes out, while 10 bytes makes doFinal throw. parameter
     * is the IV; if it is null the helper initialises without one and the provider picks its own
     * IV, which this method does not return.
     */
    public byte[] cryptionCbcNoPadding(byte[] inData,
                                       byte[] keyData,
                                       byte[] parameter) throws SecurityException {
        String alog = "DES/CBC/NOPADDING";
        byte[] outData = null;
        try {
            // DESKeySpec reads only the first 8 bytes of keyData and throws if fewer are supplied,
            // so any extra bytes in a longer array are ignored.
            DESKeySpec deskey = new DESKeySpec(keyData);
            // A new factory and key are built on every call; nothing is cached between methods.
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey key = skf.generateSecret(deskey);
            outData = cryption(key, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Inverse of cryptionCbcNoPadding: the same key bytes and IV must be passed. A wrong IV alters
     * only the first 8-byte block and a wrong key alters every block, both without any error,
     * because no padding is checked.
     */
    public byte[] decryptCbcNoPadding(byte[] inData,
                                      byte[] keyData,
                                      byte[] parameter) throws SecurityException {

        String alog = "DES/CBC/NOPADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey key = skf.generateSecret(deskey);
            outData = decrypt(key, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * PKCS5 padding always adds 1 to 8 bytes, rounding the output up to the next multiple of 8: 10
     * bytes in gives 16 out, and 16 bytes in gives 24 because a full pad block is appended.
     */
    public byte[] cryptionCbcPadding(byte[] inData,
                                     byte[] keyData,
                                     byte[] parameter) throws SecurityException {

        String alog = "DES/CBC/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey key = skf.generateSecret(deskey);
            outData = cryption(key, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }
        return outData;
    }

    /**
     * Removes the PKCS5 padding after decryption; ciphertext that is not a multiple of 8 bytes, or
     * that ends in malformed padding after a wrong key or IV, makes doFinal throw, which surfaces
     * as a SecurityException.
     */
    public byte[] decryptCbcPadding(byte[] inData,
                                    byte[] keyData,
                                    byte[] parameter) throws SecurityException {
        String alog = "DES/CBC/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey key = skf.generateSecret(deskey);
            outData = decrypt(key, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * In CFB mode the IV in parameter seeds the first feedback block, so decryptCfbNoPadding must
     * be given the same IV and key bytes.
     */
    public byte[] cryptionCfbNoPadding(byte[] inData,
                                       byte[] key,
                                       byte[] parameter) throws SecurityException {
        String alog = "DES/CFB/NOPADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = cryption(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Same as cryptionCfbNoPadding but with PKCS5 padding applied before encryption; pair it with
     * decryptCfbPadding, since only that transformation strips the pad bytes.
     */
    public byte[] cryptionCfbPadding(byte[] inData,
                                     byte[] key,
                                     byte[] parameter) throws SecurityException {
        String alog = "DES/CFB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = cryption(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * In OFB the keystream depends only on key and IV, never on the data, so decryptOfbNoPadding
     * must receive the same key bytes and IV to reproduce it.
     */
    public byte[] cryptionOfbNoPadding(byte[] inData,
                                       byte[] key,
                                       byte[] parameter) throws SecurityException {
        String alog = "DES/OFB/NOPADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = cryption(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * OFB with PKCS5 padding; output length is rounded up to a multiple of 8, e.g. 5 bytes in
     * gives 8 out.
     */
    public byte[] cryptionOfbPadding(byte[] inData,
                                     byte[] key,
                                     byte[] parameter) throws SecurityException {
        String alog = "DES/OFB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = cryption(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts the output of cryptionCfbNoPadding; key bytes and IV must match the encrypting
     * call.
     */
    public byte[] decryptCfbNoPadding(byte[] inData,
                                      byte[] key,
                                      byte[] parameter) throws SecurityException {
        String alog = "DES/CFB/NOPADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = decrypt(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts the output of cryptionCfbPadding and strips its pad bytes; malformed padding
     * throws.
     */
    public byte[] decryptCfbPadding(byte[] inData,
                                    byte[] key,
                                    byte[] parameter) throws SecurityException {
        String alog = "DES/CFB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = decrypt(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts the output of cryptionOfbNoPadding; the IV must be the one used for encryption.
     */
    public byte[] decryptOfbNoPadding(byte[] inData,
                                      byte[] key,
                                      byte[] parameter) throws SecurityException {
        String alog = "DES/OFB/NOPADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = decrypt(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts the output of cryptionOfbPadding; padding is checked and removed inside doFinal.
     */
    public byte[] decryptOfbPadding(byte[] inData,
                                    byte[] key,
                                    byte[] parameter) throws SecurityException {
        String alog = "DES/OFB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(key);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = skf.generateSecret(deskey);
            outData = decrypt(secretKey, alog, inData, parameter);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * ECB takes no IV, so null is passed down and the helper initialises the Cipher with the key
     * alone; each 8-byte block is encrypted on its own, so equal input blocks give equal output
     * blocks.
     */
    public byte[] cryptionEcbNoPadding(byte[] inData, byte[] keyData) throws SecurityException {
        String alog = "DES/ECB/NOPADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey key = skf.generateSecret(deskey);
            outData = cryption(key, alog, inData, null);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts ECB ciphertext; because no padding is removed, the input must be whole 8-byte
     * blocks and the output has the same length.
     */
    public byte[] decryptEcbNoPadding(byte[] inData, byte[] keyData) throws SecurityException {
        String alog = "DES/ECB/NOPADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey key = skf.generateSecret(deskey);
            outData = decrypt(key, alog, inData, null);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * ECB with PKCS5 padding: 3 bytes in gives 8 bytes out; pair it with decryptEcbPadding.
     */
    public byte[] cryptionEcbPadding(byte[] inData, byte[] keyData) throws SecurityException {
        String alog = "DES/ECB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey key = skf.generateSecret(deskey);
            outData = cryption(key, alog, inData, null);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return outData;
    }

    /**
     * Decrypts ECB ciphertext produced with PKCS5 padding; a wrong key usually leaves malformed
     * padding, making doFinal throw.
     */
    public byte[] decryptEcbPadding(byte[] inData, byte[] keyData) throws SecurityException {
        String alog = "DES/ECB/PKCS5PADDING";
        byte[] outData = null;
        try {
            DESKeySpec deskey = new DESKeySpec(keyData);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey key = skf.generateSecret(deskey);
            outData = decrypt(key, alog, inData, null);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }
        return outData;
    }

    /**
     * Shared encryption step for every public encrypt method: it creates a new Cipher for the
     * given transformation, initialises it in ENCRYPT_MODE and runs the whole input through one
     * doFinal call, so no Cipher state carries over between calls.
     */
    private byte[] cryption(SecretKey key,
                            String algorithm,
                            byte[] plain,
                            byte[] parameter) throws SecurityException {
        Cipher cipher = null;
        byte[] result = null;
        try {
            cipher = Cipher.getInstance(algorithm);
            // A non-null parameter is treated as the IV; the ECB methods always pass null here.
            if (parameter != null) {
                // Algorithm parameter is used
                AlgorithmParameters params =
                        AlgorithmParameters.getInstance("DES");
                // A DES IV has to be 8 bytes, one block, or the parameters are rejected when they
                // are initialised or passed to the Cipher.
                params.init(new IvParameterSpec(parameter));
                cipher.init(Cipher.ENCRYPT_MODE, key, params);
            } else {
                // Algorithm parameter is not used
                cipher.init(Cipher.ENCRYPT_MODE, key);
            }
            // All input is processed at once; the result includes any padding the transformation
            // adds.
            result = cipher.doFinal(plain);

        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }
        return result;
    }

    /**
     * Mirror of cryption in DECRYPT_MODE; the plain argument carries the ciphertext here, and key
     * is typed as Key, which accepts the SecretKey every caller passes.
     */
    private byte[] decrypt(Key key,
                           String algorithm,
                           byte[] plain,
                           byte[] parameter) throws SecurityException {
        Cipher cipher = null;
        byte[] result = null;
        try {
            cipher = Cipher.getInstance(algorithm);
            // Same IV rule as cryption, but in CBC, CFB or OFB mode a null parameter leaves the
            // Cipher without the IV that decryption needs, so init throws.
            if (parameter != null) {
                // Algorithm parameter is used
                AlgorithmParameters params =
                        AlgorithmParameters.getInstance("DES");
                params.init(new IvParameterSpec(parameter));
                cipher.init(Cipher.DECRYPT_MODE, key, params);
            } else {
                // Algorithm parameter is not used
                cipher.init(Cipher.DECRYPT_MODE, key);
            }
            // For padded transformations the padding is checked and removed here; a mismatch
            // throws, and that is rethrown as a SecurityException.
            result = cipher.doFinal(plain);

        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }

        return result;
    }

}
