/*
 * Thin static wrappers over Commons Lang RandomStringUtils that return a random string of the
 * given length from printable ASCII, digits, letters, or letters and digits; a length of zero
 * gives an empty string.
 */
package com.garlator.security.common.util;

import org.apache.commons.lang3.RandomStringUtils;

public class RandomTool {
	public static String generateRandomAscii(int length)
	{
		String ret = RandomStringUtils.randomAscii(length);
		return ret;
	}
	public static String generateRandomNumeric(int length)
	{
		String ret = RandomStringUtils.randomNumeric(length);
		return ret;
	}
	public static String generateRandomAlphabetic(int length)
	{
		String ret = RandomStringUtils.randomAlphabetic(length);
		return ret;
	}
	public static String generateRandomAlphanumeric(int length)
	{
		String ret = RandomStringUtils.randomAlphanumeric(length);
		return ret;
	}

}
