/*
 * Exercises config lookups that read from NativeConfigShadow's static values map: plain native
 * keys, fields of a JSON entry, an XML entry parsed into XmlKeyValues, a remote config loaded from
 * a JSON document wrapped in XML in the app's files directory, and a properties file in the
 * external files directory. The shadow map is static, so clearNative empties it after each test to
 * stop values carrying over. Key names and file names come from s(), or from
 * StringDecoder.decryptString with a number.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.config.ConfigStore;
import com.config.NativeConfigShadow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import app.analytics.core2.SdkManager;
import app.analytics.core.ConfigHelper;
import app.config.ConfigManager;
import app.crypto.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class ConfigLookupsTest {

    /**
     * Returns StringDecoder.decode for the given number; the tests use the result as map keys,
     * JSON keys and file names.
     */
    static String s(int key) {
        return StringDecoder.decode(new byte[]{}, key);
    }

    @After
    public void clearNative() {
        NativeConfigShadow.values.clear();
    }

    @Test
    public void nativeValuesAndTheirJsonAndXmlSettings() {
        NativeConfigShadow.values.put("k", "v");
        // A key mapped to null reads back as an empty string, the same as the absent key checked
        // below.
        NativeConfigShadow.values.put("unset", null);
        NativeConfigShadow.values.put(s(24), "{\"n\": 5, \"on\": \"yes\"}");
        NativeConfigShadow.values.put(s(222), "<c><url>http://127.0.0.1/</url><empty/></c>");
        assertEquals("v", ConfigStore.fetchConfig("k"));
        assertEquals("", ConfigStore.fetchConfig("unset"));
        assertEquals("", ConfigStore.fetchConfig("absent"));
        // getConfigValue reads fields of the JSON stored under s(24): the number 5 comes back as
        // the string "5".
        assertEquals("5", ConfigStore.getConfigValue("n"));
        assertEquals("yes", ConfigStore.getConfigValue("on"));
        assertEquals("", ConfigStore.getConfigValue("absent"));
        // getAdConfig parses the XML stored under s(222); an element with no text, like empty,
        // yields the default passed to getValueOrDefault.
        XmlKeyValues settings = SdkManager.getInstance().getAdConfig();
        assertEquals("http://127.0.0.1/", settings.getValueOrDefault("url", "d"));
        assertEquals("d", settings.getValueOrDefault("empty", "d"));
        // Once the entry is no longer valid JSON, the field lookup returns "" rather than
        // throwing.
        NativeConfigShadow.values.put(s(24), "not json");
        assertEquals("", ConfigStore.getConfigValue("n"));
        // Malformed XML and empty input both make fromXml return null.
        assertNull(XmlKeyValues.fromXml("<c><open></c>"));
        assertNull(XmlKeyValues.fromXml(""));
    }

    @Test
    public void channelConfigWithoutItsFileNamesEachFolderByItsKey() {
        // With no channel config file present, getString returns the key itself, while
        // getStringOrDefault returns "" and ignores its default.
        assertEquals(s(241), ConfigHelper.shared().getString(s(241)));
        assertEquals("", ConfigHelper.shared().getStringOrDefault(s(241), "x"));
    }

    @Test
    public void remoteConfigFromTheSavedFile() throws Exception {
        // The setting and category names are written in mixed case ("Id1", "Cat") and looked up in
        // lower case below, so a match does not depend on case.
        JSONObject setting = new JSONObject().put(StringDecoder.decryptString(new byte[]{}, 174), "Id1").put(s(90), "v1");
        JSONObject category = new JSONObject().put(s(121), "Cat").put(StringDecoder.decryptString(new byte[]{}, 207), 1)
                .put(s(202), new JSONArray().put(setting));
        // A single empty object in an array, reused for two list fields.
        JSONArray one = new JSONArray().put(new JSONObject());
        JSONObject json = new JSONObject()
                .put(StringDecoder.decryptString(new byte[]{}, 109), 1).put(s(16), new JSONArray().put(category))
                .put(StringDecoder.decryptString(new byte[]{}, 82), 1).put(s(50), one)
                .put(s(244), 1).put(s(231), one).put(s(58), "")
                .put(StringDecoder.decryptString(new byte[]{}, 20), 1).put(s(22), 1)
                .put(StringDecoder.decryptString(new byte[]{}, 232), 1)
                .put(StringDecoder.decryptString(new byte[]{}, 252), new JSONObject().put(s(50), "extra").toString());
        Context context = RuntimeEnvironment.getApplication();
        // The file goes into the app's files directory under the name RemoteConfig.load reads.
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), StringDecoder.decryptString(new byte[]{}, 101)))) {
            // The JSON sits inside an XML element, so & and < are escaped to keep the XML well
            // formed; & is replaced first so the &lt; entities are not escaped a second time.
            out.write("<r><" + s(179) + ">" + json.toString().replace("&", "&amp;").replace("<", "&lt;") + "</" + s(179) + "></r>");
        }
        RemoteConfig config = RemoteConfig.load(context);
        // Both the category and the setting id must match; a wrong id or a wrong category gives
        // null.
        assertEquals("v1", config.findSetting("cat", "id1").getValue());
        assertNull(config.findSetting("cat", "id2"));
        assertNull(config.findSetting("other", "id1"));
        assertEquals("extra", config.getExtraData());
        assertEquals(true, config.enabled);
    }

    @Test
    public void debugPropertiesFile() throws Exception {
        // With no properties file present, loadConfig leaves the mode at -1.
        ConfigManager none = new ConfigManager();
        none.loadConfig();
        assertEquals(-1, none.getMode());
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Two key=value lines in properties form, written into the external files directory.
        try (FileWriter out = new FileWriter(new File(dir, s(129)))) {
            out.write(s(189) + "=1\n" + s(111) + "=h\n");
        }
        ConfigManager debug = new ConfigManager();
        debug.loadConfig();
        assertEquals(1, debug.getMode());
        assertEquals("h", debug.config01);
        // config02 does not appear in the file and comes out equal to s(209).
        assertEquals(s(209), debug.config02);
    }
}
