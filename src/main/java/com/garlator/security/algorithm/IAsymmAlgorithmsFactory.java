/*
 * Hands out asymmetric algorithm objects, with one getter for RSA and one for SM2.
 */
package com.garlator.security.algorithm;

import com.garlator.security.algorithm.imple.IAsymmAlgorithms;

public interface IAsymmAlgorithmsFactory {

	public IAsymmAlgorithms getRsaAlgorithms();
	public IAsymmAlgorithms getSM2Algorithms();
}
