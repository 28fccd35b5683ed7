package app.config2;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlKeyValues {
	public final HashMap<String, String> values = new HashMap<>();

	/**
	 * Parses the given XML; returns null when it is empty or cannot be parsed.
	 */
	public static XmlKeyValues fromXml(String source) {
		if (TextUtils.isEmpty(source)) {
			return null;
		}
		XmlKeyValues keyValues = new XmlKeyValues();
		if (keyValues.parseXml(source)) {
			return keyValues;
		}
		return null;
	}

	public String getValueOrDefault(String key, String defaultValue) {
		if (this.values.containsKey(key)) {
			return this.values.get(key);
		}
		return defaultValue;
	}

	/**
	 * Stores the text of each child element of the root element under the element's name.
	 */
	public final boolean parseXml(String source) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// refuse DOCTYPE declarations so no external entities get resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser implementation
		}
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			Document doc = db.parse(new ByteArrayInputStream(source.getBytes()));
			Element element = doc.getDocumentElement();
			if (element == null) {
				return true;
			}
			NodeList list = element.getChildNodes();
			Node node;
			for (int i = 0; i < list.getLength(); i++) {
				node = list.item(i);
				if (node == null || node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				element = (Element) node;
				if (element.getFirstChild() != null) {
					this.values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
				}
			}
			return true;
		} catch (ParserConfigurationException | SAXException | IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
