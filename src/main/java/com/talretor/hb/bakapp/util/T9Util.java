/*
 * Text helpers for T9 search: strip punctuation and spaces, turn a name into pinyin syllables and
 * letters, map those to keypad digits, and test for all-digit strings. toPinyinInitials feeds
 * toT9Digits, and T9Searcher stores both results on each ContactItem.
 */
package com.talretor.hb.bakapp.util;

import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public final class T9Util {

	/**
	 * Removes each listed character plus space, hyphen, comma, parentheses, semicolon and #. The
	 * parentheses are escaped because replaceAll takes a regex.
	 */
	public static String stripPunctuation(String number) {
		number = number.replaceAll("\u300a", "");
		number = number.replaceAll("\u300b", "");
		number = number.replaceAll("\uff01", "");
		number = number.replaceAll("\uffe5", "");
		number = number.replaceAll("\u3010", "");
		number = number.replaceAll("\u3011", "");
		number = number.replaceAll("\uff08", "");
		number = number.replaceAll("\uff09", "");
		number = number.replaceAll("\uff0d", "");
		number = number.replaceAll("\uff1b", "");
		number = number.replaceAll("\uff1a", "");
		number = number.replaceAll("\u201d", "");
		number = number.replaceAll("\u201c", "");
		number = number.replaceAll("\u3002", "");
		number = number.replaceAll("\uff0c", "");
		number = number.replaceAll("\u3001", "");
		number = number.replaceAll("\uff1f", "");
		number = number.replaceAll(" ", "");
		number = number.replaceAll("-", "");
		number = number.replaceAll(",", "");
		number = number.replaceAll("\\(", "");
		number = number.replaceAll("\\)", "");
		number = number.replaceAll(";", "");
		number = number.replaceAll("#", "");
		return number;
	}


	/**
	 * Maps each letter to its keypad digit, abc to 2 through wxyz to 9, and drops everything else.
	 * San gives 726, and a null array gives null.
	 */
	public static String[] toT9Digits(String[] pinyinTexts){
		String[] initials = null;
		if (pinyinTexts != null) {
			initials = new String[pinyinTexts.length];
			for (int i = 0; i < pinyinTexts.length; i++) {
				String pinyin = pinyinTexts[i].toLowerCase();
				char[] pinyinArray = pinyin.toCharArray();
				StringBuffer numbers = new StringBuffer();
				for (int a = 0; a < pinyinArray.length; a++) {
					String ch = pinyinArray[a] +"";
					if ("abc".contains(ch+"")) {
						numbers.append("2");
					} else if ("def".contains(ch+"")) {
						numbers.append("3");
					} else if ("ghi".contains(ch+"")) {
						numbers.append("4");
					} else if ("jkl".contains(ch+"")) {
						numbers.append("5");
					} else if ("mno".contains(ch+"")) {
						numbers.append("6");
					} else if ("pqrs".contains(ch+"")) {
						numbers.append("7");
					} else if ("tuv".contains(ch+"")) {
						numbers.append("8");
					} else if ("wxyz".contains(ch+"")) {
						numbers.append("9");
					}
				}
				initials[i] = numbers.toString();
			}
		}
		return initials;
	}


	/**
	 * Returns the whole toneless pinyin of each Han character with a capital first letter, and
	 * each Latin letter as its own entry. For example, 张三 gives Zhang and San, and Tom gives T, o
	 * and m.
	 */
	public static String[] toPinyinInitials(String alphaText) {
		StringBuffer result = new StringBuffer();
		String[] splitPinyin = null;
		if (alphaText != null) {
			if (!"".equals(alphaText)) {
				char[] array = alphaText.toCharArray();
				HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
				format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
				format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
				for (int i = 0; i < array.length; i++) {
					char c = array[i];
					// 判断是否为汉字字符
					if (c > 128) {
						try {
							String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(array[i], format);
							// Characters without a pinyin reading are kept as themselves.
							if (pinyin == null) {
								pinyin = new String[] { ("" + array[i]) };
							}
							pinyin[0] = ("" + pinyin[0].charAt(0)).toUpperCase()
									+ pinyin[0].substring(1, pinyin[0].length());
							// pinyin4j writes ü as u:, which is changed to v.
							pinyin[0] = pinyin[0].replaceAll("u:", "v");
							result.append(pinyin[0] + "-");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
						// Only a Latin letter that starts the result is uppercased; digits, spaces
						// and other ASCII characters are skipped.
						if (result.length() == 0) { result.append(("" + c).toUpperCase() + "-"); } else {
							result.append(c + "-");
						}
					}
				}
				// Splitting on the separators gives one entry per syllable or letter; if nothing
				// was appended, the result is a single empty string.
				splitPinyin = result.toString().split("-");
			}
		}
		return splitPinyin;
	}


	public static String removeSpaces(String p) {
		// A null input comes back as an empty string.
		if (p == null) {
			p = "";
		}
		if (p.length() > 0) { p = p.replaceAll(" ", ""); }
		return p;
	}

	public static boolean isDigits(String str) {
		if (str == null || "".equals(str)) { return false; }
		// Null and empty return false before the regex is used, because [0-9]* would match an
		// empty string.
		return Pattern.compile("[0-9]*").matcher(str).matches();
	}
}
