/*
 * Checks the configuration read from the key bundle, that the SOFT provider yields the software
 * classes while another name yields null, fixed digest answers, and the alphabets of RandomTool.
 * The tests depend on the test resources naming provider SOFT and the database keyinfo.db.
 */
package com.garlator.security;

import static org.junit.Assert.*;

import com.garlator.common.util.ResourceUtil;
import com.garlator.security.algorithm.Algorithms;
import com.garlator.security.algorithm.ISymmAlgorithmsFactory;
import com.garlator.security.algorithm.imple.IHash;
import com.garlator.security.algorithm.imple.soft.*;
import com.garlator.security.common.util.RandomTool;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class AlgorithmsTest {

	@Test
	public void configurationComesFromTheKeyBundle() {
		assertEquals("SOFT", ResourceUtil.getProvider());
		assertEquals("SOFT", Algorithms.provider);
		assertEquals("keyinfo.db", ResourceUtil.getDbPath());
		// key_zh_CN.properties of the tests: values that are not ASCII come back as written
		assertEquals("\u8bb8\u53ef\u8bc1.dat", ResourceUtil.getLicenseFile());
	}

	@Test
	public void softProviderGivesTheSoftClasses() {
		assertTrue(Algorithms.getAsymmAlgorithms(Algorithms.provider).getRsaAlgorithms() instanceof SoftRSA);
		assertTrue(Algorithms.getAsymmAlgorithms(Algorithms.provider).getSM2Algorithms() instanceof SoftSM2);
		ISymmAlgorithmsFactory symm = Algorithms.getSymmAlgorithms(Algorithms.provider);
		assertTrue(symm.getAesAlgorithms() instanceof SoftAES);
		assertTrue(symm.getDesAlgorithms() instanceof SoftDES);
		assertTrue(symm.getDESedeAlgorithms() instanceof SoftDESede);
		assertTrue(symm.getSM4Algorithms() instanceof SoftSM4);
		// The soft factory returns null for SM1 and SSF33, so callers of those getters must check
		// for null.
		assertNull(symm.getSM1Algorithms());
		assertNull(symm.getSSF33Algorithms());
		assertTrue(Algorithms.getDigestAlgotithms(Algorithms.provider).getIHash() instanceof SoftHash);
	}

	@Test
	public void otherProviderGivesNull() {
		// The name HARD gets null from all three factories rather than an exception.
		assertNull(Algorithms.getAsymmAlgorithms("HARD"));
		assertNull(Algorithms.getSymmAlgorithms("HARD"));
		assertNull(Algorithms.getDigestAlgotithms("HARD"));
	}

	@Test
	public void digestsGiveKnownAnswers() {
		// Each expected value is the fixed digest of the three ASCII bytes abc, compared as
		// lowercase hex.
		IHash hash = Algorithms.getDigestAlgotithms(Algorithms.provider).getIHash();
		byte[] abc = "abc".getBytes();
		assertEquals("da853b0d3f88d99b30283a69e6ded6bb", Hex.toHexString(hash.md2Digest(abc)));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Hex.toHexString(hash.md5Digest(abc)));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hex.toHexString(hash.sha1Digest(abc)));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Hex.toHexString(hash.sha256Digest(abc)));
		assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", Hex.toHexString(hash.sm3Digest(abc)));
	}

	@Test
	public void randomStringsHaveLengthAndAlphabet() {
		// Each pattern fixes both the alphabet and the exact length of 40. ASCII here means the
		// printable characters from 0x20 to 0x7e.
		assertTrue(RandomTool.generateRandomAscii(40).matches("[\\x20-\\x7e]{40}"));
		assertTrue(RandomTool.generateRandomNumeric(40).matches("[0-9]{40}"));
		assertTrue(RandomTool.generateRandomAlphabetic(40).matches("[a-zA-Z]{40}"));
		assertTrue(RandomTool.generateRandomAlphanumeric(40).matches("[a-zA-Z0-9]{40}"));
	}
}
