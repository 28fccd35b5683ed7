/*
 * Collects results from several ad sources and picks one winner to hand to a SelectCallback. Each
 * source reports through onSourceResult, which records a log line, the response and any error, and
 * decrements a counter that starts at the slot count; the response that brings it to zero runs the
 * task at once, otherwise the task waits for an outside run call. safelyRun acts only once: it
 * resolves the winner from the received responses, preferring ids named by the response whose
 * source id equals SdkInfo.sdkId, then a weighted random pick within the lowest priority value.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.config.Constants.SdkInfo;
import com.vivo.mobilead.config.Constants.Tags;
import com.vivo.mobilead.listener.OnSourceResultListener;
import com.vivo.mobilead.model.SelectResult;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdSelectTask<T> extends SafeRunnable implements OnSourceResultListener {
    /**
     * Defaults used when no response has failed; every failed response in onSourceResult
     * overwrites both, so onError reports the last failure to arrive.
     */
    private int errorCode = 40213;
    private String errorMessage = StringDecrypter.decode(new byte[0], 158);
    /**
     * Configured items by source id; their priority and weight drive both weighted picks, and the
     * lowest priority number wins.
     */
    private HashMap<Integer, AdItem> itemsById;
    /**
     * One log line per source id, pre-filled by fillLogs as a failure so sources that never answer
     * still appear as failed; a response replaces its own entry.
     */
    private HashMap<Integer, String> logs = new HashMap();
    private SelectCallback callbackRef;
    /**
     * Starts at the slot count; each response decrements it, and the response that reaches zero
     * triggers the run.
     */
    private AtomicInteger pendingCount;
    private int[] preferredIds;
    /**
     * Cleared by the first safelyRun, after which both safelyRun and onSourceResult do nothing, so
     * late responses are dropped.
     */
    private volatile boolean pending = true;
    private SelectResult result;
    private HashMap<Integer, T> rawItems;
    /**
     * Responses in arrival order; resolveSelectedId falls back to the first one.
     */
    private List<SourceResult> responses = new ArrayList(2);

    public interface SelectCallback {
        void onError(int errorCode, String errorMessage);

        void onResult(SelectResult selectResult);

        void onSelected(Integer num);
    }

    public AdSelectTask(HashMap<Integer, AdItem> adItems, HashMap<Integer, T> slots, String tag, String idList) {
        this.itemsById = adItems;
        this.rawItems = slots;
        // slots must be non-null because its size is read here; a slot map with three entries
        // means three responses complete the task.
        this.pendingCount = new AtomicInteger(this.rawItems.size());
        this.result = buildResult(tag, idList);
        fillLogs(slots);
    }

    // Picks one of the lowest-priority items at random, weighted by its weight
    private void selectWeightedTarget() {
        // Start bound for the minimum; if every priority is above it, no item matches and the pick
        // stays -1.
        int lowestPriority = 10000000;
        for (Map.Entry entry : this.itemsById.entrySet()) {
            int priority = ((AdItem) entry.getValue()).priority;
            if (lowestPriority > priority) {
                lowestPriority = priority;
            }
        }
        float totalWeight = 0.0f;
        List<AdItem> arrayList = new ArrayList();
        for (Map.Entry entry : this.itemsById.entrySet()) {
            AdItem adItem = (AdItem) entry.getValue();
            if (adItem.priority == lowestPriority) {
                totalWeight += adItem.weight;
                arrayList.add(adItem);
            }
        }
        // Stays -1 when the lowest-priority group is empty or has several items whose weights sum
        // to zero or less.
        int selectId = -1;
        if (arrayList.size() == 1) {
            selectId = arrayList.get(0).id;
        } else if (totalWeight > 0.0f) {
            // Weights are scaled by 100 and compared cumulatively: with weights 0.5 and 1.5 the
            // draw is 0 to 199, values 0 to 50 pick the first item (cumulative 50) and 51 to 199
            // the second.
            int randomWeight = new Random().nextInt((int) (totalWeight * 100.0f));
            int current = 0;
            for (AdItem adItem : arrayList) {
                current = (int) (((float) current) + (adItem.weight * 100.0f));
                if (randomWeight <= current) {
                    selectId = adItem.id;
                    break;
                }
            }
        }
        this.result.selectedId = selectId;
    }

    /**
     * Replaces the counter outright, so responses already counted are forgotten; call it before
     * results arrive when the expected number of responses differs from the slot count.
     */
    public void setPendingCount(int count) {
        this.pendingCount = new AtomicInteger(count);
    }

    @Override
    public void safelyRun() {
        // The flag is cleared before any work, so a second run, from the counter or from an
        // outside call, returns at once.
        if (this.pending) {
            this.pending = false;
            // Stores the pick over all configured items in result.selectedId; the id actually
            // reported comes from resolveSelectedId, which only looks at received responses.
            selectWeightedTarget();
            int finalSelectedId = resolveSelectedId();
            StringBuilder logBuilder = new StringBuilder();
            for (Map.Entry<Integer, String> log : this.logs.entrySet()) {
                logBuilder.append(StringDecoder.decode(new byte[]{-33}, 243)).append((String) log.getValue());
            }
            // Each log entry is prefixed with the same decoded string, then the first match of a
            // decoded pattern is removed before the text is stored.
            this.result.logText = logBuilder.toString().replaceFirst(StringDecrypter.decode(new byte[0], 246), "");
            // No winner: the callback gets the partial result first, then the last recorded error
            // code and message.
            if (finalSelectedId == -1) {
                if (this.callbackRef != null) {
                    this.callbackRef.onResult(this.result);
                    this.callbackRef.onError(this.errorCode, this.errorMessage);
                    return;
                }
                return;
            }
            this.result.selectedIdText = String.valueOf(finalSelectedId);
            if (this.callbackRef != null) {
                // The winner comes from responses whenever any exist; if its response failed, as
                // when every source failed and the first arrival was taken as a fallback,
                // resolvedId is reset to -1 and the error path runs instead of onSelected.
                for (SourceResult response : this.responses) {
                    if (response.getSourceId().intValue() == finalSelectedId) {
                        if (!response.isSuccess()) {
                            this.result.resolvedId = -1;
                            this.callbackRef.onResult(this.result);
                            this.callbackRef.onError(this.errorCode, this.errorMessage);
                            return;
                        } else {
                            this.result.payload = response.getPayload();
                            // onResult always comes before onSelected or onError, so the callback
                            // can read payload before handling the selection.
                            this.callbackRef.onResult(this.result);
                            this.callbackRef.onSelected(Integer.valueOf(finalSelectedId));
                            return;
                        }
                    }
                }
            }
        }
    }

    private SelectResult buildResult(String tag, String logText) {
        SelectResult result = new SelectResult();
        result.tag = tag;
        result.tipText = logText;
        return result;
    }

    private void fillLogs(HashMap<Integer, T> slots) {
        if (slots != null) {
            for (Map.Entry<Integer, T> slot : slots.entrySet()) {
                this.logs.put((Integer) slot.getKey(), slot.getKey() + StringDecoder.decode(new byte[]{17}, 43) + Tags.failure + StringDecoder.decode(new byte[]{-79}, 139) + this.errorMessage);
            }
        }
    }

    /**
     * Weighted pick over successful responses only: responses without a configured item are
     * ignored, the lowest priority among the rest wins, and ties are split by weight as in
     * selectWeightedTarget. A source that responds twice is added twice, doubling its share of the
     * draw.
     */
    private int selectBestId(List<SourceResult> responses) {
        if (responses == null || responses.size() <= 0) {
            return -1;
        }
        int lowestPriority = Integer.MAX_VALUE;
        List<AdItem> selectedAdList = new ArrayList();
        for (SourceResult response : responses) {
            AdItem adItem = this.itemsById.get(response.getSourceId());
            if (response.isSuccess() && adItem != null) {
                selectedAdList.add(adItem);
                int priority = adItem.priority;
                if (lowestPriority > priority) {
                    lowestPriority = priority;
                }
            }
        }
        if (selectedAdList.size() <= 0) {
            return -1;
        }
        float totalWeight = 0.0f;
        List<AdItem> adList = new ArrayList();
        for (AdItem adItem : selectedAdList) {
            if (adItem.priority == lowestPriority) {
                totalWeight += adItem.weight;
                adList.add(adItem);
            }
        }
        int weightRange = (int) (totalWeight * 100.0f);
        // One candidate, or weights summing under 0.01, returns the first candidate without
        // drawing, so nextInt never gets zero here.
        if (adList.size() == 1 || weightRange <= 0) {
            return adList.get(0).id;
        }
        int randomWeight = new Random().nextInt(weightRange);
        int selectId = -1;
        int current = 0;
        for (AdItem ad : adList) {
            current = (int) (((float) current) + (ad.weight * 100.0f));
            if (randomWeight <= current) {
                selectId = ad.id;
                break;
            }
        }
        return selectId;
    }

    // Prefers the first successful source listed in preferredIds, else a weighted pick
    private int resolveSelectedId() {
        // With no responses the method returns result.resolvedId unchanged.
        if (this.responses.size() > 0) {
            int selectedId = -1;
            // The order of preferredIds decides, not arrival order: with ids {7, 3} and successful
            // responses from 3 and then 7, source 7 is chosen.
            if (this.preferredIds != null && this.preferredIds.length > 0) {
                for (int id : this.preferredIds) {
                    for (SourceResult response : this.responses) {
                        if (response.isSuccess() && response.getSourceId().equals(Integer.valueOf(id))) {
                            selectedId = response.getSourceId().intValue();
                            break;
                        }
                    }
                    if (selectedId != -1) {
                        break;
                    }
                }
            }
            if (selectedId != -1) {
                this.result.resolvedId = selectedId;
            } else {
                this.result.resolvedId = selectBestId(this.responses);
                if (this.result.resolvedId == -1) {
                    // Every response failed or lacked a configured item, so the first arrival is
                    // used; safelyRun then checks whether that response succeeded before choosing
                    // onSelected or onError.
                    this.result.resolvedId = ((SourceResult) this.responses.get(0)).getSourceId().intValue();
                }
            }
        }
        return this.result.resolvedId;
    }

    @Override
    public void onSourceResult(SourceResult event) {
        String msg;
        if (this.pending) {
            // Only the response whose source id equals SdkInfo.sdkId supplies the preferred order,
            // extra title, flag and tag; an empty title or tag keeps the earlier value.
            if (event.getSourceId().intValue() == SdkInfo.sdkId.intValue()) {
                this.preferredIds = event.getPreferredIds();
                if (!TextUtils.isEmpty(event.getExtraTitle())) {
                    this.result.extraTitle = event.getExtraTitle();
                }
                this.result.flag = event.getFlag();
                if (!TextUtils.isEmpty(event.getTag())) {
                    this.result.tag = event.getTag();
                }
            }
            if (event.isSuccess()) {
                msg = event.getSourceId() + StringDecrypter.decode(new byte[0], 207) + Tags.success + StringDecoder.decode(new byte[]{-53, -21}, 241);
            } else {
                this.errorMessage = event.getErrorMessage();
                this.errorCode = event.getCode();
                msg = event.getSourceId() + StringDecrypter.decode(new byte[0], 28) + Tags.failure + StringDecoder.decode(new byte[]{-7}, 195) + event.getErrorMessage();
            }
            // Codes from all responses, successful or not, are joined in arrival order with a
            // decoded string between them; the first code starts the list.
            if (TextUtils.isEmpty(this.result.idList)) {
                this.result.idList = String.valueOf(event.getCode());
            } else {
                this.result.idList += StringDecoder.decode(new byte[]{108}, 86) + event.getCode();
            }
            // Replaces the failure line fillLogs stored for this source.
            this.logs.put(event.getSourceId(), msg);
            this.responses.add(event);
            // Once every source has answered, run right away instead of waiting for the timeout
            if (this.pendingCount.decrementAndGet() == 0) {
                // Drops any post of this task still queued on the main-thread handler, then runs
                // it directly on the calling thread.
                MainThreadExecutor.getInstance().getHandler().removeCallbacks(this);
                run();
            }
        }
    }

    /**
     * Must be set before the task runs; with no callback the run still clears the pending flag but
     * reports nothing.
     */
    public void setCallback(SelectCallback callback) {
        this.callbackRef = callback;
    }
}
