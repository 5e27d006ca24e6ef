/*
 * Hands out one symmetric cipher object per named algorithm; an implementation may return null for
 * an algorithm it does not offer.
 */
package com.garlator.security.algorithm;

import com.garlator.security.algorithm.imple.ISymmAlgorithms;

public interface ISymmAlgorithmsFactory {
	
	public ISymmAlgorithms getDESedeAlgorithms();
	
	public ISymmAlgorithms getDesAlgorithms();
	
	public ISymmAlgorithms getAesAlgorithms();
	
	public ISymmAlgorithms getSM1Algorithms();
	
	public ISymmAlgorithms getSM4Algorithms();
	
	public ISymmAlgorithms getSSF33Algorithms();

}
