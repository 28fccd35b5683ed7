/*
 * Holds parsed section data: a title, a type, the raw JSON object and a list of nested Item
 * entries. Item carries display fields such as urls, text, sizes, status, rank and order, plus
 * references to lookup maps that SectionLoader shares among all items of one array. Mutating
 * children or registry through one item therefore changes what every item of that array sees.
 * Several setters accept a value and discard it, so those values exist only in the section's raw
 * JSON.
 */
package app.section.model;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class Section {

    public String title;
    /**
     * Null when the source item array was empty or failed to parse.
     */
    public List<Item> items;
    public int type;
    /**
     * The raw section object as received; the level and any other fields not copied are only
     * available here.
     */
    public JSONObject json;

    public int getType() {
        return type;
    }

    public void setTitle(String title){
        this.title = title;
    }
    public void setJson(JSONObject json){
        this.json = json;
    }
    public void setItems(List<Item> items){
        this.items = items;
    }

    public String getTitle(){
        return title;
    }

    // The level is read from the JSON but not kept.
    public void setLevel(int level){
    }

    public List<Item> getItems(){
        return items;
    }
    public void setType(int type){
        this.type = type;
    }

    public JSONObject getJson(){
        return json;
    }

    /**
     * One entry of a section; the map fields are assigned by reference and may be shared with
     * other items, so no single Item owns their contents.
     */
    public static class Item {

        public String name;
        public String imageUrl;
        public String link;

        public int status;
        public int width;
        public int height;
        public int groupId;
        public int rank;
        public int order;
        public int depth;
        public int count;
        public String subtitle;
        public String iconUrl;
        /**
         * Keyed by caller-chosen strings; registerItem writes here and unregisterItem removes.
         */
        public ConcurrentHashMap<String, Item> registry;
        /**
         * Shared among items parsed together, so addChild and removeChild act on every holder's
         * view.
         */
        public ConcurrentHashMap<String, Item> children;
        /**
         * On a loaded item only one of matchedSiblings and otherSiblings is set; the other is
         * null.
         */
        public ConcurrentHashMap<String, Item> matchedSiblings;
        public ConcurrentHashMap<String, Item> otherSiblings;
        public int flags;
        /**
         * Null unless order was 4 and the source held a non-empty parameter array; all values are
         * text.
         */
        public HashMap<String, String> params;
        public String description;

        public String getName(){
            return name;

        }

        /**
         * Stores the reference, so later puts by any holder of the same map show up here.
         */
        public void setRegistry(ConcurrentHashMap<String, Item>  registry){
            this.registry = registry;
        }

        // The sibling list is not kept.
        public void setSiblingList(CopyOnWriteArrayList<Item> siblingList){
        }

        public int getFlags() {
            return flags;
        }

        public void setMatchedSiblings(ConcurrentHashMap<String, Item>  matchedSiblings){
            this.matchedSiblings = matchedSiblings;
        }

        public void setChildren(ConcurrentHashMap<String, Item>  children){
            this.children = children;
        }

        public void setParams(HashMap<String, String> params){
            this.params = params;
        }

        public int getCount() {
            return count;
        }

        public void setSubtitle(String subtitle){
            this.subtitle = subtitle;
        }
        public void setStatus(int status){
            this.status = status;
        }
        public int getOrder() {
            return order;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getDescription() {
            return description;
        }
        /**
         * Does nothing when children was never set or the key is absent.
         */
        public void removeChild(String key){
            if(children != null){
                children.remove(key);
            }
        }
        public void setFlags(int flags) {
            this.flags = flags;
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public void setDescription(String description){
            this.description = description;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setLink(String link){
            this.link = link;
        }
        public void setCount(int count){
            this.count = count;
        }
        public int getRank() {
            return rank;
        }


        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setHeight(int height){
            this.height = height;
        }

        public String getLink(){
            return link;
        }

        public ConcurrentHashMap<String, Item> getOtherSiblings(){
            return otherSiblings;
        }

        // The hint is not kept.
        public void setHint(String hint){
        }

        public String getImageUrl(){  return imageUrl; }

        public ConcurrentHashMap<String, Item> getMatchedSiblings(){
            return matchedSiblings;
        }
        public void setOrder(int order){
            this.order = order;
        }

        public void setDepth(int depth){
            this.depth = depth;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Returns the shared map itself; changes through it reach every item holding the same map.
         */
        public ConcurrentHashMap<String, Item> getRegistry() {
            return registry;
        }

        /**
         * Precondition: setRegistry has run, since registry is used without a null check;
         * ConcurrentHashMap also rejects a null key or item.
         */
        public void registerItem(String key, Item item) {

                registry.put(key, item);


        }

        public ConcurrentHashMap<String, Item> getChildren(){
            return children;
        }

        /**
         * Does nothing when registry is unset or the key is absent.
         */
        public void unregisterItem(String criteria) {
            if(registry != null){
                registry.remove(criteria);
            }
        }

        public void setImageUrl(String imageUrl){
            this.imageUrl = imageUrl;
        }

        public void setIconUrl(String iconUrl){
            this.iconUrl = iconUrl;
        }
        public int getStatus() {
            return status;
        }

        public void setOtherSiblings(ConcurrentHashMap<String, Item>  otherSiblings){
            this.otherSiblings = otherSiblings;
        }
        public void setWidth(int width){
            this.width = width;
        }
        public String getIconUrl(){
            return iconUrl;
        }

        public String getSubtitle(){
            return subtitle;
        }

        public int getDepth() {
            return depth;
        }

        /**
         * Precondition: setChildren has run; ConcurrentHashMap rejects a null key or item with
         * NullPointerException.
         */
        public void addChild(String key, Item item){
            children.put(key, item);
        }

        public void setName(String name){
            this.name = name;
        }
    }




}
