/*
 * Declares one-shot digest methods over a whole byte array for MD2, MD5, SHA-1, SHA-256 and SM3,
 * each returning the digest bytes and reporting failure as SecurityException. The content is
 * passed in one piece, with no incremental update. IHashFactory.getIHash supplies an instance.
 */
package com.garlator.security.algorithm.imple;

public interface IHash {
	/**
	 * MD2摘要
	 * @param content 被摘要的内容

	 * @return result摘要结果
	 * @exception SecurityException 异常
	 */
	public byte[] md2Digest(byte[] content)
			throws SecurityException;
	
	/**
	 * MD5摘要
	 * @param content 被摘要的内容

	 * @return result摘要结果
	 * @exception SecurityException 异常
	 */
	public byte[] md5Digest(byte[] content)
			throws SecurityException;

	/**
	 * SHA-1摘要
	 * @param content 被摘要的内容

	 * @return result摘要结果
	 * @exception SecurityException 异常
	 */
	public byte[] sha1Digest(byte[] content)
			throws SecurityException;

	
	/**
	 * SHA-256摘要
	 * @param content 被摘要的内容

	 * @return result摘要结果
	 * @exception SecurityException 异常
	 */
	public byte[] sha256Digest(byte[] content)
			throws SecurityException;

	/**
	 * SM3摘要
	 * @param content 被摘要的内容

	 * @return result摘要结果
	 * @exception SecurityException 异常
	 */
	public byte[] sm3Digest(byte[] content)
			throws SecurityException;

}
