package com.vivo.mobilead.cache2;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the ad SDK's disk cache: its journaled LRU cache of entries under a directory, handed on to
 * DiskLruCache (com.jakewharton:disklrucache), which keeps value i of an entry in the file "key.i".
 */
public class DiskCacheStore {
    private final DiskLruCache cache;

    private DiskCacheStore(DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskCacheStore open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskCacheStore(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public static void closeSnapshot(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    public Editor edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public Snapshot get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    /** The file holding value index of the entry, or null when the entry is not in the cache. */
    public File getFile(String key, int index) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        snapshot.close();
        return new File(cache.getDirectory(), key + "." + index);
    }

    public static class Editor {
        private final DiskLruCache.Editor editor;

        Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }

    public static class Snapshot implements Closeable {
        private final DiskLruCache.Snapshot snapshot;

        Snapshot(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }

        @Override
        public void close() {
            snapshot.close();
        }
    }
}
