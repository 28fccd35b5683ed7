/*
 * Loads a configuration from JSON text and holds it as lists of categories (each carrying
 * settings), variants and rules. load tries a bundled asset first and then a text value read from
 * an XML file in the app's files directory, passing each candidate through fromJson, which builds
 * a RemoteConfig and runs parseConfig on it. parseConfig fills the three lists through
 * parseCategories, parseVariants and parseRules and sets the enabled flag. A config is accepted
 * only when all three arrays were read and each had at least one element. Lookups go through
 * findSetting, which picks a category by name and then a setting by id.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemoteConfig {

    /**
     * The three lists are final and are cleared by their parse methods before refilling, so
     * parsing a second time replaces their contents rather than appending to them.
     */
    public final CategoryList categories = new CategoryList();
    public final RuleList rules = new RuleList();
    public final VariantList variants = new VariantList();
    public String version;
    /**
     * Stays false unless the root object carries the flag with integer value 1; load relies on it
     * to decide whether the asset config wins without consulting the XML source.
     */
    public boolean enabled = false;
    /**
     * Static, so the most recent parse that sets it changes the value every instance returns from
     * getExtraData.
     */
    public static String extraData = "";

    public RemoteConfig(){
        StringDecrypter.decryptString(new byte[]{}, 218);
    }

    /**
     * Builds the path from the files directory, a separator and a decoded file name, parses that
     * file as XML and returns the text of the first element with a decoded tag name found anywhere
     * below the root. A missing file, a parse error or no matching element all end in null, since
     * every exception is caught here.
     */
    public static String readXmlConfig(@NonNull Context context){
        String path = "";
        path+= context.getFilesDir().getAbsolutePath();
        path+= File.separator;
        path+= StringDecrypter.decryptString(new byte[]{}, 101);
        File file = new File(path);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // The feature has to be set on the factory before newDocumentBuilder is called, because
        // the builder takes its settings from the factory when it is created.
        try {
            // Refuse DOCTYPE declarations so external entities are never resolved
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        DocumentBuilder dbBuilder;
        Document doc;
        try {
            FileInputStream fis = new FileInputStream(file);
            dbBuilder = dbFactory.newDocumentBuilder();
            doc = dbBuilder.parse(fis);
            NodeList nodeList = doc.getDocumentElement().getElementsByTagName(StringDecrypter.decryptString(new byte[]{}, 179));
            // item(0) gives null for an empty list, and instanceof is false for null, so that case
            // falls through to the null return.
            Node node = nodeList.item(0);
            if(node instanceof Element){
                return ((Element) node).getTextContent();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Null or empty text returns null before any object is built. version is set to the whole JSON
     * text rather than to a field inside it, and a config whose parseConfig returns false is
     * dropped even if some lists were filled.
     */
    public static RemoteConfig fromJson(String json){
        if(TextUtils.isEmpty(json)) return null;
        RemoteConfig rc = new RemoteConfig();
        if(rc.parseConfig(json)){
            rc.version = json;
            return rc;
        }
        return null;
    }

    /**
     * The asset config is returned straight away only if it parses and has enabled set. Otherwise
     * an XML config that parses wins whatever its own enabled value is. If neither applies,
     * fromAsset is returned, which may be null or a parsed but disabled config; for example, an
     * asset with the flag 0 and no XML file yields that disabled asset config.
     */
    public static RemoteConfig load(@NonNull Context context) {
        RemoteConfig fromAsset;
        fromAsset = fromJson(readAssetText(context));
        if(fromAsset != null && fromAsset.enabled){
            return fromAsset;
        }
        RemoteConfig fromXml = fromJson(readXmlConfig(context));
        if(fromXml != null){
            return fromXml;
        }
        return fromAsset;
    }

    /**
     * Checks the root asset listing for an exact name match before opening, so a missing asset
     * returns null instead of raising from open. The stream is read into a buffer sized by
     * available() with one read call and decoded as UTF-8; an IOException is printed and also
     * leads to null.
     */
    public static String readAssetText(@NonNull Context context) {
        String fileName = StringDecoder.decode(new byte[]{}, 238);
        try {
            boolean hasFile = false;
            String[] fs = context.getAssets().list("");
            if(fs != null){
                for (String s : fs) {
                    if(s.equals(fileName)){
                        hasFile = true;
                        break;
                    }
                }
            }
            if(hasFile) {
                InputStream is = context.getAssets().open(fileName);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each array element that is a JSON object is parsed and added, since Variant.parse always
     * returns true; an element that is not an object raises JSONException and is skipped. The
     * result depends on the array length, not on how many were added: two non-object elements
     * return true with no variants.
     */
    public final boolean parseVariants(JSONArray variantArray) {
        variants.clear();
        for (int i = 0; i < variantArray.length(); i++) {
            try {
                Variant variant = new Variant();
                if (variant.parse(variantArray.getJSONObject(i)))
                    variants.add(variant);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return variantArray.length() > 0;
    }

    /**
     * Same pattern as parseVariants; Rule.parse also always returns true, so every object element
     * is kept.
     */
    public final boolean parseRules(JSONArray ruleArray) {
        rules.clear();
        for (int i = 0; i < ruleArray.length(); i++) {
            try {
                Rule rule = new Rule();
                if (rule.parse(ruleArray.getJSONObject(i)))
                    rules.add(rule);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ruleArray.length() > 0;
    }

    public CategoryList getCategories() {
        return categories;
    }

    /**
     * Unlike variants and rules, a category is kept only when Category.parse returns true, which
     * needs the settings key to be present.
     */
    public final boolean parseCategories(JSONArray categoryArray) {
        categories.clear();
        for (int i = 0; i < categoryArray.length(); i++) {
            try {
                Category category = new Category();
                if (category.parse(categoryArray.getJSONObject(i)))
                    categories.add(category);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categoryArray.length() > 0;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns null when there are no categories or either argument is empty. Names are compared
     * after toLowerCase in the default locale, and only the first matching category is searched:
     * if its settings lack the id, null comes back even when a later category with the same name
     * holds it.
     */
    public Setting findSetting(String category, String id) {
        if(categories.size()>0) {
            if (!TextUtils.isEmpty(category)) {
                if (!TextUtils.isEmpty(id)) {
                    for (int i = 0; i < categories.size(); i++) {
                        Category c = categories.get(i);
                        if (c != null && Category.getName(categories.get(i)).toLowerCase().equals(category.toLowerCase())) {
                            Category source = categories.get(i);
                            return source.findSetting(id);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Fields are read in a fixed order inside one try block, so a JSONException from any read
     * skips every field after it while lists already filled stay filled.
     */
    public final boolean parseConfig(String json) {
        // Results already parsed are kept if a later field fails
        boolean r1 = false, r2 = false, r3 = false;
        try {
            JSONObject rootObject = new JSONObject(json);
            if (rootObject.has(StringDecrypter.decryptString(new byte[]{}, 109))) {
                r1 = parseCategories(rootObject.getJSONArray(StringDecoder.decode(new byte[]{}, 16)));
            }
            if (rootObject.has(StringDecrypter.decryptString(new byte[]{}, 82))) {
                r2 = parseVariants(rootObject.getJSONArray(StringDecoder.decode(new byte[]{}, 50)));
            }
            if (rootObject.has(StringDecoder.decode(new byte[]{}, 244))) {
                r3 = parseRules(rootObject.getJSONArray(StringDecoder.decode(new byte[]{}, 231)));
            }
            if (rootObject.has(StringDecrypter.decryptString(new byte[]{}, 20))) {
                // Only the integer 1 sets enabled; any other number leaves it false.
                enabled = rootObject.getInt(StringDecoder.decode(new byte[]{}, 22)) == 1;
            }
            if (rootObject.has(StringDecrypter.decryptString(new byte[]{}, 30))) {
                rootObject.getString(
                                StringDecoder.decode(new byte[]{}, 63));
            }
            if (rootObject.has(StringDecrypter.decryptString(new byte[]{}, 50))) {
                rootObject.getString(
                                StringDecoder.decode(new byte[]{},
                                58));
            }
            if (rootObject.has(StringDecoder.decode(new byte[]{}, 6))) {
                rootObject.getString(
                                StringDecrypter.decryptString(new byte[]{}, 122));
            }
            // The value is itself JSON text that is parsed a second time; optString gives an empty
            // string if the inner key is absent. Empty outer text leaves the previous extraData in
            // place, and invalid inner JSON is caught by the outer handler.
            if (rootObject.has(StringDecrypter.decryptString(new byte[]{}, 232))) {
                String data = rootObject.getString(StringDecrypter.decryptString(new byte[]{}, 252));
                if (!TextUtils.isEmpty(data)) {
                    RemoteConfig.extraData = new JSONObject(data).optString(StringDecoder.decode(new byte[]{}, 50));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All three list results must hold; enabled and extraData do not affect acceptance.
        return r1 && r2 && r3;
    }

    public String getExtraData(){
        return extraData;
    }

    public static class CategoryList extends ArrayList<Category>{}

    public static class RuleList extends ArrayList<Rule>{}

    /**
     * Unlike the other list types this one is an inner class, so each instance is tied to an
     * enclosing RemoteConfig.
     */
    public class VariantList extends ArrayList<Variant>{
    }

    /**
     * params gathers the parsed fields as strings under decoded keys, together with every extras
     * entry, giving a single string map per variant.
     */
    public static class Variant {
        public String name;
        public String source;
        public String label;
        public int weight;
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;
        public String[] tags = null;

        /**
         * Absent fields default to empty strings and weight to 100. The tags text is split with
         * String.split, which reads its argument as a regular expression. The joined tag value
         * appends the decoded separator after each tag and then removes one trailing character, so
         * tags a and b with a one-character separator come out as the two tags joined by one
         * separator.
         */
        public boolean parse(JSONObject root){
            name = JsonUtils.getString(root, StringDecrypter.decryptString(new byte[]{}, 61), "");
            source = JsonUtils.getString(root, StringDecoder.decode(new byte[]{}, 180), "");
            label = JsonUtils.getString(root, StringDecoder.decode(new byte[]{}, 71), "");
            weight = JsonUtils.getInt(root, StringDecoder.decode(new byte[]{}, 47), 100);
            String tagsText = JsonUtils.getString(root, StringDecrypter.decryptString(new byte[]{}, 227), "");
            if(!TextUtils.isEmpty(tagsText)){
                tags = tagsText.split(StringDecrypter.decryptString(new byte[]{}, 152));
            }
            params.put(StringDecrypter.decryptString(new byte[]{}, 65),name);
            params.put(StringDecrypter.decryptString(new byte[]{}, 172),source);
            params.put(StringDecoder.decode(new byte[]{}, 16),label);
            params.put(StringDecoder.decode(new byte[]{}, 53),weight+"");
            if(tags!=null){
                String tagsValue = "";
                for (String tag : tags)
                    tagsValue += tag + StringDecrypter.decryptString(new byte[]{}, 90);
                tagsValue = tagsValue.substring(0, tagsValue.length() - 1);
                params.put(StringDecoder.decode(new byte[]{}, 16),tagsValue);
            }
            // extras is created as soon as the key exists, before reading it. Each extra is copied
            // into both maps, overwriting any params entry of the same name set above; a
            // JSONException partway leaves the entries already copied. Parsing returns true in
            // every case.
            if(root.has(StringDecrypter.decryptString(new byte[]{}, 41)))
                try{
                    extras = new HashMap<>();
                    JSONObject extrasJson = root.getJSONObject(StringDecoder.decode(new byte[]{}, 104));
                    JSONArray jsonArray = extrasJson.names();
                    if(jsonArray!=null)
                        for (int i = 0; i < jsonArray.length(); i++) {
                            extras.put(jsonArray.getString(i),extrasJson.getString(jsonArray.getString(i)));
                            params.put(jsonArray.getString(i),extrasJson.getString(jsonArray.getString(i)));
                        }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            return true;
        }

    }

    public static class Category {
        public final ArrayList<Setting> settings = new ArrayList<>();
        public String name;

        /**
         * name is never null after parse, since it defaults to an empty string.
         */
        public static String getName(Category category) {
            return category.name;
        }

        /**
         * Uses equalsIgnoreCase against each setting's id, which parse also defaults to an empty
         * string; a null id argument matches nothing and gives null.
         */
        public Setting findSetting(String id) {
            if (settings.size() > 0) {
                for (int i = 0; i < settings.size(); i++) {
                    Setting setting = settings.get(i);
                    if (Setting.idOf(setting).equalsIgnoreCase(id)) {
                        return setting;
                    }
                }
            }
            return null;
        }

        /**
         * name is set before parseSettings because each setting copies it as its key. The category
         * counts as valid whenever the settings key exists, even when reading that array fails and
         * settings stays empty.
         */
        public boolean parse(JSONObject root) {
            name = JsonUtils.getString(root, StringDecoder.decode(new byte[]{}, 121), "");
            JsonUtils.getString(root, StringDecoder.decode(new byte[]{}, 88), "");
            JsonUtils.getString(root, StringDecrypter.decryptString(new byte[]{}, 70), "");
            if (root.has(StringDecrypter.decryptString(new byte[]{}, 207))) {
                try {
                    parseSettings(root.getJSONArray(StringDecoder.decode(new byte[]{}, 202)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * Appends to settings without clearing it, so calling it twice on one category duplicates
         * entries.
         */
        public void parseSettings(JSONArray settingArray) {
            for (int i = 0; i < settingArray.length(); i++) {
                try {
                    Setting setting = new Setting();
                    Setting.setKey(setting, name);
                    if (setting.parse(settingArray.getJSONObject(i)))
                        settings.add(setting);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public ArrayList<Setting> getSettings() {
            return settings;
        }


    }

    /**
     * key holds the owning category's name, assigned by Category.parseSettings, not a value read
     * from the setting's JSON.
     */
    public static class Setting {
        public String id;
        public int priority;
        public String type;
        public String title;
        public String key;
        public String value;

        /**
         * Returns the value it assigns, so the call can be used as an expression.
         */
        public static String setKey(Setting setting, String key) {
            return setting.key = key;
        }

        public static String idOf(Setting setting) {
            return setting.id;
        }

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public int getPriority() {
            return priority;
        }

        public String getType() {
            return type;
        }

        /**
         * Missing string fields default to an empty string and priority to -1; every setting
         * object is accepted.
         */
        public boolean parse(JSONObject root) {
            this.id = JsonUtils.getString(root, StringDecrypter.decryptString(new byte[]{}, 174), "");
            this.title = JsonUtils.getString(root, StringDecoder.decode(new byte[]{}, 154), "");
            JsonUtils.getString(root, StringDecoder.decode(new byte[]{}, 179), "");
            this.type = JsonUtils.getString(root, StringDecoder.decode(new byte[]{}, 138), "");
            JsonUtils.getInt(root, StringDecoder.decode(new byte[]{}, 68), -1);
            priority = JsonUtils.getInt(root, StringDecoder.decode(new byte[]{}, 28), -1);
            value = JsonUtils.getString(root, StringDecoder.decode(new byte[]{}, 90), "");
            return true;
        }

    }

    /**
     * flags and tags are final and never cleared, so a Rule is meant to be parsed once.
     */
    public static class Rule {
        public final ArrayList<Integer> flags = new ArrayList<>();
        public final ArrayList<String> tags = new ArrayList<>();

        /**
         * Tags are read before flags: a missing or bad tags array raises JSONException and skips
         * the flags as well, yet the method still returns true with whatever was collected. A
         * non-integer flag element stops the flag loop, keeping the flags added before it.
         */
        public boolean parse(JSONObject root) {
            JsonUtils.getString(root, StringDecrypter.decryptString(new byte[]{}, 190), "");
            try {
                JSONArray tagArray = root.getJSONArray(StringDecrypter.decryptString(new byte[]{118, 116, 101, 122, 119, 65, 61, 61, 10}, 205));
                for (int i = 0; i < tagArray.length(); i++) {
                    tags.add(tagArray.getString(i));
                }
                if (root.has(StringDecoder.decode(new byte[]{}, 248))) {
                    JSONArray flagArray = root.getJSONArray(StringDecoder.decode(new byte[]{}, 33));
                    for (int i = 0; i < flagArray.length(); i++) {
                        flags.add(flagArray.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }


    }
}
