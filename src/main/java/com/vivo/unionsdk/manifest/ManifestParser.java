/*
 * Reads a component-declaration XML stream with an XmlPullParser and builds a ComponentList from
 * it. Each start tag is matched against a fixed set of tag names. Component tags create a
 * ComponentInfo, ActivityComponent or MetaDataItem and remember it in lastInfo. Filter tags create
 * an IntentFilter on that remembered component, and the action, category and data tags fill the
 * filter held in lastIntentFilter. Several tags carry a boolean attribute that puts the item in
 * the required, optional or restricted group, so document order decides where each child tag
 * lands.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {

    /**
     * Returns null only for a null stream; otherwise it returns a list, which may be only partly
     * filled if parsing fails, and once the try block is entered the stream is closed in every
     * case.
     */
    public static ComponentList parseComponents(Context context, InputStream inputStream) {
        if (inputStream == null)
            return null;

        ComponentList componentList = new ComponentList();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The character encoding is given to setInput explicitly instead of being left for the
            // parser to detect.
            parser.setInput(inputStream, StringDecrypter.decryptString(new byte[0], 254));
            int eventType = parser.getEventType();
            // These two hold context between events: they stay set until a later tag replaces
            // them, so child tags attach to the nearest preceding component or filter.
            ComponentInfo lastInfo = null;
            IntentFilter lastIntentFilter = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // For text and other non-tag events getName returns null, and equals against null
                // is false for every constant below, so such events match no branch.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (StringDecrypter.decryptString(new byte[0], 227).equals(name)) {
                            String componentName = parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 187));
                            if (!TextUtils.isEmpty(componentName)) {
                                // A fixed marker inside the name is replaced by the host app's
                                // package name, so one declaration can name classes under any app
                                // package; empty or missing names are left unchanged.
                                componentName = componentName.replace(StringDecrypter.decryptString(new byte[0], 162), context.getPackageName());
                            }
                            ActivityComponent component = new ActivityComponent(componentName);
                            // The attribute goes through stringToBoolean with true as the second
                            // argument; a false result makes the activity optional, otherwise it
                            // is required and also gets a theme resolved below.
                            boolean flag = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[0], 247)), true);
                            if (!flag) {
                                componentList.addOptionalComponent(component);
                            } else {
                                componentList.addComponent(component);
                                // resolve the last segment of the attribute as a resource identifier
                                String resourceName = parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[0], 91));
                                int identifier = 0;
                                if (!TextUtils.isEmpty(resourceName)) {
                                    // Takes the text after the last separator; if the separator is
                                    // absent, lastIndexOf gives -1, so the whole value is used,
                                    // and "x<sep>y" and "y" both give "y". A value ending in the
                                    // separator gives an empty name, and the theme stays 0.
                                    String entryName = resourceName.substring(resourceName.lastIndexOf(StringDecoder.decode(new byte[0], 159)) + 1, resourceName.length());
                                    if (!TextUtils.isEmpty(entryName)) {
                                        // getIdentifier returns 0 when no such resource exists, so
                                        // setTheme can also receive 0 from this path.
                                        identifier = context.getResources().getIdentifier(entryName, StringDecoder.decode(new byte[0], 113), StringDecoder.decode(new byte[0], 29));
                                    }
                                }
                                component.setTheme(identifier);
                            }
                            lastInfo = component;
                        } else if (StringDecrypter.decryptString(new byte[0], 115).equals(name)) {
                            String componentName = parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[0], 149));
                            // Unlike the branch above, this activity is added only when its flag
                            // is false, and then only to the restricted group; it still becomes
                            // lastInfo so that later filter tags attach to it.
                            ActivityComponent component = new ActivityComponent(componentName);
                            lastInfo = component;
                            boolean flag = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 56)), true);
                            if (!flag) {
                                componentList.addRestrictedComponent(component);
                            }
                        } else if (StringDecrypter.decryptString(new byte[0], 38).equals(name)) {
                            String componentName = parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[0], 128));
                            // A plain ComponentInfo becomes lastInfo and is added as a required
                            // component only when its flag is false.
                            lastInfo = new ComponentInfo(componentName);
                            boolean flag = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 235)), true);
                            if (!flag) {
                                componentList.addComponent(lastInfo);
                            }
                        } else if (StringDecoder.decode(new byte[0], 100).equals(name)) {
                            IntentFilter intentFilter = new IntentFilter();
                            ((ActivityComponent) lastInfo).addIntentFilter(intentFilter);
                            lastIntentFilter = intentFilter;
                        } else if (StringDecrypter.decryptString(new byte[0], 224).equals(name)) {
                            String actionName = parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 181));
                            // Action and category tags write into lastIntentFilter, the filter
                            // opened by the nearest preceding filter tag.
                            lastIntentFilter.addAction(actionName);
                        } else if (StringDecrypter.decryptString(new byte[0], 126).equals(name)) {
                            String categoryName = parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 138));
                            lastIntentFilter.addCategory(categoryName);
                        } else if (StringDecrypter.decryptString(new byte[0], 220).equals(name)) {
                            String scheme = parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[0], 17));
                            if (!TextUtils.isEmpty(scheme)) {
                                // The scheme gets the same package-name substitution as component
                                // names, and each data part is added only when it is non-empty.
                                scheme = scheme.replace(StringDecrypter.decryptString(new byte[0], 63), context.getPackageName());
                                lastIntentFilter.addDataScheme(scheme);
                            }
                            String dataAuth = parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[0], 164));
                            if (!TextUtils.isEmpty(dataAuth)) {
                                lastIntentFilter.addDataAuthority(dataAuth, null);
                            }
                            String dataPath = parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[0], 218));
                            if (!TextUtils.isEmpty(dataPath)) {
                                // A null port adds the authority without a port, and type 0 is
                                // PatternMatcher.PATTERN_LITERAL, so the path must match exactly.
                                lastIntentFilter.addDataPath(dataPath, 0);
                            }
                        } else if (StringDecoder.decode(new byte[0], 151).equals(name)) {
                            String componentName = parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 165));
                            lastInfo = new ComponentInfo(componentName);
                            // Components of this kind are always optional; the tag has no flag
                            // attribute.
                            componentList.addOptionalComponent(lastInfo);
                        } else if (StringDecrypter.decryptString(new byte[0], 1).equals(name)) {
                            String itemName = parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 19));
                            String itemValue = parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 94));
                            // When the item's name equals one fixed name, the value read from the
                            // XML is discarded and a fixed value is used instead.
                            if (StringDecoder.decode(new byte[0], 10).equals(itemName)) {
                                itemValue = StringDecrypter.decryptString(new byte[0], 51);
                            }
                            MetaDataItem item = new MetaDataItem(itemName, itemValue);
                            lastInfo = item;
                            // Metadata items always go to the required group and also become
                            // lastInfo.
                            componentList.addComponent(item);
                        } else if (StringDecoder.decode(new byte[0], 196).equals(name)) {
                            // This branch and the two after it record only a name string, and only
                            // when their flag is false; each one feeds a different group:
                            // required, optional or restricted.
                            boolean flag = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 201)), true);
                            if (!flag) {
                                componentList.addEntry(parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[0], 232)));
                            }
                        } else if (StringDecrypter.decryptString(new byte[0], 33).equals(name)) {
                            boolean flag = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecoder.decode(new byte[0], 166)), true);
                            if (!flag) {
                                componentList.addOptionalEntry(parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[0], 71)));
                            }
                        } else if (StringDecrypter.decryptString(new byte[0], 230).equals(name)) {
                            boolean flag = Helpers.stringToBoolean(parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[0], 70)), true);
                            if (!flag) {
                                String entryName = parser.getAttributeValue(null, StringDecrypter.decryptString(new byte[0], 204));
                                componentList.addRestrictedEntry(entryName);
                            }
                        }
                        break;
                    // End tags need no handling because lastInfo and lastIntentFilter are only
                    // ever replaced, never cleared.
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any exception, including malformed XML, stops the loop; it is logged at debug level
            // and the list built so far is still returned.
            LOG.d(StringDecrypter.decryptString(new byte[0], 181), StringDecoder.decode(new byte[0], 47), e);
        } finally {
            if (inputStream != null) {
                // Errors from close are ignored so that they cannot replace the result.
                try { inputStream.close(); } catch (IOException ignored) { }
            }
        }
        return componentList;
    }
}
