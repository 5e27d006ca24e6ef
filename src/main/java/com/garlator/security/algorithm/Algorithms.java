/*
 * Chooses a soft factory for asymmetric, symmetric or digest algorithms by the provider name
 * passed in. Only "SOFT" yields a factory; any other name yields null, and a null name throws
 * NullPointerException at equals.
 */
package com.garlator.security.algorithm;

import com.garlator.common.util.ResourceUtil;
import com.garlator.security.algorithm.factory.AsymmAlgorithmsFactorySoft;
import com.garlator.security.algorithm.factory.IHashFactorySoft;
import com.garlator.security.algorithm.factory.SymmAlgorithmsFactorySoft;

public class Algorithms {
	
	/**
	 * Read from the key bundle once, when this class is first loaded, and available for callers to
	 * pass to the getters.
	 */
	public final static String provider = ResourceUtil.getProvider();
	public final static String SOFT_TYPE = "SOFT";
	
	public static IAsymmAlgorithmsFactory getAsymmAlgorithms(String provider)
	{
		IAsymmAlgorithmsFactory asymm_fac = null;
		if(provider.equals(SOFT_TYPE))
		{
			asymm_fac = new AsymmAlgorithmsFactorySoft();
		}
		
		return asymm_fac;
	}
	
	
	public static ISymmAlgorithmsFactory getSymmAlgorithms(String provider)
	{
		ISymmAlgorithmsFactory symm_fac = null;
		if(provider.equals(SOFT_TYPE))
		{
			symm_fac = new SymmAlgorithmsFactorySoft();
		}
		
		return symm_fac;
	}
	
	
	public static IHashFactory getDigestAlgotithms(String provider)
	{
		IHashFactory hash_fac = null;
		if(provider.equals(SOFT_TYPE))
		{
			hash_fac = new IHashFactorySoft();
		}
		
		return hash_fac;
	}
}
