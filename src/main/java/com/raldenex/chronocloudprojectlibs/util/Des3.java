/*
 * Encrypts and decrypts text with triple DES in CBC mode with PKCS5 padding, carrying ciphertext
 * as Base64 without line breaks. Both directions derive the key the same way in getKey, so decode
 * reverses encode only when given the same key string and the same fixed IV.
 */
package com.raldenex.chronocloudprojectlibs.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 功能：3DES加解密（CBC，Base64文本）；密钥串不足24字节时由其摘要补足
 */
public class Des3 {
	private final static String iv = "01234567";
	private final static String encoding = "UTF-8";

	private static SecretKey getKey(String secretKey) throws Exception {
		byte[] keyBytes = secretKey.getBytes(encoding);
		// A key string of at least 24 UTF-8 bytes is used as given, and DESedeKeySpec reads its
		// first 24. A shorter one is replaced by the first 24 of the 32 SHA-256 bytes, so a
		// 10-byte string still yields a 24-byte key.
		if (keyBytes.length < 24) {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyBytes);
			keyBytes = new byte[24];
			System.arraycopy(digest, 0, keyBytes, 0, 24);
		}
		DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
		return SecretKeyFactory.getInstance("desede").generateSecret(spec);
	}

	public static String encode(String plainText, String secretKey) throws Exception {
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getKey(secretKey), new IvParameterSpec(iv.getBytes()));
		byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
		return Base64.encodeToString(encryptData, Base64.NO_WRAP);
	}

	public static String decode(String encryptText, String secretKey) throws Exception {
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey(secretKey), new IvParameterSpec(iv.getBytes()));
		byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
		return new String(decryptData, encoding);
	}
}
