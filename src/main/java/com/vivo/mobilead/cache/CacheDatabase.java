/*
 * Keeps report records in a local SQLite table so they can be read back later, with each read
 * bumping a retry count. CacheDatabase is a process-wide singleton; init must run first, because
 * it creates the database helper and the background thread whose Handler runs every insert, update
 * and delete in the order they were posted. queryAll instead runs on the caller's thread. Every
 * path gets the database through openDatabase and hands it back through closeDatabase, which share
 * a reference count so the connection stays open while any user holds it.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * All writes go through the single handler thread, so callers never block on disk I/O; reads
 * through queryAll block the calling thread.
 */
public class CacheDatabase {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CacheDatabase instance;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Stays null until init runs; insert, update and delete check it and silently drop the request
     * while it is null.
     */
    private Handler handler;
    // 数据库打开的引用计数，归零时关闭数据库
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * Owns the Looper behind handler; it is started in init and never stopped in this class.
     */
    private HandlerThread handlerThread;

    /**
     * Queues one row insert and returns at once; the report is read when the task runs, not when
     * it is posted.
     */
    public void insert(final ReportInfo report) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String tag = StringDecrypter.decode(new byte[]{}, 247) + System.currentTimeMillis();
                LogUtil.logVerbose(StringDecrypter.decode(new byte[]{}, 255), tag);
                // The null check runs inside the task, so a null report still costs a queued task
                // but touches no database state.
                if (report == null) {
                    return;
                }
                SQLiteDatabase db = null;
                try {
                    LogUtil.logVerbose(StringDecrypter.decode(new byte[]{}, 235), StringDecrypter.decode(new byte[]{}, 187) + report.getUrl() + StringDecoder.decode(new byte[]{}, 131) + report.getReferer() + StringDecrypter.decode(new byte[]{}, 104) + report.getAdId());
                    // If init never ran, this yields null, db.insert throws a
                    // NullPointerException, and the catch below logs it instead of crashing the
                    // handler thread.
                    db = acquireDatabase(CacheDatabase.this);
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure.
                    long retryLimit = db.insert(StringDecrypter.decode(new byte[]{}, 26), null, buildValues(CacheDatabase.this, report));
                    // The row id is stored through setExpireTime; update and delete later append
                    // getExpireTime to their where clause, so this value is what finds the row
                    // again.
                    report.setExpireTime(retryLimit);
                    LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 205) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.logError(StringDecrypter.decode(new byte[]{}, 122), StringDecrypter.decode(new byte[]{}, 132) + e);
                } finally {
                    // Runs even after a failure, so each acquireDatabase is paired with exactly
                    // one release and the open count stays balanced.
                    releaseDatabase(CacheDatabase.this);
                }
            }
        });
    }

    /**
     * Queues a task that writes only the report's retry count back to its stored row.
     */
    public void update(final ReportInfo report) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (report == null) {
                    return;
                }
                SQLiteDatabase db = null;
                try {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 202), StringDecrypter.decode(new byte[]{}, 7) + report.getUrl() +
                            StringDecrypter.decode(new byte[]{}, 97) + report.getReferer() + StringDecoder.decode(new byte[]{}, 230) + report.getExpireTime() + StringDecrypter.decode(new byte[]{}, 168) + report.getRetryCount());
                    db = acquireDatabase(CacheDatabase.this);
                    ContentValues values = new ContentValues();
                    values.put(StringDecrypter.decode(new byte[]{}, 185), report.getRetryCount());
                    // The key is the value set by setExpireTime, concatenated directly into the
                    // where clause with no selection arguments.
                    String whereClause = StringDecoder.decode(new byte[]{}, 67) + report.getExpireTime();
                    // A count of 0 means no row matched; this is only logged as false and is not
                    // treated as an error.
                    int count = db.update(StringDecoder.decode(new byte[]{}, 232), values, whereClause, null);
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 39) + report.getExpireTime() + StringDecoder.decode(new byte[]{}, 149) + (count > 0));
                } catch (Exception e) {
                    LogUtil.logError(StringDecrypter.decode(new byte[]{}, 24), StringDecrypter.decode(new byte[]{}, 16) + e);
                } finally {
                    releaseDatabase(CacheDatabase.this);
                }
            }
        });
    }

    /**
     * Queues removal of the row identified by the report's getExpireTime value, using the same
     * lookup as update.
     */
    public void delete(final ReportInfo report) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (report == null) {
                    return;
                }
                SQLiteDatabase db = null;
                try {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 207) + report.getUrl() +
                            StringDecoder.decode(new byte[]{}, 88) + report.getReferer() + StringDecrypter.decode(new byte[]{}, 64) + report.getExpireTime() + StringDecoder.decode(new byte[]{}, 49) + report.getRetryCount());
                    db = acquireDatabase(CacheDatabase.this);
                    ContentValues values = new ContentValues();
                    values.put(StringDecrypter.decode(new byte[]{}, 243), 2);
                    String whereClause = StringDecoder.decode(new byte[]{}, 36) + report.getExpireTime();
                    // Logs whether at least one row was removed; nothing else happens when none
                    // match.
                    int count = db.delete(StringDecrypter.decode(new byte[]{}, 230), whereClause, null);
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 166), StringDecrypter.decode(new byte[]{}, 240) + report.getExpireTime() + StringDecrypter.decode(new byte[]{}, 44) + (count > 0));
                } catch (Exception e) {
                    LogUtil.logError(StringDecrypter.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 237) + e);
                } finally {
                    releaseDatabase(CacheDatabase.this);
                }
            }
        });
    }

    /**
     * Static bridges let the anonymous SafeRunnable tasks call the private instance helpers
     * through an explicit CacheDatabase reference.
     */
    public static ContentValues buildValues(CacheDatabase cacheDatabase, ReportInfo info) {
        return cacheDatabase.toContentValues(info);
    }

    public static SQLiteDatabase acquireDatabase(CacheDatabase cacheDatabase) {
        return cacheDatabase.openDatabase();
    }

    public static void releaseDatabase(CacheDatabase cacheDatabase) {
        cacheDatabase.closeDatabase();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, so later calls read
     * the volatile field without synchronizing.
     */
    public static CacheDatabase getInstance() {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the application context so the helper does not hold on to an Activity. Calling this
     * again replaces the helper, thread and handler with new ones.
     */
    public synchronized void init(Context context) {
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 139));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Reads every row that queryRecords selects and builds a ReportInfo for each one. It returns
     * an empty list, never null, when the cursor is null or a read fails partway, keeping whatever
     * rows were read before the failure.
     */
    public List<ReportInfo> queryAll() {
        List<ReportInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                cursor = queryRecords(openDatabase());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 112)));
                        // A negative stored count is reset to 5 before the increment below, so -1
                        // comes back as 6, while a stored 2 comes back as 3.
                        if (retryCount < 0) {
                            retryCount = 5;
                        }
                        retryCount += 1; // 拿出来的时候重试次数要加1
                        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecrypter.decode(new byte[]{}, 42)));
                        String url = cursor.getString(cursor.getColumnIndexOrThrow(StringDecrypter.decode(new byte[]{}, 32)));
                        String referer = cursor.getString(cursor.getColumnIndexOrThrow(StringDecrypter.decode(new byte[]{}, 36)));
                        long expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 27)));
                        int type = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecrypter.decode(new byte[]{}, 36)));
                        String appId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecrypter.decode(new byte[]{}, 146)));
                        String sdkVer = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 48)));
                        String adId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 209)));
                        int status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 8)));
                        int result_code = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecrypter.decode(new byte[]{}, 226)));

                        // The incremented retryCount goes into the object but is not written back
                        // here; only a later update persists it.
                        ReportInfo info = new ReportInfo(url, referer, expireTime, type, retryCount, timestamp);
                        info.setAppId(appId);
                        info.setSdkVersion(sdkVer);
                        info.setAdId(adId);
                        info.setStatus(status);
                        info.setResultCode(result_code);
                        list.add(info);
                    }
                } else {
                    LogUtil.logError(StringDecrypter.decode(new byte[]{}, 241), StringDecrypter.decode(new byte[]{}, 207));
                }
            } catch (Exception e) {
                LogUtil.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 145), StringDecrypter.decode(new byte[]{}, 191), e);
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 31), StringDecrypter.decode(new byte[]{}, 167), e);
                }
            }
            closeDatabase();
            throw t;
        }
        // The normal-path cleanup mirrors the Throwable path, so both close the cursor and drop
        // this call's reference to the database.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogUtil.logErrorWithThrowable(StringDecrypter.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 31), e);
            }
        }
        closeDatabase();
        LogUtil.logInfo(StringDecrypter.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 50) + list.size());
        return list;
    }

    /**
     * Synchronized with closeDatabase so the handler thread and queryAll callers share one
     * connection safely. Only the call that raises openCount from 0 to 1 opens the database; every
     * other call reuses the open one.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 28), StringDecrypter.decode(new byte[]{}, 150));
            return null;
        }
        // The counter is incremented before getWritableDatabase; if that call throws, database
        // stays null and the matching closeDatabase still takes the count back down.
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Drops one reference, and the last release closes the connection so the next openDatabase
     * reopens it.
     */
    private synchronized void closeDatabase() {
        if (dbHelper == null) {
            LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 143));
            return;
        }
        // When opening failed, the count is still decremented so it stays paired with the
        // increment in openDatabase.
        if (database == null) {
            openCount.decrementAndGet();
            LogUtil.logVerbose(StringDecrypter.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 18));
            return;
        }
        try {
            // Setting the field to null after closing keeps a later caller from reusing a closed
            // connection; exceptions from close are swallowed.
            if (openCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps a ReportInfo onto column values for insert; the retry count is stored exactly as the
     * report holds it.
     */
    private ContentValues toContentValues(ReportInfo requestInfo) {
        ContentValues values = new ContentValues();
        String url = requestInfo.getUrl();
        values.put(StringDecoder.decode(new byte[]{}, 88), url);

        Integer type = requestInfo.getType();
        values.put(StringDecrypter.decode(new byte[]{}, 132), type);

        Long timestamp = requestInfo.getTimestamp();
        values.put(StringDecoder.decode(new byte[]{}, 173), timestamp);

        Integer retryCount = requestInfo.getRetryCount();
        values.put(StringDecoder.decode(new byte[]{}, 55), retryCount);

        String referer = requestInfo.getReferer();
        values.put(StringDecoder.decode(new byte[]{}, 106), referer);

        // The stored id comes from parsePageId, not from a plain getter.
        String dataId = requestInfo.parsePageId();
        values.put(StringDecoder.decode(new byte[]{}, 243), dataId);

        String sdkVer = requestInfo.getSdkVersion();
        values.put(StringDecoder.decode(new byte[]{}, 17), sdkVer);

        Integer status = requestInfo.getStatus();
        values.put(StringDecrypter.decode(new byte[]{}, 214), status);

        Integer result_code = requestInfo.getResultCode();
        values.put(StringDecoder.decode(new byte[]{}, 247), result_code);

        // An empty or null ad id leaves that column out of the row, so SQLite fills it with the
        // table's default.
        if (!TextUtils.isEmpty(requestInfo.getAdId())) {
            String adId = requestInfo.getAdId();
            values.put(StringDecoder.decode(new byte[]{}, 175), adId);
        }
        return values;
    }

    /**
     * Builds a fixed selection with no arguments and queries all columns of the table; the caller
     * must close the returned cursor.
     */
    private Cursor queryRecords(SQLiteDatabase db) {
        String query = new StringBuffer().append(StringDecrypter.decode(new byte[]{}, 153)).append(StringDecoder.decode(new byte[]{}, 83)).append(StringDecoder.decode(new byte[]{}, 122)).toString();
        Cursor cursor = db.query(StringDecoder.decode(new byte[]{}, 219), null, query, null, null, null, null);
        return cursor;
    }
}
