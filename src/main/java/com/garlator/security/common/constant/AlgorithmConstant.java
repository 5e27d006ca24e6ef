/*
 * Collects string constants naming key-pair, signature, digest and cipher algorithms, followed by
 * dotted-decimal object identifiers for digests, ciphers, SM2 and SM3 variants, signature schemes
 * and SM2 message types. The class holds no state or behaviour. The key names equal the literals
 * "RSA" and "SM2" that KeyFromDER compares against, and SecurityHelper picks an implementation by
 * searching a signature name for those same tokens.
 */
package com.garlator.security.common.constant;

public class AlgorithmConstant {
	//密钥生成算法
	public static final String KEY_ALG_RSA = "RSA";
	public static final String KEY_ALG_SM2="SM2";
	
	
	//签名验签算法
	public static final String SIGN_ALG_SHA1withRSA = "SHA1withRSA";
	/**
	 * Each signature name has the form digest + "with" + key algorithm and contains exactly one of
	 * RSA or SM2. SecurityHelper.verifyWithCert searches for that token case-insensitively to pick
	 * the implementation, so SM3withRSA goes to RSA.
	 */
	public static final String SIGN_ALG_SHA224withRSA = "SHA224withRSA";
	public static final String SIGN_ALG_SHA256withRSA = "SHA256withRSA";
	public static final String SIGN_ALG_SHA384withRSA = "SHA384withRSA";
	public static final String SIGN_ALG_SHA512withRSA = "SHA512withRSA";
	public static final String SIGN_ALG_MD2withRSA = "MD2withRSA";
	public static final String SIGN_ALG_MD4withRSA = "MD4withRSA";
	public static final String SIGN_ALG_MD5withRSA = "MD5withRSA";
	public static final String SIGN_ALG_SM3withRSA = "SM3withRSA";
	
	public static final String SIGN_ALG_SHA1withSM2 = "SHA1withSM2";
	public static final String SIGN_ALG_SHA256withSM2 = "SHA256withSM2";
	public static final String SIGN_ALG_SM3withSM2 = "SM3withSM2";
	
	
	//杂凑算法
	public static final String HASH_ALG_SHA1 = "SHA1";
	/**
	 * Digest names are written without a hyphen, as in SHA256, so text comparison must use them
	 * exactly as given.
	 */
	public static final String HASH_ALG_SHA224 = "SHA224";
	public static final String HASH_ALG_SHA256 = "SHA256";
	public static final String HASH_ALG_SHA384 = "SHA384";
	public static final String HASH_ALG_SHA512 = "SHA512";
	public static final String HASH_ALG_MD2 = "MD2";
	public static final String HASH_ALG_MD4 = "MD4";
	public static final String HASH_ALG_MD5 = "MD5";
	public static final String HASH_ALG_SM3 = "SM3";
	
	
	//加解密算法
	public static final String ENC_ALG_DESede_CBC="DESede_CBC";
	/**
	 * Cipher names join the algorithm and the block mode with an underscore. The AES names also
	 * carry the key length in bits (128, 192, 256), while SM1, SM4 and SSF33 carry no mode.
	 */
	public static final String ENC_ALG_DES_CBC="DES_CBC";
	public static final String ENC_ALG_DES_ECB="DES_ECB";
	
	public static final String ENC_ALG_AES128_CBC="AES128_CBC";
	public static final String ENC_ALG_AES192_CBC="AES192_CBC";
	public static final String ENC_ALG_AES256_CBC="AES256_CBC";
	
	public static final String ENC_ALG_SM1="SM1";
	public static final String ENC_ALG_SM4="SM4";
	public static final String ENC_ALG_SSF33="SSF33";

	
	//OID定义
	public static final String sha1_oid = "1.3.14.3.2.26";
	public static final String sha256_oid = "2.16.840.1.101.3.4.2.1";
	
	public static final String des_ecb_oid = "1.3.14.3.2.6";
	public static final String des_cbc_oid = "1.3.14.3.2.7";	

	public static final String aes128_cbc_oid = "2.16.840.1.101.3.4.1.2";
	public static final String aes192_cbc_oid = "2.16.840.1.101.3.4.1.22";
	public static final String aes256_cbc_oid = "2.16.840.1.101.3.4.1.42";	
	
	public static final String ecc_oid = "1.2.840.10045.2.1";
	public static final String sm6_oid = "1.2.156.10197.1.101";
	public static final String sm1_oid = "1.2.156.10197.1.102";
	public static final String sff33_oid = "1.2.156.10197.1.103";
	public static final String sm4_oid = "1.2.156.10197.1.104";
	public static final String sm7_oid = "1.2.156.10197.1.105";
	public static final String sm8_oid = "1.2.156.10197.1.106";
	
	public static final String sm3_oid = "1.2.156.10197.1.401";
	/**
	 * The .1 and .2 entries extend sm3_oid by one arc, as the sm2_ entries below extend sm2_oid. A
	 * prefix test on the parent also hits the children, so only exact comparison separates them.
	 */
	public static final String sm3_1_oid = "1.2.156.10197.1.401.1";
	public static final String sm3_2_oid = "1.2.156.10197.1.401.2";
	public static final String sm2_oid = "1.2.156.10197.1.301";
	public static final String sm2_1_oid = "1.2.156.10197.1.301.1";
	public static final String sm2_2_oid = "1.2.156.10197.1.301.2";
	public static final String sm2_3_oid = "1.2.156.10197.1.301.3";
	
	public static final String sm3withsm2_oid = "1.2.156.10197.1.501";
	public static final String sha1withsm2_oid = "1.2.156.10197.1.502";
	public static final String sha256withsm2_oid = "1.2.156.10197.1.503";
	public static final String sm3withrsa_oid = "1.2.156.10197.1.504";	
	
	/**
	 * The six message-type identifiers differ only in the last arc, 1 to 6, in the order listed.
	 */
	public static final String sm2_data = "1.2.156.10197.6.1.4.2.1";
	public static final String sm2_signedData = "1.2.156.10197.6.1.4.2.2";
	public static final String sm2_envelopedData = "1.2.156.10197.6.1.4.2.3";
	public static final String sm2_signedAndEnvelopedData = "1.2.156.10197.6.1.4.2.4";
	public static final String sm2_encryptedData = "1.2.156.10197.6.1.4.2.5";
	public static final String sm2_keyAgreementInfo = "1.2.156.10197.6.1.4.2.6";
	

}
