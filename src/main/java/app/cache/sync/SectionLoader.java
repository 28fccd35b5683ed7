/*
 * Builds the shared list of sections from a JSON array and reports failures to the cache sync
 * checker. loadSections walks the array and reads each section's fields under keys decoded from
 * byte tables. It hands each section's item array to parseItems, which creates one Item per object
 * and wires all items from that array to shared lookup maps; parseParams fills extra key/value
 * pairs for items whose order is 4. State lives on one lazily created instance: the sections list
 * and the loaded and secondPass flags.
 */
package app.cache.sync;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.section.model.Section;
import app.util2.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionLoader {

    /**
     * Set on the first getInstance call and returned by every later call, so sections and flags
     * live in one object.
     */
    public static SectionLoader instance;
    /**
     * Replaced wholesale on each accepted load: cleared, then refilled in array order;
     * copy-on-write lets readers iterate while a load rewrites it.
     */
    public CopyOnWriteArrayList<Section> sections = new CopyOnWriteArrayList<>();
    /**
     * Set true only after a non-empty array is parsed without an exception; nothing here resets
     * it.
     */
    public boolean loaded = false;
    /**
     * Latches true after a successful load with notify code 2; from then on loadSections returns
     * early for any non-empty array.
     */
    public boolean secondPass = false;
    public static SectionLoader getInstance(){
        if(instance == null) instance = new SectionLoader();
        return instance;
    }

    /**
     * Reports through the cache sync checker with a null second argument; both call sites in
     * loadSections pass true.
     */
    public void notifyListener(boolean isError){

        CacheSyncChecker.getInstance().handleResult(isError, null);
    }
    /**
     * Turns the item's parameter array, read under a decrypted key, into one string map. A key
     * repeated in a later object overwrites the earlier value, e.g. [{"a":1},{"a":2,"b":true}]
     * yields a="2", b="true". An empty array leaves params unset, and any exception is printed and
     * swallowed, so the item keeps whatever params it had.
     */
    public final void parseParams(Section.Item item, JSONObject json){
        try{
            HashMap<String, String> params;
            JSONArray paramArray =  json.optJSONArray(StringDecrypter.decryptString(new byte[]{ 85,84,74,71,76,48,65,117,99,81,70,103,69,110,77,101,98,81,61,61, 10}, 48));
            if(paramArray.length() > 0){
                params = new HashMap<>();
                // Flatten the keys of all parameter objects into one map
                for(int i = 0; i < paramArray.length(); i++){
                    JSONObject param = paramArray.getJSONObject(i);
                    Iterator<String> itr = param.keys();

                    while(itr.hasNext()){
                        String key = itr.next();
                        // String.valueOf stores numbers, booleans and nested JSON as their text
                        // form.
                        params.put(key, String.valueOf(param.get(key)));
                    }
                }
                item.setParams(params);
            }

        }catch(Throwable t){
            t.printStackTrace();
        }
    }
    /**
     * Replaces sections with those parsed from the array; notifyCode decides side effects: 1
     * reports an empty array as an error, and 2 locks out later loads once this one succeeds. Any
     * exception reports an error, including a missing level, type, title or item array, because
     * the get methods throw.
     */
    public void loadSections(JSONArray sectionDataArray, int notifyCode){
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 174), notifyCode + StringDecoder.decodeString(new byte[]{}, 58) + sectionDataArray);

      try{
          // An empty array never clears the existing sections; it only reports an error when
          // notifyCode is 1.
          if(sectionDataArray.length() > 0){


              // Once a load with code 2 has been applied, later loads are ignored
              if(secondPass){

                  Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 59), StringDecrypter.decryptString(new byte[]{}, 200));
                  return;
              }

              // Clearing happens before parsing, so a failure part way through leaves a partial
              // list rather than the previous one.
              if(sections != null && sections.size() > 0) sections.clear();


              for(int i = 0; i < sectionDataArray.length(); i++) {

                  JSONObject sectionJSON = sectionDataArray.getJSONObject(i);

                  if(sectionJSON != null){

                      Section section = new Section();

                      section.setLevel(sectionJSON.getInt(StringDecoder.decodeString(new byte[]{}, 27)));
                      section.setType(sectionJSON.getInt(StringDecoder.decodeString(new byte[]{}, 39)));
                      section.setTitle(sectionJSON.getString(StringDecoder.decodeString(new byte[]{}, 176)));
                      // parseItems returns null for an empty item array or on its own failure, so
                      // a section's items can be null.
                      section.setItems(parseItems(sectionJSON.getJSONArray(StringDecrypter.decryptString(new byte[]{}, 159))));
                      // Keeps the raw object, so fields not copied into Section stay reachable
                      // through getJson.
                      section.setJson(sectionJSON);
                      sections.add(section);


                  }
              }

              Logger.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 16),  StringDecrypter.decryptString(new byte[]{}, 81));
              loaded = true;
              // Example: a load with code 2 sets both flags; a later load with code 1 and three
              // sections returns at the secondPass check, leaving the code 2 sections in place.
              if(notifyCode == 2) secondPass = true;
          }else{

              // Any other code, including 2, passes silently on an empty array, even after
              // secondPass is set, because the latch is only checked for non-empty input.
              if(notifyCode == 1){
                  notifyListener(true);
              }
          }
      } catch(Throwable t){
          t.printStackTrace();
          notifyListener(true);
      }


    }

    /**
     * Builds one Item per object, using opt methods so missing keys default to 0 or an empty
     * string. All items from one call share the same children and registry maps, so addChild or
     * registerItem on any of them is visible through all. Returns null when the array is empty or
     * when anything throws, never a partial list.
     */
    public final List<Section.Item> parseItems(JSONArray itemJsonArray){
        List<Section.Item> items = null;

        try{
            if(itemJsonArray.length() > 0){
                items = new CopyOnWriteArrayList<>();

                // Items are split by link: each item gets exactly one of matchedSiblings or
                // otherSiblings, and the other stays null.
                ConcurrentHashMap<String, Section.Item> matchedSiblingItems = new ConcurrentHashMap<>();
                ConcurrentHashMap<String, Section.Item> otherSiblingItems = new ConcurrentHashMap<>();
                CopyOnWriteArrayList<Section.Item> sameLevelItems = new CopyOnWriteArrayList<>();
                ConcurrentHashMap<String, Section.Item> childItems = new ConcurrentHashMap<>();
                ConcurrentHashMap<String, Section.Item> registry = new ConcurrentHashMap<>();

                for(int i = 0; i < itemJsonArray.length(); i++){

                    JSONObject itemObject = itemJsonArray.getJSONObject(i);

                    if(itemObject != null){
                        Section.Item item = new Section.Item();
                        item.setImageUrl(itemObject.optString(StringDecoder.decodeString(new byte[]{}, 157)));
                        item.setStatus(itemObject.optInt(StringDecrypter.decryptString(new byte[]{}, 249)));
                        item.setRank(itemObject.optInt(StringDecrypter.decryptString(new byte[]{}, 183)));
                        item.setHeight(itemObject.optInt(StringDecoder.decodeString(new byte[]{}, 30)));
                        item.setSubtitle(itemObject.optString(StringDecrypter.decryptString(new byte[]{}, 240)));
                        // order selects both param parsing (value 4) and same-level grouping
                        // (value 1).
                        int order = itemObject.optInt(StringDecoder.decodeString(new byte[]{}, 197));

                        item.setOrder(order);

                        if(order == 4) parseParams(item, itemObject);

                        // The name doubles as the map key; two items with the same name leave only
                        // the later one in the sibling map while both remain in the returned list.
                        String key = itemObject.optString(StringDecrypter.decryptString(new byte[]{}, 43));
                        item.setName(key);

                        item.setHint(itemObject.optString(StringDecoder.decodeString(new byte[]{}, 26)));
                        item.setFlags(itemObject.optInt(StringDecrypter.decryptString(new byte[]{}, 156)));
                        item.setIconUrl(itemObject.optString(StringDecrypter.decryptString(new byte[]{}, 234)));
                        // Stored as the link and compared below to choose the sibling map.
                        String orderId = itemObject.optString(StringDecrypter.decryptString(new byte[]{}, 92));
                        item.setLink(orderId);
                        item.setDescription(itemObject.optString(StringDecoder.decodeString(new byte[]{}, 130)));
                        item.setDepth(itemObject.optInt(StringDecoder.decodeString(new byte[]{}, 236)));
                        item.setGroupId(itemObject.optInt(StringDecoder.decodeString(new byte[]{}, 243)));
                        item.setCount(itemObject.optInt(StringDecrypter.decryptString(new byte[]{}, 150)));
                        item.setWidth(itemObject.optInt(StringDecoder.decodeString(new byte[]{}, 129)));

                        // Only order 1 joins the shared same-level list; other values fall through
                        // with no grouping.
                        switch (order) {
                            case 1:
                                sameLevelItems.add(item);
                                item.setSiblingList(sameLevelItems);
                                break;
                        }

                        // Items whose link matches the decrypted value go to the matched map, all others to the other map
                        if(StringDecrypter.decryptString(new byte[]{}, 172).equals(orderId)){
                            matchedSiblingItems.put(key, item);
                            item.setMatchedSiblings(matchedSiblingItems);
                        }
                        else {
                            otherSiblingItems.put(key, item);
                            item.setOtherSiblings(otherSiblingItems);
                        }

                        // The same map instances go to every item of this call, not per-item
                        // copies.
                        item.setChildren(childItems);
                        item.setRegistry(registry);

                        items.add(item);

                    }


                }
            }

        }
        catch(Throwable t){
            t.printStackTrace();
            // Discards the items built so far; the caller sees null, just as for an empty array.
            return null;

        }
        return items;


    }



}
