/*
 * Reads an XML string with a pull parser, walking events up to the end of the document and filling
 * three public results: items, taken from the split text of one tag; entries, taken from one
 * attribute of another tag; and sectionValues, the text of each child tag inside a section.
 * lastSource acts as a one-entry cache. Passing the same string again leaves the earlier results
 * untouched. Any other string clears the results before parsing.
 */
package app.config2;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class XmlConfigParser {

	public String lastSource;
	public final ArrayList<String> items = new ArrayList<>();
	public final ArrayList<String> entries = new ArrayList<>();
	public HashMap<String, String> sectionValues;

	/**
	 * Parses the given XML unless it is the same as the last parsed source.
	 */
	public void parse(String source) {
		if (this.lastSource != null && this.lastSource.equals(source)) {
			return;
		}
		// Resets the results so a new source never mixes with earlier ones. sectionValues stays
		// null until a section start tag appears.
		this.sectionValues = null;
		this.items.clear();
		this.entries.clear();
		XmlPullParser parser = Xml.newPullParser();
		ByteArrayInputStream stream = new ByteArrayInputStream(source.getBytes());
		try {
			// The second argument is the input encoding name, which is produced at runtime.
			parser.setInput(stream, StringDecrypter.decryptString(new byte[]{}, 231));
			int event = parser.getEventType();
			String name;
			// These locals exist only for this call. The grouped items are not kept in any field.
			ArrayList<XmlAttributes> sectionItems = null;
			XmlAttributes item = null;
			boolean section = false;
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					name = parser.getName();
					// Each of these five start tags begins a fresh list and drops the previous
					// one.
					if (StringDecoder.decode(new byte[]{}, 143).equals(name)) {
						sectionItems = new ArrayList<>();
					} else if (StringDecoder.decode(new byte[]{}, 57).equals(name)) {
						sectionItems = new ArrayList<>();
					} else if (StringDecrypter.decryptString(new byte[]{}, 130).equals(name)) {
						sectionItems = new ArrayList<>();
					} else if (StringDecrypter.decryptString(new byte[]{}, 221).equals(name)) {
						sectionItems = new ArrayList<>();
					} else if (StringDecrypter.decryptString(new byte[]{}, 213).equals(name)) {
						sectionItems = new ArrayList<>();
					} else if (StringDecoder.decode(new byte[]{}, 49).equals(name)) {
						HashMap<String, String> attributes = new HashMap<>();
						int attributeCount = parser.getAttributeCount();
						for (int i = 0; i < attributeCount; i++) {
							attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
						}
						// Holds the latest such element until the matching end tag adds it to the
						// current list.
						item = new XmlAttributes(attributes);
					} else if (StringDecoder.decode(new byte[]{}, 151).equals(name)) {
						sectionValues = new HashMap<>();
						section = true;
					} else if (section) {
						String value = parser.nextText();
						this.sectionValues.put(name, value);
					} else if (StringDecrypter.decryptString(new byte[]{}, 189).equals(name)) {
						String value = parser.nextText();
						if (value.length() > 0) {
							// The split results are appended in order. String.split drops trailing
							// empty strings.
							String[] array = value.split(StringDecrypter.decryptString(new byte[]{}, 223));
							if (array.length > 0) {
								Collections.addAll(this.items, array);
							}
						}
					} else if (StringDecoder.decode(new byte[]{}, 8).equals(name)) {
						// The attribute is looked up without a namespace. Tags that lack it add
						// nothing.
						String value = parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[]{}, 200));
						if (value != null) {
							this.entries.add(value);
						}
					}
				} else if (event == XmlPullParser.END_TAG) {
					name = parser.getName();
					if (StringDecoder.decode(new byte[]{}, 147).equals(name)) {
						if (sectionItems != null) {
							// If no item tag has been seen yet, this adds null.
							sectionItems.add(item);
						}
					} else if (StringDecrypter.decryptString(new byte[]{}, 177).equals(name)) {
						// Leaving the section restores normal tag handling. The filled map is
						// kept.
						section = false;
					}
				}
				event = parser.next();
			}
		} catch (XmlPullParserException | IOException e) {
			// After an error the loop stops, and the results keep whatever was filled up to that
			// point.
			e.printStackTrace();
		}
		// This is recorded even after a failure, so a later call with the same source does
		// nothing.
		this.lastSource = source;
	}

}
