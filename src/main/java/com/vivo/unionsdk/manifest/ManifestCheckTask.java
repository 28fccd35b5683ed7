/*
 * Compares the app's installed manifest and resources against an expected component list read from
 * an asset, and fails with an exception when they disagree. doTask buffers the asset, parses it
 * with ManifestParser into a ComponentList, reads the installed ManifestInfo through
 * PackageInfoReader, then runs seven checks in a fixed order. Each check appends a message per
 * mismatch to the shared problems list. reportProblems logs the joined list and throws
 * IllegalArgumentException when it is non-empty, so a run ends in either a log line or an
 * exception. A missing asset, an unparseable asset or unreadable package info adds one problem and
 * reports at once.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ManifestInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述: Manifest校验<p>
 */
public class ManifestCheckTask extends SafetyTask {

    /**
     * Application context, used for assets, resources and the package name.
     */
    private Context context;
    /**
     * Holds one message per failed check; every check appends here and reportProblems reads it.
     * Nothing clears it, so running doTask again on the same instance keeps earlier entries.
     */
    private ArrayList<String> problems = new ArrayList<>();

    public ManifestCheckTask(Context context) {
        // Keeps the application context rather than the caller's context, so the task does not
        // hold an Activity that was passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void doTask() {
        InputStream stream = null;

        // The outer try exists so the finally closes the asset stream on every exit, including the
        // early returns and an exception thrown by reportProblems.
        try {
            try {
                stream = this.context.getAssets().open(StringDecrypter.decryptString(new byte[0], 24));
            } catch (IOException e) {
                // An open failure is only logged here; the null check below turns it into a
                // problem.
                LOG.e(StringDecoder.decodeString(new byte[0], 231), StringDecoder.decodeString(new byte[0], 177), e);
            }

            if (stream == null) {
                this.problems.add(StringDecoder.decodeString(new byte[0], 150));
                this.reportProblems();
                return;
            }

            byte[] bytes;
            try {
                // The whole asset is read into memory and handed to the parser as a
                // ByteArrayInputStream.
                bytes = readAllBytes(stream);
            } catch (IOException e) {
                LOG.e(StringDecoder.decodeString(new byte[0], 154), StringDecoder.decodeString(new byte[0], 234), e);
                bytes = null;
            }

            // A read failure is only logged; unlike the other setup failures it returns without
            // adding a problem or calling reportProblems, so nothing is thrown.
            if (bytes == null) {
                LOG.e(StringDecrypter.decryptString(new byte[0], 171), StringDecoder.decodeString(new byte[0], 104));
                return;
            }

            // A null result means the asset could not be turned into an expected component list.
            ComponentList expected = ManifestParser.parseComponents(this.context, new ByteArrayInputStream(bytes));
            if (expected == null) {
                this.problems.add(StringDecrypter.decryptString(new byte[0], 128));
                this.reportProblems();
                return;
            }

            ManifestInfo installed = PackageInfoReader.readPackageInfo(this.context);
            if (installed == null) {
                this.problems.add(StringDecrypter.decryptString(new byte[0], 230));
                this.reportProblems();
                return;
            }

            // Each check only appends to problems, so a mismatch in one does not skip the later
            // ones. checkOutwardConfig reads its own asset and checkResourceIdentifiers inspects
            // resources rather than the installed manifest.
            this.checkReceivers(expected, installed);
            this.checkUnexpectedComponents(expected, installed);
            this.checkForbiddenReceivers(expected, installed);
            this.checkMissingComponents(expected, installed);
            this.checkMetaData(expected, installed);
            this.checkOutwardConfig();
            this.checkResourceIdentifiers(expected);
        } finally {
            FileUtils.closeQuietly(stream);
        }

        // Reached only after all checks ran; throws if any of them added a problem.
        this.reportProblems();
    }

    /**
     * Appends a fixed suffix after each message, logs the result at info level between a prefix
     * and a suffix, and throws IllegalArgumentException carrying the same joined text when the
     * list is non-empty.
     */
    private void reportProblems() {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = this.problems.iterator();

        while(iterator.hasNext()) {
            String problem = (String)iterator.next();
            builder.append(problem + StringDecrypter.decryptString(new byte[0], 244));
        }

        // Substitutes a fixed text so the log line is not blank when the joined text is empty.
        if (TextUtils.isEmpty(builder.toString())) {
            builder.append(StringDecrypter.decryptString(new byte[0], 81));
        }

        String message = StringDecrypter.decryptString(new byte[0], 108) + builder.toString() + StringDecoder.decodeString(new byte[0], 113);
        LOG.i(StringDecrypter.decryptString(new byte[0], 162), message);
        // The throw is decided by the list, not the builder, so the substituted text never causes
        // an exception.
        if (!this.problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[0], 211) + builder.toString() + StringDecoder.decodeString(new byte[0], 98));
        }
    }

    /**
     * Each expected meta-data item must exist in the installed application meta-data as a
     * non-empty string, and must equal the expected value when that value is non-empty. Example:
     * expected name a with value x against installed a=y is reported; expected name a with an
     * empty value against installed a=y passes. With a null installed Bundle every expected item
     * is reported.
     */
    private void checkMetaData(ComponentList expected, ManifestInfo installed) {
        //获取本期望值
        ArrayList items = expected.getMetaDataItems();
        Bundle metaData = installed.getMetaData();
        if (!items.isEmpty()) {
            //未获取到数据
            if (metaData == null) {
                Iterator iterator = items.iterator();

                while(iterator.hasNext()) {
                    MetaDataItem item = (MetaDataItem)iterator.next();
                    this.problems.add(StringDecoder.decodeString(new byte[0], 155) + item.getName());
                }
            } else {
                Iterator iterator = items.iterator();

                while(iterator.hasNext()) {
                    MetaDataItem item = (MetaDataItem)iterator.next();
                    String name = item.getName();
                    String expectedValue = item.getValue();
                    // getString yields null for an absent key or a non-String value, and both
                    // count as missing here.
                    String actualValue = metaData.getString(name);
                    if (TextUtils.isEmpty(actualValue)) {
                        this.problems.add(StringDecoder.decodeString(new byte[0], 56) + name);
                        // Skips the value comparison so a missing entry produces a single message.
                        continue;
                    }

                    if (!TextUtils.isEmpty(expectedValue)) {
                        if (!expectedValue.equals(actualValue)) {
                            this.problems.add(StringDecoder.decodeString(new byte[0], 8) + name);
                        }
                    }
                }
            }

        }
    }

    /**
     * Reports each required component whose name is not a key in the installed services map;
     * lookups use the exact name.
     */
    private void checkMissingComponents(ComponentList expected, ManifestInfo installed) {
        Map services = installed.getServices();
        Iterator iterator = expected.getRequiredComponents().iterator();

        while(iterator.hasNext()) {
            ComponentInfo component = (ComponentInfo)iterator.next();
            String name = component.getName();
            ComponentInfo installedComponent = (ComponentInfo)services.get(name);
            if (installedComponent == null) {
                this.problems.add(StringDecrypter.decryptString(new byte[0], 163) + name);
            }
        }

    }

    /**
     * Reports each forbidden receiver whose name is present in the installed receivers map, the
     * inverse of the missing-component check.
     */
    private void checkForbiddenReceivers(ComponentList expected, ManifestInfo installed) {
        Map receivers = installed.getReceivers();
        Iterator iterator = expected.getForbiddenReceivers().iterator();

        while(iterator.hasNext()) {
            ActivityComponent component = (ActivityComponent)iterator.next();
            String name = component.getName();
            ActivityComponent installedComponent = (ActivityComponent)receivers.get(name);
            if (installedComponent != null) {
                this.problems.add(StringDecrypter.decryptString(new byte[0], 218) + name);
            }
        }

    }

    /**
     * Reports each name from the expected list that is present as a key in the installed providers
     * map.
     */
    private void checkUnexpectedComponents(ComponentList expected, ManifestInfo installed) {
        Map providers = installed.getProviders();
        Iterator iterator = expected.getUnexpectedComponents().iterator();

        while(iterator.hasNext()) {
            ComponentInfo component = (ComponentInfo)iterator.next();
            String name = component.getName();
            ComponentInfo installedComponent = (ComponentInfo)providers.get(name);
            if (installedComponent != null) {
                this.problems.add(StringDecrypter.decryptString(new byte[0], 12) + name);
            }
        }

    }

    /**
     * For each expected activity: a missing installed activity, then a differing theme id, then
     * intent filters through checkIntentFilterConflicts. Afterwards each expected receiver whose
     * name appears in the installed activities map is reported.
     */
    private void checkReceivers(ComponentList expected, ManifestInfo installed) {
        ArrayList activities = expected.getActivities();
        ArrayList receivers = expected.getReceivers();
        Map installedActivities = installed.getActivities();
        Iterator activityIterator = activities.iterator();

        while(activityIterator.hasNext()) {
            ActivityComponent component = (ActivityComponent)activityIterator.next();
            String name = component.getName();
            ActivityComponent installedComponent = (ActivityComponent)installedActivities.get(name);
            if (installedComponent == null) {
                this.problems.add(StringDecoder.decodeString(new byte[0], 217) + name);
            } else {
                int theme = component.getTheme();
                int installedTheme = installedComponent.getTheme();
                // Filters are compared only when the themes agree, so one activity yields at most
                // one message from the first loop.
                if (theme != installedTheme) {
                    this.problems.add(StringDecoder.decodeString(new byte[0], 31) + name);
                } else {
                    ArrayList filters = component.getIntentFilters();
                    ArrayList installedFilters = installedComponent.getIntentFilters();
                    this.checkIntentFilterConflicts(filters, installedFilters, name);
                }
            }
        }

        Iterator receiverIterator = receivers.iterator();

        while(receiverIterator.hasNext()) {
            ActivityComponent component = (ActivityComponent)receiverIterator.next();
            String name = component.getName();
            // The lookup goes to the installed activities map, not the installed receivers map.
            ActivityComponent installedComponent = (ActivityComponent)installedActivities.get(name);
            if (installedComponent != null) {
                this.problems.add(StringDecoder.decodeString(new byte[0], 49) + name);
            }
        }

    }

    /**
     * Runs only when MiitHelper.isOutward() is true. Reads a JSON asset and follows three nested
     * keys, where each value is a string parsed again as JSON. The check passes only when the
     * innermost value is non-empty and differs from one fixed string; every other lookup outcome
     * adds a problem.
     */
    private void checkOutwardConfig() {
        if (!MiitHelper.isOutward()) {
            return;
        }

        InputStream stream = null;
        try {
            stream = this.context.getAssets().open(StringDecoder.decodeString(new byte[0], 102));
            if (stream == null) {
                this.problems.add(StringDecoder.decodeString(new byte[0], 183));
                return;
            }

            // readLine drops line breaks, which JSON does not need between tokens.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder builder = new StringBuilder();

            while(true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                builder.append(line);
            }

            String first = JsonParser.getString(new JSONObject(builder.toString()), StringDecrypter.decryptString(new byte[0], 127));
            if (!TextUtils.isEmpty(first)) {
                String second = JsonParser.getString(new JSONObject(first), StringDecrypter.decryptString(new byte[0], 166));
                if (!TextUtils.isEmpty(second)) {
                    String third = JsonParser.getString(new JSONObject(second), StringDecrypter.decryptString(new byte[0], 229));
                    // The only successful exit; an empty result at any of the three levels or the
                    // fixed string falls through to the problem below.
                    if (!TextUtils.isEmpty(third) && !third.equals(StringDecoder.decodeString(new byte[0], 7))) {
                        return;
                    }
                }
            }

            this.problems.add(StringDecrypter.decryptString(new byte[0], 58));
        } catch (IOException e) {
            // An exception from open leaves stream null and is recorded as a problem; a read error
            // after opening is only logged.
            LOG.e(StringDecoder.decodeString(new byte[0], 162), StringDecrypter.decryptString(new byte[0], 169), e);
            if (stream == null) {
                this.problems.add(StringDecrypter.decryptString(new byte[0], 184));
            }
        } catch (JSONException e) {
            // Malformed JSON at any level is only logged and adds no problem.
            LOG.e(StringDecoder.decodeString(new byte[0], 132), StringDecrypter.decryptString(new byte[0], 59), e);
        } finally {
            // Close errors are ignored and do not change the result.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Pairs the two filter lists using filtersMatch and drops every paired filter from working
     * copies; any leftover on either side adds one problem for the activity. Two empty lists
     * produce no problem; if only one list is empty, all of the other list's filters stay
     * unmatched. Example: expected [E1] and installed [I1, I2], where only E1 matches I1, leaves
     * I2 unmatched, so the activity is reported.
     */
    private void checkIntentFilterConflicts(ArrayList<IntentFilter> expectedFilters, ArrayList<IntentFilter> installedFilters, String name) {
        ArrayList unmatchedInstalled = new ArrayList();
        ArrayList unmatchedExpected = new ArrayList();
        int expectedCount = expectedFilters.size();
        int installedCount = installedFilters.size();
        if (expectedCount == 0) {
            unmatchedInstalled.addAll(installedFilters);
        } else if (installedCount == 0) {
            unmatchedExpected.addAll(expectedFilters);
        } else {
            unmatchedExpected.addAll(expectedFilters);
            unmatchedInstalled.addAll(installedFilters);

            for(int i = 0; i < expectedCount; ++i) {
                IntentFilter expectedFilter = (IntentFilter)expectedFilters.get(i);
                boolean matched = false;

                for(int j = 0; j < installedCount; ++j) {
                    IntentFilter installedFilter = (IntentFilter)installedFilters.get(j);
                    if (this.filtersMatch(expectedFilter, installedFilter)) {
                        matched = true;
                        // remove drops the first element equal to this filter; the inner loop
                        // keeps going, so one expected filter can clear several installed ones.
                        unmatchedInstalled.remove(installedFilter);
                    }
                }

                if (matched) {
                    unmatchedExpected.remove(expectedFilter);
                }
            }
        }

        if (unmatchedInstalled.size() > 0 || unmatchedExpected.size() > 0) {
            this.problems.add(StringDecrypter.decryptString(new byte[0], 255) + name);
        }

    }

    /**
     * Two filters match only when all five parts agree in filterPartMatches, tested in the order
     * actions, categories, schemes, hosts, paths and stopping at the first part that differs.
     */
    private boolean filtersMatch(IntentFilter first, IntentFilter second) {
        if (!this.filterPartMatches(first, second, 0)) {
            return false;
        } else if (!this.filterPartMatches(first, second, 1)) {
            return false;
        } else if (!this.filterPartMatches(first, second, 2)) {
            return false;
        } else if (!this.filterPartMatches(first, second, 3)) {
            return false;
        } else {
            return this.filterPartMatches(first, second, 4);
        }
    }

    /**
     * part: 0 actions, 1 categories, 2 data schemes, 3 data authority hosts, 4 data paths
     */
    private boolean filterPartMatches(IntentFilter first, IntentFilter second, int part) {
        // Counts must be equal; then each value of first must occur somewhere in second, in any
        // order. Only first's values are searched for, so first [A, A] against second [A, B]
        // returns true, while first [A, B] against second [A, A] returns false.
        int i = 0, found = 0, firstCount = 0, secondCount = 0;
        if (part == 0) {
            firstCount = first.countActions();
            secondCount = second.countActions();
        } else if (part == 1) {
            firstCount = first.countCategories();
            secondCount = second.countCategories();
        } else if (part == 2) {
            firstCount = first.countDataSchemes();
            secondCount = second.countDataSchemes();
        } else if (part == 3) {
            firstCount = first.countDataAuthorities();
            secondCount = second.countDataAuthorities();
        } else if (part == 4) {
            firstCount = first.countDataPaths();
            secondCount = second.countDataPaths();
        }

        if (firstCount != secondCount) {
            return false;
        } else {
            for(i = 0; i < firstCount; ++i) {
                String firstValue = null;
                String secondValue = null;
                if (part == 0) {
                    firstValue = first.getAction(i);
                } else if (part == 1) {
                    firstValue = first.getCategory(i);
                } else if (part == 2) {
                    firstValue = first.getDataScheme(i);
                } else if (part == 3) {
                    // Authorities are compared by host only, so ports play no part; paths compare
                    // the path string, not its pattern type.
                    firstValue = first.getDataAuthority(i).getHost();
                } else if (part == 4) {
                    firstValue = first.getDataPath(i).getPath();
                }

                found = 0;

                for(int j = 0; j < secondCount; ++j) {
                    if (part == 0) {
                        secondValue = second.getAction(j);
                    } else if (part == 1) {
                        secondValue = second.getCategory(j);
                    } else if (part == 2) {
                        secondValue = second.getDataScheme(j);
                    } else if (part == 3) {
                        secondValue = second.getDataAuthority(j).getHost();
                    } else if (part == 4) {
                        secondValue = second.getDataPath(j).getPath();
                    }

                    // There is no break after a hit; found only records that at least one entry
                    // was equal.
                    if (firstValue.equals(secondValue)) {
                        found = 1;
                    }
                }

                if (found == 0) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Copies the stream into memory in 4096-byte chunks until read returns -1. It does not close
     * the stream; the caller does that in its finally.
     */
    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (true) {
            int readLen = inputStream.read(buf);
            if (readLen == -1) {
                return outputStream.toByteArray();
            }
            outputStream.write(buf, 0, readLen);
        }
    }

    /**
     * 校验资源
     */
    private void checkResourceIdentifiers(ComponentList componentList) {
        //获取本期望值
        ArrayList<String> resourceNames = componentList.getResourceNames();
        ArrayList<String> thirdList = componentList.getSecondResourceNames();
        ArrayList<String> fourList = componentList.getThirdResourceNames();

        // getIdentifier returns 0 when the app package has no resource with that name and type, so
        // a positive id means the resource exists and is reported. The two loops below apply the
        // same rule, each with its own resource type string and message prefix.
        for (String name : resourceNames) {
            Resources res = context.getResources();
            String pkgName = context.getPackageName();
            int resId = res.getIdentifier(name, StringDecoder.decodeString(new byte[0], 97), pkgName);
            if (resId > 0) {
                problems.add(StringDecrypter.decryptString(new byte[0], 63) + name);
            }
        }

        for (String name : thirdList) {
            Resources res = context.getResources();
            String pkgName = context.getPackageName();
            int resId = res.getIdentifier(name, StringDecrypter.decryptString(new byte[0], 12), pkgName);
            if (resId > 0) {
                problems.add(StringDecrypter.decryptString(new byte[0], 53) + name);
            }
        }

        for (String name : fourList) {
            Resources res = context.getResources();
            String pkgName = context.getPackageName();
            int resId = res.getIdentifier(name, StringDecoder.decodeString(new byte[0], 114), pkgName);
            if (resId > 0) {
                problems.add(StringDecoder.decodeString(new byte[0], 75) + name);
            }
        }
    }
}
