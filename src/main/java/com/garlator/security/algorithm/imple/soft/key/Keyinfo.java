/*
 * Holds one row of the keyinfo table as plain mutable fields. SoftKeyinfoDAO fills it from a query
 * and reads its fields back as statement parameters.
 */
package com.garlator.security.algorithm.imple.soft.key;

/**
 * One key of the internal key store: its algorithm and index, the public key and the wrapped
 * private key (Base64), and the key that wraps it.
 */
public class Keyinfo {

	/**
	 * The algorithm label the callers pass, such as "RSA". Together with keyindex it forms the
	 * row's primary key, so each algorithm has its own range of indices.
	 */
	private String keyalg;
	private int keyindex;
	private int keylength;
	private String publickey;
	private String privatekey;
	private String key;

	public String getKeyalg() {
		return keyalg;
	}

	public void setKeyalg(String keyalg) {
		this.keyalg = keyalg;
	}

	public int getKeyindex() {
		return keyindex;
	}

	public void setKeyindex(int keyindex) {
		this.keyindex = keyindex;
	}

	public int getKeylength() {
		return keylength;
	}

	public void setKeylength(int keylength) {
		this.keylength = keylength;
	}

	public String getPublickey() {
		return publickey;
	}

	public void setPublickey(String publickey) {
		this.publickey = publickey;
	}

	public String getPrivatekey() {
		return privatekey;
	}

	public void setPrivatekey(String privatekey) {
		this.privatekey = privatekey;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
