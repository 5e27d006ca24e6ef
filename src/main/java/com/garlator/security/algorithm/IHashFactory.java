/*
 * Hands out an IHash object that computes the supported digests.
 */
package com.garlator.security.algorithm;

import com.garlator.security.algorithm.imple.IHash;

public interface IHashFactory {
	public IHash getIHash();
}
