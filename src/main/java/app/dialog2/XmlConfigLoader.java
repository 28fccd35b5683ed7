/*
 * Reads one XML asset into memory, keeps its raw text, and wraps each item element for lookup by
 * id and type. load must run before the lookups. Each load clears the previous items first, so a
 * failed load leaves the list empty or partly filled while the earlier text may remain. Items read
 * their attributes from the DOM element on every call, and numeric attributes fall back to 0 when
 * blank or not a number.
 */
package app.dialog2;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.util2.Logger;

/**
 * A pay agent's fee list, an XML asset: one {@code <item id="" type="" value="" label="" rate=""
 * name="" description=""/>} per goods, type being the price in fen.
 */
public class XmlConfigLoader {
    private final List<ConfigItem> items = new ArrayList<>();
    /**
     * Empty until a load has read an asset.
     */
    private String sourceText = "";

    public void load(Context context, String fileName) {
        items.clear();
        try (InputStream in = context.getAssets().open(fileName)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 for getSourceText; the parser gets the raw bytes, so it follows the
            // XML's own encoding declaration.
            sourceText = new String(out.toByteArray(), StandardCharsets.UTF_8);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Turns off external entity resolution where the parser supports these features.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // This parser does not offer these features; parse with its defaults.
            }
            NodeList nodes = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(out.toByteArray())).getElementsByTagName("item");
            for (int i = 0; i < nodes.getLength(); i++) {
                items.add(new ConfigItem((Element) nodes.item(i)));
            }
        } catch (Exception e) {
            Logger.logDebug("XmlConfigLoader", fileName + ": " + e);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public List<ConfigItem> getItems() {
        // The live list, not a copy: the next load clears it.
        return items;
    }

    public String getSourceText() {
        return sourceText;
    }

    public ConfigItem findItem(String id) {
        for (ConfigItem item : items) {
            // Returns the first match in document order; null when there is none.
            if (item.getID().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The items with this id, null when there are none. */
    public List<ConfigItem> findItems(String id) {
        List<ConfigItem> found = new ArrayList<>();
        for (ConfigItem item : items) {
            if (item.getID().equals(id)) {
                found.add(item);
            }
        }
        // Gives null rather than an empty list.
        return found.isEmpty() ? null : found;
    }

    public ConfigItem findItemByType(String id, int type) {
        for (ConfigItem item : items) {
            // The type is parsed on each call, so an item whose type is not a number matches type
            // 0.
            if (item.getID().equals(id) && item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    public static class ConfigItem {
        private final Element element;

        ConfigItem(Element element) {
            this.element = element;
        }

        private int number(String name) {
            try {
                // trim lets "12 " parse as 12; an empty or non-numeric attribute gives 0.
                return Integer.parseInt(element.getAttribute(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String getID() {
            return element.getAttribute("id");
        }

        public int getType() {
            return number("type");
        }

        public String getValue() {
            return element.getAttribute("value");
        }

        public String getLabel() {
            return element.getAttribute("label");
        }

        public int getRate() {
            return number("rate");
        }

        public String getName() {
            return element.getAttribute("name");
        }

        public String getDescription() {
            return element.getAttribute("description");
        }
    }
}
