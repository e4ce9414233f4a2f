/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the digest as 32 lower-case hexadecimal
 * characters.
 */
package com.drabevo.driver.utils;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class Md5 {

	/**
	 * 字符串（UTF-8）的MD5，32位小写十六进制
	 */
	public static String getMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 0xf masks drop the sign extension of negative bytes, so each byte gives two
				// digits, e.g. 0x0A gives "0a".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
