/*
 * Builds a new SoftHash on every call; Algorithms.getDigestAlgotithms returns this factory for the
 * SOFT provider.
 */
package com.garlator.security.algorithm.factory;

import com.garlator.security.algorithm.IHashFactory;
import com.garlator.security.algorithm.imple.IHash;
import com.garlator.security.algorithm.imple.soft.SoftHash;

public class IHashFactorySoft implements IHashFactory{

	@Override
	public IHash getIHash() {
		IHash hash = new SoftHash();
		return hash;
	}

}
