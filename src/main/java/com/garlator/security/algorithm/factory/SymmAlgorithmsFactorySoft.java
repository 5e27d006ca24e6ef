/*
 * Builds a new software cipher object on every call, one of SoftAES, SoftDESede, SoftDES or
 * SoftSM4. Algorithms.getSymmAlgorithms returns this factory for the SOFT provider.
 */
package com.garlator.security.algorithm.factory;

import com.garlator.security.algorithm.ISymmAlgorithmsFactory;
import com.garlator.security.algorithm.imple.ISymmAlgorithms;
import com.garlator.security.algorithm.imple.soft.SoftAES;
import com.garlator.security.algorithm.imple.soft.SoftDES;
import com.garlator.security.algorithm.imple.soft.SoftDESede;
import com.garlator.security.algorithm.imple.soft.SoftSM4;

public class SymmAlgorithmsFactorySoft implements ISymmAlgorithmsFactory {

	@Override
	public ISymmAlgorithms getAesAlgorithms() {
		ISymmAlgorithms symm_alg = new SoftAES();
		return symm_alg;
	}

	@Override
	public ISymmAlgorithms getDESedeAlgorithms() {
		ISymmAlgorithms symm_alg = new SoftDESede();
		return symm_alg;
	}

	@Override
	public ISymmAlgorithms getDesAlgorithms() {
		ISymmAlgorithms symm_alg = new SoftDES();
		return symm_alg;
	}

	/**
	 * No software SM1 object is built here, so this always returns null and a caller must check
	 * the result before use.
	 */
	@Override
	public ISymmAlgorithms getSM1Algorithms() {
		return null;
	}

	@Override
	public ISymmAlgorithms getSM4Algorithms() {
		ISymmAlgorithms symm_alg = new SoftSM4();
		return symm_alg;
	}

	/**
	 * Always returns null as well, so the same check applies.
	 */
	@Override
	public ISymmAlgorithms getSSF33Algorithms() {
		return null;
	}

}
