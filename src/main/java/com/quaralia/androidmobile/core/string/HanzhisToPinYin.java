/*
 * Turns Chinese text into pinyin with pinyin4j, either as full syllables or as initials only; both
 * public methods share one loop over the characters.
 */
package com.quaralia.androidmobile.core.string;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音（小写、不带声调），非汉字原样保留
 */
public class HanzhisToPinYin {

	/**
	 * 每个汉字取拼音首字母，如"张三" → "zs"
	 */
	public static String cn2FirstSpell(String chinese) {
		return convert(chinese, true);
	}

	/**
	 * 全拼，如"张三" → "zhangsan"
	 */
	public static String hanzi2pinyin(String chinese) {
		return convert(chinese, false);
	}

	private static String convert(String chinese, boolean firstOnly) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String[] pinyin = null;
			try {
				// A character with no reading, or one that makes the library throw, leaves pinyin
				// null and is copied through as is.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pinyin == null || pinyin.length == 0) {
				sb.append(c);
			} else {
				// For a character with several readings, only the first listed one is used.
				sb.append(firstOnly ? pinyin[0].substring(0, 1) : pinyin[0]);
			}
		}
		return sb.toString();
	}
}
