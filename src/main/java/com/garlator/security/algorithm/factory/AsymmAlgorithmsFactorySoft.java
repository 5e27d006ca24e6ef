/*
 * Builds a new SoftRSA or SoftSM2 on every call, so two callers never get the same object.
 * Algorithms.getAsymmAlgorithms returns this factory for the SOFT provider.
 */
package com.garlator.security.algorithm.factory;

import com.garlator.security.algorithm.IAsymmAlgorithmsFactory;
import com.garlator.security.algorithm.imple.IAsymmAlgorithms;
import com.garlator.security.algorithm.imple.soft.SoftRSA;
import com.garlator.security.algorithm.imple.soft.SoftSM2;

public class AsymmAlgorithmsFactorySoft implements IAsymmAlgorithmsFactory {

	@Override
	public IAsymmAlgorithms getRsaAlgorithms() {
		IAsymmAlgorithms rsa_alg = new SoftRSA();
		return rsa_alg;
	}

	@Override
	public IAsymmAlgorithms getSM2Algorithms() {
		IAsymmAlgorithms sm2_alg = new SoftSM2();
		return sm2_alg;
	}

}
