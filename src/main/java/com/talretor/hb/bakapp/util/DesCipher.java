/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using a fixed IV and a
 * key built from the first 8 bytes of a string. encrypt turns UTF-8 text into lowercase hex of the
 * ciphertext, and decrypt reverses that path. Both reuse Cipher objects initialised once in the
 * constructor. Cipher objects keep internal state, so concurrent calls on one instance would share
 * that state.
 */
package com.talretor.hb.bakapp.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {
	private static String key = "YOUR_KEY";
	private static byte[] iv = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };
	private static DesCipher instance = new DesCipher(key);

	// 加密
	private Cipher encryptor = null;
	// 解密
	private Cipher decryptor = null;

	// 编码
	private String charset = "UTF-8";

	/**
	 * Every failure is printed and leaves the ciphers null. After that, encrypt returns an empty
	 * string and decrypt throws NullPointerException.
	 */
	public DesCipher(String key) {
		Key secretKey = null;

		IvParameterSpec iv = null;
		try {
			secretKey = buildKey(key.getBytes());
			iv = new IvParameterSpec(DesCipher.iv);
			this.encryptor = Cipher.getInstance("DES/CBC/PKCS5Padding");
			this.encryptor.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			this.decryptor = Cipher.getInstance("DES/CBC/PKCS5Padding");
			this.decryptor.init(Cipher.DECRYPT_MODE, secretKey, iv);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies at most 8 bytes into a zero-filled array. Shorter keys end in zero bytes and longer
	 * keys are cut off, so a 5-byte key gets three trailing zero bytes.
	 */
	private static Key buildKey(byte[] rawKey) {
		byte[] tmp = new byte[8];
		for (int i = 0; i < rawKey.length && i < tmp.length; i++) {
			tmp[i] = rawKey[i];
		}
		return new SecretKeySpec(tmp, "DES");
	}

	/**
	 * Parses two hex characters per byte, so "0aff" gives {0x0a, (byte) 0xff}. An odd-length
	 * string throws on its last, incomplete pair.
	 */
	private static byte[] hexToBytes(String hexString) {
		byte[] bytes = hexString.getBytes();
		int len = bytes.length;
		byte[] result = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			String subStr = new String(bytes, i, 2);
			int subInt = Integer.parseInt(subStr, 16);
			result[i / 2] = (byte) subInt;
		}
		return result;
	}

	public String encrypt(String str) {
		String result = "";

		try {
			byte[] bytes = str.getBytes(charset);
			byte[] tmp = this.encryptor.doFinal(bytes);
			int tmpLen = tmp.length;
			StringBuffer sb = new StringBuffer(tmpLen * 2);

			for (int i = 0; i < tmpLen; i++) {
				int b = tmp[i];

				// Maps signed bytes to the range 0 to 255, so -1 becomes 255 and is written "ff".
				// Values below 16 get a leading zero, which keeps every byte exactly two
				// characters long.
				while (b < 0) {
					b += 256;
				}

				if (b < 16) {
					sb.append("0");
				}
				sb.append(Integer.toString(b, 16));
			}

			// Any failure above leaves result as the empty string, so callers get "" instead of an
			// exception.
			result = sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public String decrypt(String str) throws UnsupportedEncodingException,
			BadPaddingException, IllegalBlockSizeException {
		byte[] bytes = hexToBytes(str);
		// Throws BadPaddingException when the input was not produced with the same key and IV.
		byte[] result = this.decryptor.doFinal(bytes);
		return new String(result, charset);
	}
}
