/*
 * Parses XML text with dom4j and turns each child of the root into an object of a given class,
 * copying child element text into same-named declared fields. Both list builders go through
 * parseText, which replaces external entity lookups with empty input. Target fields must be
 * accessible and accept a String, or the set throws and the method's catch handles it.
 */
package com.quaralia.frame.core.xml;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 将传过来的xml格式转为Object格式
 */
public class XMLUtil {
	/**
	 * xml声明头
	 */
	@Deprecated
	public static final String XMLTAG="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * 解析xml文本，不加载外部实体
	 */
	private static Document parseText(String text) throws DocumentException {
		SAXReader reader = new SAXReader();
		// Every external entity or DTD reference resolves to an empty stream, so parsing never
		// reads outside resources.
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader.read(new StringReader(text));
	}

	/**
	 * 主要用于xml长度小于<br/>
	 * 1的解析,如: <card><cardid></cardid><dept></dept></card>
	 */
	@Deprecated
	public static ArrayList DomAnalysis(String domString, Class<?> bean) {
		ArrayList list;
		try {
			Document document = parseText(domString);
			list = new ArrayList();
			Element root = document.getRootElement();

			List<Element> items = root.elements();
			// This instance only supplies the class for the field lookup; each item gets its own
			// new instance in the loop.
			Object mbean = bean.newInstance();
			Field[] mfield = mbean.getClass().getDeclaredFields();
			int fieldlength = mfield.length;
			// One bean is made per child of the root, and a field with no same-named child element
			// keeps its default value.
			for (int i = 0; i < items.size(); i++) {
				Element item = items.get(i);
				mbean = bean.newInstance();
				for (int k = 0; k < fieldlength; k++) {
					String fieldname = mfield[k].getName();
					if (item.element(fieldname) != null) {
						mfield[k].set(mbean, item.elementText(fieldname));
					}
				}
				list.add(mbean);
			}
		} catch (Exception e) {
			// Any failure, in parsing or in reflection, discards partial results and returns null.
			list = null;
			e.printStackTrace();

		}
		return list;
	}

	/**
	 * 本方法可取代DomAnalysis<br/>
	 * 主要用于xml长度大于<br/>
	 * 1的解析,如:<card></card><card></card>,或<card><cardid>1</cardid></card>,也可以是<card></card>
	 */
	public static List getList(String domString, Class<?> bean) {
		// Stays null when parsing fails before the list is created.
		List list = null;
		try {
			Document document = parseText(domString);
			Element root = document.getRootElement();
			List<Element> items = root.elements();
			// getDeclaredFields leaves out inherited fields, so only fields declared on bean
			// itself are filled.
			Field[] mfield = bean.getDeclaredFields();
			int fieldlength = mfield.length;

			// From here on, a failure mid-loop returns the beans built so far instead of null.
			list = new ArrayList();
			for (int i = 0; i < items.size(); i++) {
				Element item = items.get(i);
				Object mbean = bean.newInstance();
				for (int k = 0; k < fieldlength; k++) {
					String fieldname = mfield[k].getName();
					// Matches the first child with the field's name; for example,
					// <card><cardid>1</cardid></card> sets cardid to "1".
					if (item.element(fieldname) != null) {
						mfield[k].set(mbean, item.elementText(fieldname));
					}
				}
				list.add(mbean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
