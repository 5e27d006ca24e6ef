/*
 * Runs SM4 through Bouncy Castle in ECB, CBC, 128-bit CFB or OFB mode, without padding. Callers
 * pad with addPadding before ECB or CBC encryption and strip the padding with rmvPadding after
 * decryption. Every call builds a new engine, so no state is kept between calls.
 */
package com.garlator.security.algorithm.imple.soft.sm2;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.modes.OFBBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SM4 with a 16-byte key and IV; mode 1 encrypts, 0 decrypts.
 * ECB and CBC take whole 16-byte blocks, CFB and OFB any length.
 */
public class SMS4 {

	private static final int BLOCK = 16;

	public byte[] sms4_ecb(byte[] in, byte[] key, int mode){
		return process(new SM4Engine(), in, new KeyParameter(key), mode);
	}

	public byte[] sms4_cbc(byte[] in, byte[] key, byte[] iv, int mode){
		return process(CBCBlockCipher.newInstance(new SM4Engine()), in, withIV(key, iv), mode);
	}

	public byte[] sms4_cfb(byte[] in, byte[] key, byte[] iv, int mode){
		return process(CFBBlockCipher.newInstance(new SM4Engine(), BLOCK * 8), in, withIV(key, iv), mode);
	}

	public byte[] sms4_ofb(byte[] in, byte[] key, byte[] iv, int mode){
		return process(new OFBBlockCipher(new SM4Engine(), BLOCK * 8), in, withIV(key, iv), mode);
	}

	/**
	 * PKCS#7 padding to 16 bytes
	 */
	public static byte[] addPadding(byte[] in){
		// Always adds between 1 and 16 bytes. For example, 20 bytes get 12 bytes of value 12, and
		// 32 bytes get a whole extra block of 16 bytes of value 16.
		int pad = BLOCK - in.length % BLOCK;
		byte[] out = new byte[in.length + pad];
		System.arraycopy(in, 0, out, 0, in.length);
		for(int i = in.length; i < out.length; i++){
			out[i] = (byte)pad;
		}
		return out;
	}

	public static byte[] rmvPadding(byte[] in){
		// The last byte gives the pad count. The input is rejected if it is empty, if the count is
		// outside 1 to 16 or longer than the data, or if any pad byte differs from the count.
		int pad = in.length == 0 ? 0 : in[in.length - 1] & 0xff;
		if(pad < 1 || pad > BLOCK || pad > in.length){
			throw new IllegalArgumentException("bad padding");
		}
		for(int i = in.length - pad; i < in.length; i++){
			if((in[i] & 0xff) != pad){
				throw new IllegalArgumentException("bad padding");
			}
		}
		byte[] out = new byte[in.length - pad];
		System.arraycopy(in, 0, out, 0, out.length);
		return out;
	}

	private CipherParameters withIV(byte[] key, byte[] iv){
		if(iv == null || iv.length != BLOCK){
			throw new IllegalArgumentException("SM4 needs a 16-byte IV");
		}
		return new ParametersWithIV(new KeyParameter(key), iv);
	}

	private byte[] process(BlockCipher cipher, byte[] in, CipherParameters param, int mode){
		cipher.init(mode == 1, param);
		byte[] out = new byte[in.length];
		// Bouncy Castle's CFB and OFB ciphers are stream ciphers, so any length passes through in
		// one call. ECB and CBC must be given whole 16-byte blocks.
		if(cipher instanceof StreamCipher){
			((StreamCipher)cipher).processBytes(in, 0, in.length, out, 0);
			return out;
		}
		if(in.length % BLOCK != 0){
			throw new IllegalArgumentException("SM4 data must be a multiple of 16 bytes");
		}
		// Blocks must be processed in order, because CBC chains through the cipher's own state,
		// and one init covers the whole loop.
		for(int i = 0; i < in.length; i += BLOCK){
			cipher.processBlock(in, i, out, i);
		}
		return out;
	}
}
