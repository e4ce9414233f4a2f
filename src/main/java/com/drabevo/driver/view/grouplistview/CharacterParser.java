package com.drabevo.driver.view.grouplistview;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into pinyin initials for the A-Z driver list: each common Chinese character
 * (GB2312 level 1, which is ordered by pinyin) becomes the lower-case first letter of its
 * pinyin, found from the character's GB2312 code. ASCII passes through unchanged, and so does
 * any other character (the caller files those under "#").
 */
public class CharacterParser {

	/**
	 * GB2312 code of the first level-1 character of each initial letter, in order; the last entry
	 * ends the range. No syllable starts with i, u or v.
	 */
	private static final int[] LETTER_START = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2,
			0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB,
			0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
			'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	private static CharacterParser instance;

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * The pinyin initials of chs, one character each, e.g. "张三" gives "zs" and "Li四" gives
	 * "Lis".
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			if (c < 128) {
				buffer.append(c);
			} else {
				buffer.append(initialOf(c));
			}
		}
		return buffer.toString();
	}

	private char initialOf(char c) {
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return c;
		}
		if (bytes.length != 2) {
			return c;
		}
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		for (int i = 0; i < LETTERS.length; i++) {
			if (code >= LETTER_START[i] && code < LETTER_START[i + 1]) {
				return LETTERS[i];
			}
		}
		return c;
	}
}
