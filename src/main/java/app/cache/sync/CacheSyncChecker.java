/*
 * Counts game events against each loaded section's items and, once every item of a section has
 * reached its count, marks the section as given and reports its title to the listener. Events that
 * arrive before the state is settled are queued and replayed in arrival order. dispatchEvent also
 * settles by itself once SectionLoader reports loaded. After each relayed event, the counts and
 * given titles are written to MmkvStore, and loadState reads them back, so loadState must run
 * before dispatching for earlier progress to count.
 */
package app.cache.sync;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.section.model.Section;
import app.util2.Logger;
import app.util2.MmkvStore;

/**
 * The conversion relay: counts the game's events against the loaded sections' items (name, count,
 * params) and gives a section's title to the listener once all its items are met. Events that come
 * before the sections are settled (loaded, or told that none are to be had) wait; counts and given
 * results are kept across launches.
 */
public class CacheSyncChecker {

    private static final String TAG = "CacheSyncChecker";
    /**
     * Keys inside the counts object are "sectionTitle/itemName".
     */
    private static final String COUNTS_KEY = "cache_sync.counts";
    private static final String GIVEN_KEY = "cache_sync.given";
    private static CacheSyncChecker instance;

    private ResultListener callback;
    private JSONObject counts = new JSONObject();
    private JSONObject given = new JSONObject();
    /**
     * False until handleResult runs; while false, events go to pending.
     */
    private boolean settled;
    /**
     * Each entry is {event name, params map}.
     */
    private final List<Object[]> pending = new ArrayList<>();

    public static synchronized CacheSyncChecker getInstance() {
        if (instance == null) {
            instance = new CacheSyncChecker();
        }
        return instance;
    }

    public synchronized void loadState() {
        counts = read(COUNTS_KEY);
        given = read(GIVEN_KEY);
    }

    public synchronized void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    public synchronized void dispatchEvent(String event, HashMap<String, String> params) {
        // The loader has finished but no result was delivered, so settle now; handleResult replays
        // the queued events before this one is relayed, which keeps their order.
        if (!settled && SectionLoader.getInstance().loaded) {
            handleResult(false, null);
        }
        if (!settled) {
            pending.add(new Object[]{event, params});
            return;
        }
        // A failure stops the remaining sections for this event, but counts already raised are
        // still saved below.
        try {
            relay(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saved after every relayed event, whether or not relay succeeded.
        MmkvStore.putString(COUNTS_KEY, counts.toString());
        MmkvStore.putString(GIVEN_KEY, given.toString());
    }

    private void relay(String event, HashMap<String, String> params) throws Exception {
        for (Section section : SectionLoader.getInstance().sections) {
            List<Section.Item> items = section.getItems();
            // Titles already given are skipped, so a section is reported at most once, also across
            // launches when loadState has run.
            if (items == null || given.has(section.getTitle())) {
                continue;
            }
            boolean counted = false;
            boolean met = true;
            for (Section.Item item : items) {
                String key = section.getTitle() + "/" + item.getName();
                if (event.equals(item.getName()) && paramsMatch(item.getParams(), params)) {
                    counts.put(key, counts.optInt(key) + 1);
                    counted = true;
                }
                // An item needs at least one match even when its count is 0 or negative; with
                // count 3, the third matching event brings the key to 3 and meets it.
                met &= counts.optInt(key) >= Math.max(1, item.getCount());
            }
            // Completion is only checked on an event that matched one of this section's items.
            if (counted && met) {
                given.put(section.getTitle(), 1);
                if (callback != null) {
                    callback.onResult(section.getTitle());
                }
            }
        }
    }

    /** The sections are settled (loaded, or none to be had when isError): the waiting events go through. */
    public synchronized void handleResult(boolean isError, Object data) {
        Logger.logDebug(TAG, "sections settled, error=" + isError + ", sections=" + SectionLoader.getInstance().sections.size());
        settled = true;
        // The replay goes through dispatchEvent, which now relays because settled is true; the
        // lock is reentrant, so the nested calls proceed.
        for (Object[] event : pending) {
            dispatchEvent((String) event[0], (HashMap<String, String>) event[1]);
        }
        // Cleared after the loop, not during it, so the list is not changed while it is being
        // iterated.
        pending.clear();
    }

    private static boolean paramsMatch(Map<String, String> wanted, Map<String, String> params) {
        if (wanted == null) {
            return true;
        }
        for (Map.Entry<String, String> entry : wanted.entrySet()) {
            // Every wanted param must be present with an equal value; extra params in the event
            // are ignored, and a null wanted map matches any event.
            if (params == null || !entry.getValue().equals(params.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private static JSONObject read(String key) {
        try {
            // Missing or unparsable stored text gives an empty object, so progress starts over.
            return new JSONObject(MmkvStore.getString(key, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
