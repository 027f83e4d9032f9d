/*
 * Plain indexOf-based tag lookups and string cleanups; no XML parser is involved, so only the
 * first matching tags count and tags with attributes are not found.
 */
package com.quaralia.frame.core.String;

/**
 * 字符串与XML文本处理，按标签名做文本查找，取不到时返回空串
 */
public class StringHelp {

	/**
	 * 取第一个&lt;tag&gt;的内部文本
	 */
	public static String getXMLAtt(String xml, String tag) {
		if (xml == null) {
			return "";
		}
		int start = xml.indexOf("<" + tag + ">");
		int end = xml.indexOf("</" + tag + ">");
		if (start < 0 || end < start) {
			return "";
		}
		// Skips the open tag, which is the tag length plus 2 for the brackets: for tag Items, the
		// text starts 7 characters after the match.
		return xml.substring(start + tag.length() + 2, end);
	}

	/**
	 * 取第一个&lt;tag&gt;元素，包括其自身标签
	 */
	public static String getXMLAttOut(String xml, String tag) {
		if (xml == null) {
			return "";
		}
		int start = xml.indexOf("<" + tag + ">");
		int end = xml.indexOf("</" + tag + ">");
		if (start < 0 || end < start) {
			return "";
		}
		// Adds 3 for "</" and ">" so the closing tag is kept: for tag Items, the result ends 8
		// characters after where </Items> starts.
		return xml.substring(start, end + tag.length() + 3);
	}

	public static String getAttOut(String xml, String tag) {
		return getXMLAttOut(xml, tag);
	}

	/**
	 * 取内部文本并去掉CDATA标记
	 */
	public static String getXMLInFilterCData(String xml, String tag) {
		String text = getXMLAtt(xml, tag).trim();
		if (text.startsWith("<![CDATA[") && text.endsWith("]]>")) {
			// 9 and 3 are the lengths of the CDATA opening and closing markers.
			text = text.substring(9, text.length() - 3);
		}
		return text;
	}

	/**
	 * 去掉XML中不能直接出现的字符
	 */
	public static String filterXmlString(String s) {
		if (s == null) {
			return "";
		}
		return s.replaceAll("[<>&'\"]", "");
	}

	/**
	 * XML转义
	 */
	public static String XMLSwitched(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 只保留数字
	 */
	public static String getNumberOnly(String s) {
		if (s == null) {
			return "";
		}
		return s.replaceAll("[^0-9]", "");
	}
}
