/*
 * Checks the provider's AES, DES, DESede and SM4 implementations through ISymmAlgorithms: round
 * trips in ECB, CBC, CFB and OFB with and without padding, fixed known-answer outputs, and that a
 * bad key, IV, data length or padding surfaces as SecurityException. Key size and block length are
 * picked from each implementation's simple class name, so renaming a Soft class changes which
 * branch it takes.
 */
package com.garlator.security;

import static org.junit.Assert.*;

import com.garlator.security.algorithm.Algorithms;
import com.garlator.security.algorithm.ISymmAlgorithmsFactory;
import com.garlator.security.algorithm.imple.ISymmAlgorithms;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class SymmAlgorithmsTest {

	private ISymmAlgorithmsFactory symm = Algorithms.getSymmAlgorithms(Algorithms.provider);
	private byte[] sm4Key = Hex.decode("0123456789abcdeffedcba9876543210");
	private byte[] sm4Iv = Hex.decode("000102030405060708090a0b0c0d0e0f");
	// 21 bytes: not a multiple of any block
	private byte[] odd = "not a multiple of 16!".getBytes();

	private ISymmAlgorithms[] ciphers() {
		return new ISymmAlgorithms[] { symm.getAesAlgorithms(), symm.getDesAlgorithms(), symm.getDESedeAlgorithms(), symm.getSM4Algorithms() };
	}

	private byte[] key(ISymmAlgorithms alg) {
		// SoftDES gets 56, SoftDESede 168, and AES and SM4 fall through to 128.
		return alg.getSecretKey(alg.getClass().getSimpleName().equals("SoftDES") ? 56
				: alg.getClass().getSimpleName().equals("SoftDESede") ? 168 : 128);
	}

	private int block(ISymmAlgorithms alg) {
		// startsWith matches both SoftDES and SoftDESede, giving 8, while AES and SM4 get 16.
		return alg.getClass().getSimpleName().startsWith("SoftDES") ? 8 : 16;
	}

	@Test
	public void ecbAndCbcRoundTrip() {
		for (ISymmAlgorithms alg : ciphers()) {
			byte[] key = key(alg);
			byte[] iv = new byte[block(alg)];
			// Three full blocks, 24 bytes for the DES types and 48 otherwise, so the NoPadding
			// modes accept it.
			byte[] whole = new byte[block(alg) * 3];
			byte[] enc = alg.cryptionEcbPadding(odd, key);
			// Padding must round the 21 bytes up to a block multiple: 24 for 8-byte blocks and 32
			// for 16-byte blocks.
			assertEquals(alg.getClass().getSimpleName(), 0, enc.length % block(alg));
			assertArrayEquals(odd, alg.decryptEcbPadding(enc, key));
			assertArrayEquals(whole, alg.decryptEcbNoPadding(alg.cryptionEcbNoPadding(whole, key), key));
			assertArrayEquals(odd, alg.decryptCbcPadding(alg.cryptionCbcPadding(odd, key, iv), key, iv));
			assertArrayEquals(whole, alg.decryptCbcNoPadding(alg.cryptionCbcNoPadding(whole, key, iv), key, iv));
		}
	}

	@Test
	public void cfbAndOfbRoundTrip() {
		for (ISymmAlgorithms alg : ciphers()) {
			String name = alg.getClass().getSimpleName();
			byte[] key = key(alg);
			byte[] iv = new byte[block(alg)];
			iv[0] = 1;
			assertArrayEquals(name, odd, alg.decryptCfbPadding(alg.cryptionCfbPadding(odd, key, iv), key, iv));
			assertArrayEquals(name, odd, alg.decryptCfbNoPadding(alg.cryptionCfbNoPadding(odd, key, iv), key, iv));
			assertArrayEquals(name, odd, alg.decryptOfbPadding(alg.cryptionOfbPadding(odd, key, iv), key, iv));
			assertArrayEquals(name, odd, alg.decryptOfbNoPadding(alg.cryptionOfbNoPadding(odd, key, iv), key, iv));
			// OFB without padding keeps the ciphertext at the plaintext's 21 bytes.
			assertEquals(name, odd.length, alg.cryptionOfbNoPadding(odd, key, iv).length);
		}
	}

	@Test
	public void knownAnswers() {
		assertEquals("69c4e0d86a7b0430d8cdb78070b4c55a", Hex.toHexString(symm.getAesAlgorithms().cryptionEcbNoPadding(
				Hex.decode("00112233445566778899aabbccddeeff"), Hex.decode("000102030405060708090a0b0c0d0e0f"))));
		assertEquals("85e813540f0ab405", Hex.toHexString(symm.getDesAlgorithms().cryptionEcbNoPadding(
				Hex.decode("0123456789abcdef"), Hex.decode("133457799bbcdff1"))));
		assertEquals("1ccf23869d09333ecce21c8112256fe668d5c05dd9b6b900", Hex.toHexString(symm.getDESedeAlgorithms().cryptionEcbNoPadding(
				"The quick brown fox jump".getBytes(), Hex.decode("0123456789abcdef23456789abcdef01456789abcdef0123"))));
		ISymmAlgorithms sm4 = symm.getSM4Algorithms();
		// SM4 encrypts its own key as the plaintext, and the next line checks the inverse.
		assertEquals("681edf34d206965e86b3e94f536e4246", Hex.toHexString(sm4.cryptionEcbNoPadding(sm4Key, sm4Key)));
		assertArrayEquals(sm4Key, sm4.decryptEcbNoPadding(Hex.decode("681edf34d206965e86b3e94f536e4246"), sm4Key));
		// openssl enc -sm4-cfb / -sm4-ofb with the same key, IV and data
		assertEquals("68f7e8415c8605d846f99ef28dcdd905e8b00635d5", Hex.toHexString(sm4.cryptionCfbNoPadding(odd, sm4Key, sm4Iv)));
		// The first 16 bytes match the CFB result because both modes start by encrypting the IV
		// and XORing it with the first block, and only the 5-byte tail differs.
		assertEquals("68f7e8415c8605d846f99ef28dcdd90595cf737a96", Hex.toHexString(sm4.cryptionOfbNoPadding(odd, sm4Key, sm4Iv)));
	}

	@Test
	public void badKeyIvDataOrPaddingIsSecurityException() {
		for (ISymmAlgorithms alg : ciphers()) {
			String name = alg.getClass().getSimpleName();
			byte[] key = key(alg);
			// A 5-byte key or IV fits none of these algorithms.
			assertFails(name + " key", () -> alg.cryptionEcbPadding(odd, new byte[5]));
			assertFails(name + " iv", () -> alg.cryptionCfbNoPadding(odd, key, new byte[5]));
			assertFails(name + " iv", () -> alg.cryptionCbcPadding(odd, key, new byte[5]));
			// Without padding, 21 bytes is not a multiple of either block size.
			assertFails(name + " data", () -> alg.cryptionEcbNoPadding(odd, key));
		}
		ISymmAlgorithms sm4 = symm.getSM4Algorithms();
		// a block that decrypts to no valid padding
		byte[] enc = sm4.cryptionEcbNoPadding(new byte[16], sm4Key);
		// Decryption yields 16 zero bytes, whose final byte 0 is not a valid padding length.
		assertFails("sm4 padding", () -> sm4.decryptEcbPadding(enc, sm4Key));
		// In CBC, a zero block with the same IV also decrypts back to zeros, so unpadding must
		// fail the same way.
		assertFails("sm4 padding", () -> sm4.decryptCbcPadding(sm4.cryptionCbcNoPadding(new byte[16], sm4Key, sm4Iv), sm4Key, sm4Iv));
	}

	/**
	 * Only SecurityException counts as the expected failure; a normal return fails the test, and
	 * any other exception propagates and errors it.
	 */
	static void assertFails(String what, Runnable r) {
		try {
			r.run();
			fail(what + ": no SecurityException");
		} catch (SecurityException e) {
		}
	}
}
