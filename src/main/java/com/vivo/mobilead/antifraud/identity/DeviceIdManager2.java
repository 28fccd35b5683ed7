/*
 * Keeps one device identifier in several stores at once (private shared preferences and plain
 * files under external storage) and reads it back from whichever store still holds a value. The
 * singleton's initialize builds one IdSource per store, and every getter returns "" for a store
 * that was never built. Each concrete source extends LockedIdSource, which wraps reads in a timed
 * read lock and writes in a write lock, and hands the real I/O to load and persist in
 * PrefsIdSource or FileIdSource. initialize must run before the getters, fillDeviceInfo or
 * writeIdToAllSources; until then they return empty strings and write nothing.
 */
package com.vivo.mobilead.antifraud.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.FileUtil;
import com.vivo.mobilead.antifraud.codec.StringCodec;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * Process-wide holder of the six stores; each field stays null until initialize assigns it, and
 * every accessor treats null as a store with no value.
 */
public class DeviceIdManager2 {
    private static DeviceIdManager2 instance;

    private IdSource packageScopedSource;
    private IdSource externalFileSource;
    private IdSource settingsSource;
    private IdSource fixedPathsSource;
    private IdSource packageSuffixSource;
    private IdSource storagePathSource;
    private static String emptyValue = "";

    private DeviceIdManager2() {
    }

    /**
     * Creates the instance on the first call; the second null check inside the class lock means
     * two threads racing here still produce a single instance.
     */
    public static DeviceIdManager2 getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager2.class) {
                if (instance == null) {
                    instance = new DeviceIdManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Tries the sources in list order and returns the first non-empty id; a source that throws is
     * skipped like an empty one, and emptyValue is returned when no source has a value.
     */
    private static String firstNonEmpty(List<IdSource> sourceList) {
        for (IdSource source : sourceList) {
            try {
                String id = source.readId();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            } catch (Throwable th) {
            }
        }
        return emptyValue;
    }


    /**
     * Takes a snapshot of every store plus the preferred id; stores that were not built contribute
     * "". The four direct readId calls are outside this object's lock, but each source's own read
     * lock still applies.
     */
    public final void fillDeviceInfo(DeviceInfo deviceInfo) {
        deviceInfo.setPackageScopedId(getPackageScopedId());
        deviceInfo.setExternalFileId(getExternalFileId());
        deviceInfo.setSettingsId(settingsSource == null ? "" : settingsSource.readId());
        deviceInfo.setFixedPathsId(fixedPathsSource == null ? "" : fixedPathsSource.readId());
        deviceInfo.setPackageSuffixId(packageSuffixSource == null ? "" : packageSuffixSource.readId());
        deviceInfo.setStoragePathId(storagePathSource == null ? "" : storagePathSource.readId());
        deviceInfo.setFirstAvailableId(getFirstAvailableId());
    }

    /**
     * Only the package-scoped preferences store and the external-file store receive the id;
     * nothing in this class writes the other four sources.
     */
    public final void writeIdToAllSources(String id) {
        IdSource idSource = packageScopedSource;
        if (idSource != null) {
            idSource.writeId(id);
        }
        IdSource idSource2 = externalFileSource;
        if (idSource2 != null) {
            idSource2.writeId(id);
        }
    }

    /**
     * Synchronized so concurrent callers cannot interleave the six assignments. If a constructor
     * throws, the fields assigned before it keep their new sources and the later ones keep their
     * old values, which are null on a first call.
     */
    public final synchronized void initialize(String processName, String androidId) {
        try {
            this.packageScopedSource = new PackageScopedIdSource(androidId);
            this.externalFileSource = new ExternalFileIdSource(androidId, processName);
            this.settingsSource = new SettingsIdSource();
            this.fixedPathsSource = new FixedPathsFileSource();
            this.packageSuffixSource = new PackageSuffixIdSource();
            this.storagePathSource = new StoragePathFileSource(processName);
        } catch (Exception e) {

        }
    }

    /**
     * Returns "" before initialize, otherwise whatever the file source reads, which may be null or
     * "".
     */
    public final synchronized String getExternalFileId() {
        if (externalFileSource == null) {
            return "";
        }
        return externalFileSource.readId();
    }

    /**
     * Priority is package-scoped preferences, then package-suffix preferences, then settings
     * preferences; file stores are never consulted. A null result, an empty one, or the "" that
     * readId returns on a 50 ms lock timeout all fall through to the next store.
     */
    public final synchronized String getFirstAvailableId() {
        List<IdSource> arrayList;
        arrayList = new ArrayList<>();
        if (this.packageScopedSource != null) {
            arrayList.add(packageScopedSource);
        }
        if (this.packageSuffixSource != null) {
            arrayList.add(packageSuffixSource);
        }
        if (this.settingsSource != null) {
            arrayList.add(settingsSource);
        }
        for (IdSource source : arrayList) {
            String readId = source.readId();
            if (!TextUtils.isEmpty(readId)) {
                return readId;
            }
        }
        return "";
    }

    public final synchronized String getPackageScopedId() {
        if (packageScopedSource == null) {
            return "";
        }
        return packageScopedSource.readId();
    }

    /**
     * Preference file name and key are computed once, when the class is loaded, and then returned
     * unchanged.
     */
    public static final class SharedPrefsDeviceIdSource extends PrefsIdSource {
        private static final String prefsName = StringCodec.decode(StringDecrypter.decryptString(new byte[]{}, 175));
        private static final String prefsKey = StringCodec.decode(StringDecoder.decode(new byte[]{}, 248));

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKey;
        }
    }


    /**
     * Same preference lookup as a fixed-name store, but the name and key are computed again on
     * every call.
     */
    public static final class SettingsIdSource extends PrefsIdSource {
        private SettingsIdSource() {
        }

        @Override
        public final String getPrefsName() {
            return StringCodec.decode(StringDecrypter.decryptString(new byte[]{}, 229));
        }

        @Override
        public final String getPrefsKey() {
            return StringCodec.decode(StringDecoder.decode(new byte[]{}, 39));
        }
    }

    /**
     * One relative path, which FileIdSource resolves against the external storage root.
     */
    public static final class FixedPathsFileSource extends FileIdSource {
        private static final String defaultPath = StringCodec.decode(StringDecrypter.decryptString(new byte[]{}, 223));
        /**
         * The list is returned directly by getFilePaths, so callers see this same instance.
         */
        private List<String> paths ;
        public FixedPathsFileSource() {
            this.paths = new ArrayList();
            this.paths.add(defaultPath);
        }

        @Override
        public final List<String> getFilePaths() {
            return this.paths;
        }
    }

    /**
     * Both the preference file name and the key come from the package name plus a fixed suffix
     * passed through FileUtil.deriveKey.
     */
    public static final class PackageSuffixIdSource extends PrefsIdSource {
        private static final String suffix = StringCodec.decode(StringDecoder.decode(new byte[]{}, 140));

        private PackageSuffixIdSource() {
        }

        @Override
        public final String getPrefsName() {
            // Without an application context the name is null, so PrefsIdSource.load returns null
            // and persist stores nothing.
            Context context = AppContextHolder.appContext;
            if (context == null) {
                return null;
            }
            return FileUtil.deriveKey(context.getPackageName() + suffix);
        }

        @Override
        public final String getPrefsKey() {
            return getPrefsName();
        }

        /**
         * The stored value is passed to SMSDK.xx6 together with the preference name; a missing or
         * empty value yields "" and xx6 is not called.
         */
        @Override
        public final String load() {
            String input = super.load();
            return TextUtils.isEmpty(input) ? "" : SMSDK.xx6(input, getPrefsName());
        }
    }


    /**
     * Stores the id in files named by a fixed prefix plus the constructor argument, which
     * initialize passes as the process name.
     */
    public static final class StoragePathFileSource extends FileIdSource {
        private String fileName;
        private List<String> filePaths;
        private static final String fileSuffix = StringCodec.decode(StringDecrypter.decryptString(new byte[]{}, 140));
        /**
         * Five directories; the first is "", so the first path is the separator followed by the
         * file name, which sits directly under the storage root.
         */
        private static final String[] directories = {"", StringCodec.decode(StringDecrypter.decryptString(new byte[]{}, 124)), StringCodec.decode(StringDecoder.decode(new byte[]{}, 170)), StringCodec.decode(StringDecoder.decode(new byte[]{}, 45)), StringCodec.decode(StringDecrypter.decryptString(new byte[]{}, 163))};

        public StoragePathFileSource(String androidId) {
            this.fileName = fileSuffix + androidId;
            this.filePaths = new ArrayList<>();
            String[] strArr = directories;
            // The bound 5 matches the length of directories. For example, with root /sdcard and
            // file name N, the first entry becomes "/N" and FileIdSource opens "/sdcard//N".
            for (int i = 0; i < 5; i++) {
                this.filePaths.add(strArr[i] + File.separator + this.fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        /**
         * Decodes the file content with SMSDK.xx6, keyed by fileName; an empty or missing file
         * gives "".
         */
        @Override
        public final String load() {
            String input = super.load();
            return TextUtils.isEmpty(input) ? "" : SMSDK.xx6(input, this.fileName);
        }
    }


    /**
     * Store whose preference file name and key are the same value, derived once from androidId, a
     * fixed string and the package name.
     */
    public static final class PackageScopedIdSource extends PrefsIdSource {
        private String value;

        public PackageScopedIdSource(String androidId) {
            Context context = AppContextHolder.appContext;
            // With no context, or if derivation throws, value stays null, and the empty checks in
            // PrefsIdSource make load return null and persist a no-op.
            if (context == null) {
                return;
            }
            try {
                this.value = FileUtil.deriveKey(androidId
                        + StringDecrypter.decryptString(new byte[]{}, 11) + context.getPackageName());
            } catch (Exception e) {
            }
        }


        @Override
        public final String getPrefsName() {
            return value;
        }

        @Override
        public final String getPrefsKey() {
            return value;
        }
    }


    /**
     * File store whose relative paths each join a directories entry, the separator and fileName
     * followed by the process name; baseDir keeps the androidId given to initialize.
     */
    public static final class ExternalFileIdSource extends FileIdSource {
        private String baseDir;
        private List<String> filePaths;
        private static final String fileName = StringCodec.decode(StringDecrypter.decryptString(new byte[]{}, 175));
        private static final String[] directories = {};

        public ExternalFileIdSource(String androidId, String processname) {
            this.baseDir = androidId;
            String target = fileName + processname;
            this.filePaths = new ArrayList<>();
            String[] strArr = directories;
            for (int i = 0; i < 4; i++) {
                this.filePaths.add(strArr[i] + File.separator + target);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        /**
         * Writes an encoded record instead of the raw id: baseDir, a fixed string and the given
         * id, as bytes passed through FileUtil.encodeBytes. The parameter named androidId is the
         * id from writeIdToAllSources. An IOException from encoding skips the write, and
         * super.writeId still applies the empty check and the write lock.
         */
        @Override
        public final void writeId(String androidId) {
            try {
                super.writeId(FileUtil.encodeBytes((baseDir
                        + StringDecrypter.decryptString(new byte[]{}, 137) + androidId).getBytes()));
            } catch (IOException e) {

            }
        }
    }


    /**
     * Base for file stores; a subclass supplies paths relative to the external storage root, and
     * this class reads and writes those files.
     */
    public static abstract class FileIdSource extends LockedIdSource {

        private FileIdSource() {
        }

        private static String getExternalStorageRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getFilePaths();


        // Each missing file is written to a temporary file first and then renamed into place.
        @Override
        public final void persist(String id) {
            try {
                // Nothing is written unless FileUtil.isGranted reports the checked permission and
                // the option's blocked set lacks this store's key.
                if (!FileUtil.isGranted(StringDecoder.decode(new byte[]{}, 167))) {
                    return;
                }
                Set<String> blockedKeys = VivoAntiFraud.option.getBlockedKeys();
                if (blockedKeys != null) {
                    if (blockedKeys.contains(StringCodec.decode(StringDecoder.decode(new byte[]{}, 95)))) {
                        return;
                    }
                }
                // Every path is tried independently; an empty or null list means nothing is
                // written.
                List<String> list = getFilePaths();
                if (list == null || list.size() == 0) {
                    return;
                }
                String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                Iterator<String> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String next = it.next();
                    String path = externalStorageRoot + File.separator + next;
                    FileWriter fileWriter = null;
                    File file = new File(path);
                    try {
                        // Files that already exist are left as they are, so an id already on disk
                        // is never replaced by a newer one.
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                            // The temporary file is the target path plus a fixed suffix, so a
                            // partly written file never appears under the real name.
                            file = new File(file.getPath() + StringDecrypter.decryptString(new byte[]{}, 255));
                            // An empty id raises an IOException that the inner catch swallows, so
                            // this path is skipped and the loop goes on.
                            if (!StringCodec.isEmpty(id)) {
                                try {
                                    fileWriter = new FileWriter(file);
                                    fileWriter.write(id);
                                } catch (Throwable th) {
                                    if (fileWriter != null) {
                                        fileWriter.close();
                                    }
                                    throw th;
                                }
                                fileWriter.close();
                                file.renameTo(new File(path));
                            } else {
                                throw new IOException(StringDecoder.decode(new byte[]{-31, -120, -28, -127, -95, -50, -68, -100, -2, -121, -13, -106, -27, -59, -96, -51, -67, -55, -80}, 135));
                            }
                        }
                    } catch (Exception e5) {
                    }
                }
            } catch (Exception e6) {

            }
        }

        /**
         * Returns null when permission is missing or no paths exist, "" when blocked or when no
         * file exists, otherwise the content of the first existing file.
         */
        @Override
        public String load() {
            String id = "";
            try {
                if (!FileUtil.isGranted(StringDecrypter.decryptString(new byte[]{77, 70, 52, 54, 83, 67, 100, 79, 75, 103, 82, 48, 69, 87, 77, 79, 90, 120, 82, 110, 68, 109, 69, 80, 73, 88, 77, 50, 100, 122, 78, 115, 75, 88, 69, 108, 89, 68, 74, 56, 80, 88, 69, 117, 102, 83, 108, 109, 78, 72, 85, 121, 100, 119, 61, 61, 10}, 81))) {
                    return null;
                }
                Set<String> blockedKeys = VivoAntiFraud.option.getBlockedKeys();
                if (blockedKeys != null) {
                    if (blockedKeys.contains(StringCodec.decode(StringDecrypter.decryptString(new byte[]{}, 53)))) {
                        return "";
                    }
                }
                List<String> list = getFilePaths();
                if (list == null || list.size() == 0) {
                    return null;
                }
                String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The first existing file in list order wins even if its content is empty; a read
                // error on one file moves on to the next path.
                for (String next : list) {
                    File file = new File(externalStorageRoot + File.separator + next);
                    try {
                        if (file.exists()) {
                            id = FileUtil.readFile(file);
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            return id;
        }
    }

    /**
     * Base for stores kept in shared preferences, where a subclass supplies the preference file
     * name and the key inside it.
     */
    public static abstract class PrefsIdSource extends LockedIdSource {
        private PrefsIdSource() {
        }

        /**
         * Opens the named preferences in MODE_PRIVATE; returns null when no application context
         * has been captured.
         */
        private static SharedPreferences getPrefs(String prefsname) {
            Context context = AppContextHolder.appContext;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(prefsname, Context.MODE_PRIVATE);
        }

        public abstract String getPrefsName();


        /**
         * An empty name or key, or no context, silently skips the write; apply commits the change
         * asynchronously.
         */
        @Override
        public final void persist(String id) {
            String prefsName;
            String prefsKey;
            try {
                prefsName = getPrefsName();
                prefsKey = getPrefsKey();
                if (TextUtils.isEmpty(prefsName)) {
                    return;
                }
                if (TextUtils.isEmpty(prefsKey)) {
                    return;
                }
                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(prefsKey, id);
                edit.apply();
            } catch (Exception e) {
            }

        }

        /**
         * Returns null when the name, key or preferences are missing, "" when the key is absent or
         * reading throws.
         */
        @Override
        public String load() {
            try {
                String prefsName = this.getPrefsName();
                String prefsKey = getPrefsKey();
                if (TextUtils.isEmpty(prefsName)) {
                    return null;
                }
                if (TextUtils.isEmpty(prefsKey)) {
                    return null;
                }
                SharedPreferences prefs = getPrefs(prefsName);
                if (prefs == null) {
                    return null;
                }
                return prefs.getString(prefsKey, "");
            } catch (Exception e) {
                return "";
            }
        }

        public abstract String getPrefsKey();

    }


    /**
     * Guards one store with its own fair read-write lock, so readers of a store share access while
     * a writer holds it exclusively; separate stores never block each other.
     */
    public static abstract class LockedIdSource implements IdSource {
        private ReadWriteLock lock;

        private LockedIdSource() {
            this.lock = new ReentrantReadWriteLock(true);
        }

        public abstract void persist(String id);

        // Gives up and returns "" if the read lock is not acquired within 50 ms.
        @Override
        public final String readId() {
            try {
                // Readers wait at most 50 ms; any exception from load is caught here and becomes
                // "".
                if (lock.readLock().tryLock(50L, TimeUnit.MILLISECONDS)) {
                    try {
                        return load();
                    } finally {
                        this.lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }


        public abstract String load();


        /**
         * Empty or null ids are dropped before locking, so persist never receives one from this
         * path.
         */
        @Override
        public void writeId(String id) {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            try {
                // Unlike readId, the writer waits for the write lock without a timeout; exceptions
                // from persist are swallowed.
                lock.writeLock().lock();
                persist(id);
            } catch (Exception e) {
            } finally {
                lock.writeLock().unlock();
            }
        }

    }


    /**
     * Shared contract for all stores: readId returns the stored id or an empty value, and writeId
     * stores one.
     */
    public interface IdSource {
        String readId();

        void writeId(String id);
    }

}
