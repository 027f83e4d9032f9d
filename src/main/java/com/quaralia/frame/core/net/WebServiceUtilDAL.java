package com.quaralia.frame.core.net;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * SOAP 1.1 调用：按顺序发送参数，返回结果元素的文本，失败时返回null
 */
public class WebServiceUtilDAL {

	private String url;

	private String method;

	private String namespace;

	private List<String[]> properties = new ArrayList<String[]>();

	public WebServiceUtilDAL(String url, String method, String namespace) {
		this.url = url;
		this.method = method;
		this.namespace = namespace;
	}

	public void addProperty(String name, String value) {
		properties.add(new String[] { name, value });
	}

	public void addProperty(String name, int value) {
		addProperty(name, String.valueOf(value));
	}

	public String start() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		sb.append("<").append(method).append(" xmlns=\"").append(namespace).append("\">");
		for (String[] p : properties) {
			sb.append("<").append(p[0]).append(">").append(escape(p[1])).append("</").append(p[0]).append(">");
		}
		sb.append("</").append(method).append("></soap:Body></soap:Envelope>");
		String response = HttpUtil.request(url, "POST", "text/xml; charset=utf-8", sb.toString().getBytes(HttpUtil.UTF8),
				"SOAPAction", namespace + method);
		if (response == null) {
			return null;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.getBytes(HttpUtil.UTF8)));
			NodeList bodies = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body");
			Element methodResponse = firstElement(bodies.item(0));
			Element result = firstElement(methodResponse);
			return result == null ? "" : result.getTextContent();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Element firstElement(Node parent) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
