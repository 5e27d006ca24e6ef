/*
 * Verifies a signature against a certificate, taking either one as binary or as Base64 text, with
 * or without PEM armor. verifyWithCert uses checkPEM to tell text from binary and turns the
 * certificate into a public key through KeyFromDER. It then picks the RSA or SM2 implementation
 * for Algorithms.provider from the signature name and calls its externalVerify.
 */
package com.garlator.security.common.util;

import com.garlator.security.algorithm.Algorithms;
import com.garlator.security.algorithm.imple.IAsymmAlgorithms;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;

import org.bouncycastle.util.encoders.Base64;

/**
 * 用于处理第三方传回的签名数据
 */
public class SecurityHelper {
	public static boolean verifyWithCert(String signAlg, byte[] cert, byte[] inData, byte[] signData) throws SecurityException, CertificateException, IOException, NoSuchProviderException, NoSuchAlgorithmException{
		boolean ret = false;
		if(cert == null){
			throw new SecurityException("Verify failed! The cert cann't be null!");
		}
		if(inData == null){
			throw new SecurityException("Verify failed! The inData cann't be null!");
		}
		if(signData == null){
			throw new SecurityException("Verify failed! The signData cann't be null!");
		}
		
		// Armor lines such as -----BEGIN CERTIFICATE----- still count as text here. The original
		// text is passed on, because KeyFromDER strips armor and line breaks itself.
		byte[] cert_temp = checkPEM(cert);//去掉所有的空格，看Base64里面有没有除标准字符以外的值
		String cert_pem = "";
		if(cert_temp != null){//PEM格式
			cert_pem = new String(cert);
		}else{//DER格式
			// Binary DER is Base64-encoded so that the String overload of getPublicKeyFromCert can
			// parse it.
			cert_pem = new String(Base64.encode(cert));
		}
		
		byte[] signData_temp = checkPEM(signData);//去掉所有的空格，看Base64里面有没有除标准字符以外的值
		if(signData_temp != null){//PEM格式
			signData = Base64.decode(signData_temp);
		}
		
		PublicKey pubkey = KeyFromDER.getPublicKeyFromCert(cert_pem);
		IAsymmAlgorithms asymm_alg = null;
		// The name is matched as a case-insensitive substring, with RSA tested first, so
		// sm3withsm2 selects SM2.
		if(signAlg.toUpperCase().indexOf("RSA")!=-1){
			asymm_alg = Algorithms.getAsymmAlgorithms(Algorithms.provider).getRsaAlgorithms();
		}else if(signAlg.toUpperCase().indexOf("SM2")!=-1){
			asymm_alg = Algorithms.getAsymmAlgorithms(Algorithms.provider).getSM2Algorithms();
		}else{
			throw new NoSuchAlgorithmException("no such algorithm :"+signAlg);
		}
		ret = asymm_alg.externalVerify(signAlg, pubkey, signData, inData);
		return ret;
		
	}
	
	/**
	 * 
	 * @param data
	 * @return	如果data为PEM格式，则返回去掉回车符和空格符后的标准Base64编码；如果data为DER格式，则返回null
	 */
	public static byte[] checkPEM(byte[] data){
		String charset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/+= \r\n-";
		for(int i=0;i<data.length;i++){
			// Each byte is promoted to int before the lookup, so bytes 0x80 and above are
			// negative, never found, and mark the data as binary. Empty data passes and yields an
			// empty array.
			if(charset.indexOf(data[i])==-1){
				return null;
			}
		}
		
		StringBuffer sb= new StringBuffer(data.length);
		String text = new String(data);
		for(int i=0;i<text.length();i++){
			if(text.charAt(i)!=' '&&text.charAt(i)!='\r'&&text.charAt(i)!='\n'){
				sb.append(text.charAt(i));
			}
		}
		return sb.toString().getBytes();
	}
}
