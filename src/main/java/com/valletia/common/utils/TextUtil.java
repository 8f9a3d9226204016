/*
 * Scans a string one char at a time and returns true at the first char outside the allowed ranges;
 * null gives false.
 */
package com.valletia.common.utils;

/**
 * 文字工具
 */
public class TextUtil {

	/**
	 * 是否含有表情符号
	 */
	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isNotEmojiCharacter(codePoint)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isNotEmojiCharacter(char codePoint) {
		// NUL, tab, newline, carriage return, 0x20-0xD7FF and 0xE000-0xFFFD pass; surrogate halves
		// fail, so any character beyond the basic plane counts, as do other control chars.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
	}
}
