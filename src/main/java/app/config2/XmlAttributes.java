/*
 * Created by the parser from one element's attribute name-value map.
 */
package app.config2;

import java.util.HashMap;

public class XmlAttributes {
	public XmlAttributes(HashMap<String, String> source) {
	}
}
