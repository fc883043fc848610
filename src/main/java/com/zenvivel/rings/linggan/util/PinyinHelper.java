/*
 * Converts a string with PinyinConverter: a token of type 2 adds its target and any other token
 * adds its source, and the result is lower-cased. A null or empty token list, or an exception from
 * conversion, gives "".
 */
package com.zenvivel.rings.linggan.util;

import java.util.ArrayList;

/** 拼音转换工具类 **/
public class PinyinHelper {
	public static  String toPinyin(String src){
		String pinyin = "";

		try {
			ArrayList<PinyinConverter.Token> list = PinyinConverter.getInstance().convert(src);
			StringBuilder stringBuilder = new StringBuilder();
			if (list != null && list.size() > 0) {
				for (PinyinConverter.Token aList : list) {
					if (2==aList.type) {
						stringBuilder.append(aList.target);
					}else {
						stringBuilder.append(aList.source);
					}
				}
			}
			pinyin = stringBuilder.toString();
			return pinyin.toLowerCase();
		} catch (Exception e) {
			return pinyin;
		}
	}
}
