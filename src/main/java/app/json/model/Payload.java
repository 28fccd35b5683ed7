/*
 * Builds a model from a JSONObject: the constructor reads two integer counters, turns optional
 * nested objects into Summary instances and an optional array into an ItemList, and parses another
 * array into ListEntry objects kept both in order and by name. Every key comes from a
 * StringDecrypter or StringDecoder call, not a literal. Parsing exceptions are printed, not
 * thrown, so callers must cope with null summary, detail, items and even entries.
 */
package app.json.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util2.Logger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONObject;

public class Payload {
	
	public String tag = Payload.class.getSimpleName();
	
	public Payload(JSONObject o) {
		// With null input the constructor logs and returns, leaving every reference field null and
		// both counters zero.
		if (o == null) {
			Logger.logDebugMessage(tag, StringDecrypter.decryptString(new byte[] {}, 9));
			return;
		}
		try {
			// optInt yields 0 when the key is missing or not numeric, so zero and absent look the
			// same here.
			this.count = o.optInt(StringDecrypter.decryptString(new byte[] {116, 116, 113, 122, 48, 76, 118, 107, 105, 101, 105, 81, 10}, 213));
			this.limit = o.optInt(StringDecrypter.decryptString(new byte[] {}, 219));
			// read but not kept
			o.optInt(StringDecrypter.decryptString(new byte[] {}, 29));
			o.optInt(StringDecoder.decode(new byte[] {}, 238));
			// A missing or non-object value leaves summary null.
			if (o.optJSONObject(StringDecrypter.decryptString(new byte[] {}, 24)) != null) {
				this.summary = new Summary(o.optJSONObject(StringDecoder.decode(new byte[] {}, 19)));
			}
			if (o.optJSONObject(StringDecoder.decode(new byte[] {}, 209)) != null) {
				this.detail = new Summary(o.optJSONObject(StringDecrypter.decryptString(new byte[] {}, 218)));
			}
			if (o.optJSONArray(StringDecrypter.decryptString(new byte[] {}, 47)) != null) {
				this.items = new ItemList(o.optJSONArray(StringDecoder.decode(new byte[] {}, 77)));
			}
			JSONArray jsonArray = o.optJSONArray(StringDecoder.decode(new byte[] {}, 0));
			// Both collections are created even when the array is absent, so after this point
			// callers see empty collections, not null.
			this.entries = new ArrayList<ListEntry>();			
			this.entriesByKey = new HashMap<String, ListEntry>();
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws on a non-object element; the catch below then keeps
					// entries added so far and skips the rest.
					JSONObject entryJson = jsonArray.getJSONObject(i);
					ListEntry entry = new ListEntry(entryJson);
					// On a duplicate name the map keeps the later entry while the list keeps both:
					// two entries named "a" give a list of size 2 and a map of size 1.
					entriesByKey.put(entry.name, entry);
					entries.add(entry);
				}
			}
		} catch (Exception e) {
			// The exception is swallowed, so the constructor can return a partly filled object.
			e.printStackTrace();
		}
	}

	public int count, limit;
	
	public HashMap<String, ListEntry> entriesByKey;
	public List<ListEntry> entries;
	
	public ItemList getItems() {
		return items;
	}
	
	public ItemList items;
	public class ItemList {
		
		public ItemList(JSONArray jsonArray) {
			try {
				// Only built from a non-null array; a bad element stops the loop, keeping the
				// items read before it.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					LabeledItem item = new LabeledItem(jsonObject);
					values.add(item);		
					// As with entriesByKey, a repeated label leaves the later item in the map and
					// both in the list.
					valuesByLabel.put(item.label, item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public List<LabeledItem> values = new ArrayList<LabeledItem>();
		public HashMap<String, LabeledItem> valuesByLabel = new HashMap<String, LabeledItem>();
	}
	public class LabeledItem {

		public LabeledItem(JSONObject o) {
			label = o.optString(StringDecrypter.decryptString(new byte[] {}, 130));
			// The same JSON object supplies both the label and every ListEntry field.
			item = new ListEntry(o);
		}
		public String label;
		public ListEntry item;
	}	
	
	public Summary getDetail() {
		return detail;
	}
	public Summary detail;
	
	
	@SuppressWarnings("unused")
	public int getLimit() {
		return limit;
	}
	
	public Summary getSummary() {
		return summary;
	}
	public Summary summary;
	
	@SuppressWarnings("unused")
	public int getCount() {
		return count;
	}
	
	public class Summary {
		
		public Summary(JSONObject o) {
			this.total = o.optInt(StringDecoder.decode(new byte[] {}, 148));
			// A default of -1 separates an absent value from a real zero, unlike total, spread and
			// mode, which default to 0.
			this.minimum = o.optInt(StringDecoder.decode(new byte[] {}, 115), -1);
			this.maximum = o.optInt(StringDecoder.decode(new byte[] {}, 64), -1);
			this.mean = o.optInt(StringDecoder.decode(new byte[] {}, 148), -1);
			this.median = o.optInt(StringDecrypter.decryptString(new byte[] {}, 46), -1);
			this.spread = o.optInt(StringDecoder.decode(new byte[] {}, 125));
			this.mode = o.optInt(StringDecoder.decode(new byte[] {}, 213));
		}
		
		public int total, minimum, maximum, mean, median, spread, mode;	
	}

	/**
	 * Inner non-static class, so it can only be created through a Payload instance.
	 */
	public class ListEntry {
		
		public ListEntry(JSONObject o) {
            this.name = o.optString(StringDecoder.decode(new byte[] {}, 111));
			this.position = o.optInt(StringDecoder.decode(new byte[] {}, 94));
			// Fields through delay default to -1 when absent; flags and level default to 0.
			this.minBound = o.optInt(StringDecrypter.decryptString(new byte[] {}, 49), -1);
			this.maxBound = o.optInt(StringDecoder.decode(new byte[] {}, 213), -1);
			this.lowerLimit = o.optInt(StringDecoder.decode(new byte[] {}, 56), -1);
			this.upperLimit = o.optInt(StringDecrypter.decryptString(new byte[] {}, 108), -1);
			this.rangeStart = o.optInt(StringDecrypter.decryptString(new byte[] {}, 206), -1);
			this.rangeEnd = o.optInt(StringDecrypter.decryptString(new byte[] {}, 183), -1);
			this.step = o.optInt(StringDecoder.decode(new byte[] {}, 201), -1);
			this.duration = o.optInt(StringDecrypter.decryptString(new byte[] {}, 71), -1);
			this.delay = o.optInt(StringDecrypter.decryptString(new byte[] {}, 195), -1);
			this.flags = o.optInt(StringDecrypter.decryptString(new byte[] {}, 216));
			this.level = o.optInt(StringDecrypter.decryptString(new byte[] {}, 159));
		}
		public String name;
		public int position;
		@SuppressWarnings("unused")
		public int minBound;
		@SuppressWarnings("unused")
		public int maxBound;
		@SuppressWarnings("unused")
		public int lowerLimit;
		@SuppressWarnings("unused")
		public int upperLimit;
		@SuppressWarnings("unused")
		public int rangeStart;
		@SuppressWarnings("unused")
		public int rangeEnd;
		@SuppressWarnings("unused")
		public int step;
		public int duration;
		public int delay;
		@SuppressWarnings("unused")
		public int flags;
		public int level;
	}
	
}
