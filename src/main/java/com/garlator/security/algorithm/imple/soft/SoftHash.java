/*
 * Computes one-shot message digests of a byte array with the JCA MessageDigest algorithms MD2,
 * MD5, SHA-1 and SHA-256, and with SM3 through SM3Hash. Each method obtains a fresh digest per
 * call, so no state is shared and calls may run in any order or concurrently.
 */
package com.garlator.security.algorithm.imple.soft;

import com.garlator.security.algorithm.imple.IHash;
import com.garlator.security.algorithm.imple.soft.sm2.SM3Hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * 类名 : SoftHash.java
 * </p>

 */

public class SoftHash implements IHash {

    /**
     * Only a missing algorithm is converted to SecurityException; any other runtime failure
     * propagates unchanged.
     */
    public byte[] md2Digest(byte[] data) throws SecurityException {

        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD2");
            result = digest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException(e.getMessage());
        }

        return result;
    }

    /**
     * MD5 always yields 16 bytes, MD2 likewise 16.
     */
    public byte[] md5Digest(byte[] data) throws SecurityException {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            result = digest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException(e.getMessage());
        }

        return result;
    }

    /**
     * SHA-1 yields 20 bytes, SHA-256 below yields 32.
     */
    public byte[] sha1Digest(byte[] data) throws SecurityException {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            result = digest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException(e.getMessage());
        }

        return result;
    }

    public byte[] sha256Digest(byte[] data) throws SecurityException {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            result = digest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException(e.getMessage());
        }

        return result;
    }

    /**
     * Unlike the JCA methods, any exception from SM3Hash is caught and wrapped, keeping only its
     * message.
     */
    public byte[] sm3Digest(byte[] data) throws SecurityException {
        byte[] result = null;
        try {
            result = SM3Hash.getHashValue(data);
        } catch (Exception e) {
            throw new SecurityException(e.getMessage());
        }
        return result;
    }

}
