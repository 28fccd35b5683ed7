/*
 * Keeps DNS records in a local SQLite table, one row per DnsRecord. The constructor builds the
 * database file name from optional name and tag parts, and onCreate and onUpgrade set up the
 * schema. The other instance methods write, read and delete records, and each one opens the
 * database itself and closes it in a finally block, so callers never hold a connection. A record's
 * sequence number links it to its row: -1 means it has not been stored yet, an insert replaces it
 * with the new row id, and updates and deletes select by it. Exceptions are caught and logged only
 * when internal logging is enabled, so callers get no effect, -1, or a partial list instead of an
 * error.
 */
package com.vivo.httpdns.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 依赖于本地数据库
 */
public class DnsDbHelper extends SQLiteOpenHelper {

    private static final String LOG_TAG = null;
    private static final String TABLE_NAME = null;
    /**
     * The framework compares this number with the version stored in the file when the database is
     * opened, and calls onUpgrade when the stored version is lower and onDowngrade when it is
     * higher.
     */
    private static final int DATABASE_VERSION = 0x2;

    /**
     * Appended to every error log message so failures can be traced to one database; it is built
     * from dbName only, so two helpers that differ only by tag log the same key.
     */
    private final String dbKey;

    /**
     * The file name is a fixed prefix, then a separator and dbName only if dbName is non-empty,
     * then a separator and dbTag only if dbTag is non-empty, then a fixed suffix; different name
     * and tag pairs therefore get separate files. Opening is deferred until the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DnsDbHelper(Context context, String dbName, String dbTag) {
        super(context, StringDecoder.decryptString(new byte[]{}, 23) +
                        (TextUtils.isEmpty(dbName)
                                ? ""
                                : (StringDecrypter.decryptString(new byte[]{}, 192) + dbName)) +
                        (TextUtils.isEmpty(dbTag)
                                ? ""
                                : (StringDecrypter.decryptString(new byte[]{}, 122) + dbTag)) +
                        StringDecrypter.decryptString(new byte[]{}, 180),
                null, DATABASE_VERSION);
        this.dbKey = StringDecoder.decryptString(new byte[]{}, 148) + dbName;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A failure here is logged and swallowed, so opening the database still succeeds and later
        // reads or writes report their own errors.
        try {
            sqLiteDatabase.execSQL(StringDecoder.decryptString(new byte[]{}, 198));
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecoder.decryptString(new byte[]{}, 77),
                        StringDecrypter.decryptString(new byte[]{}, 177) +
                                dbKey, e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            try {
                // The stored statement runs in its own committed transaction, and then onCreate
                // runs the create statement again; any exception stops the sequence and is only
                // logged.
                sqLiteDatabase.beginTransaction();
                sqLiteDatabase.execSQL(StringDecoder.decryptString(new byte[]{}, 226));
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
                onCreate(sqLiteDatabase);
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.errorWithThrowable(StringDecoder.decryptString(new byte[]{}, 150),
                            StringDecrypter.decryptString(new byte[]{}, 230) +
                                    dbKey, e);
                }
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes one record in a single statement without an explicit transaction; the IP list is
     * stored as one string made by NetUtils.join and is split again in queryAll.
     */
    public void upsert(DnsRecord record) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase();
            final ContentValues values = new ContentValues();
            values.put(StringDecrypter.decryptString(new byte[]{}, 48), record.getHost());
            values.put(StringDecrypter.decryptString(new byte[]{}, 209), NetUtils.join(record.getIps()));
            values.put(StringDecoder.decryptString(new byte[]{}, 131), record.getCacheKey());
            values.put(StringDecrypter.decryptString(new byte[]{}, 253), record.getTimestamp());
            values.put(StringDecoder.decryptString(new byte[]{}, 239), record.getType());
            values.put(StringDecrypter.decryptString(new byte[]{}, 131), record.getTtl());
            values.put(StringDecrypter.decryptString(new byte[]{}, 218), record.getStatus());

            // SQLiteDatabase.insert returns the new row id, or -1 on failure, so a failed insert
            // leaves the record marked as unsaved and the next upsert tries to insert again.
            if (record.getSeqNo() == -1L) {
                record.setSeqNo(sqLiteDatabase.insert(
                        StringDecoder.decryptString(new byte[]{}, 72),
                        null,
                        values));
            } else {
                // The sequence number is passed as a selection argument string, for example 42
                // becomes "42", to fill the placeholder in the stored where clause.
                final String id = String.valueOf(record.getSeqNo());
                sqLiteDatabase.update(
                        StringDecrypter.decryptString(new byte[]{}, 183), values,
                        StringDecoder.decryptString(new byte[]{}, 49),
                        new String[]{id});
            }
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecoder.decryptString(new byte[]{}, 76),
                        StringDecoder.decryptString(new byte[]{}, 87) +
                                dbKey, e);
            }
        } finally {
            // The connection is closed after every call, and the next call opens it again through
            // getWritableDatabase.
            closeDatabaseQuietly(sqLiteDatabase);
        }
    }

    /**
     * Uses the same column mapping as upsert but wraps every entry in one transaction. An
     * exception on any entry skips the success mark, so the finally block rolls back all rows
     * written in this call. An empty list commits a transaction with no changes.
     */
    public void upsertAll(final List<DnsRecord> entries) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            for (final DnsRecord entry : entries) {
                final ContentValues values = new ContentValues();
                values.put(StringDecoder.decryptString(new byte[]{}, 109), entry.getHost());
                values.put(StringDecoder.decryptString(new byte[]{}, 186), NetUtils.join(entry.getIps()));
                values.put(StringDecoder.decryptString(new byte[]{}, 54), entry.getCacheKey());
                values.put(StringDecrypter.decryptString(new byte[]{}, 174), entry.getTimestamp());
                values.put(StringDecrypter.decryptString(new byte[]{}, 12), entry.getType());
                values.put(StringDecrypter.decryptString(new byte[]{}, 160), entry.getTtl());
                values.put(StringDecoder.decryptString(new byte[]{}, 80), entry.getStatus());

                if (entry.getSeqNo() == -1L) {
                    entry.setSeqNo(sqLiteDatabase.insert(
                            StringDecrypter.decryptString(new byte[]{}, 170),
                            null,
                            values));
                } else {
                    final String id = String.valueOf(entry.getSeqNo());
                    sqLiteDatabase.update(
                            StringDecoder.decryptString(new byte[]{}, 147), values,
                            StringDecrypter.decryptString(new byte[]{}, 99),
                            new String[]{id});
                }
            }
            // This line is reached only after every entry has been written; without it
            // endTransaction would discard all of them.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 33),
                        StringDecoder.decryptString(new byte[]{}, 170) +
                                dbKey, e);
            }
        } finally {
            // The transaction must end before the connection closes. Both helpers accept null,
            // which covers getWritableDatabase failing before db is assigned.
            endTransactionQuietly(sqLiteDatabase);
            closeDatabaseQuietly(sqLiteDatabase);
        }
    }

    /**
     * Deletes the row for each entry's sequence number inside one transaction, so either all of
     * the deletes are kept or, after any exception, none are.
     */
    public void deleteAll(final List<DnsRecord> entries) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for (final DnsRecord entry : entries) {
                final String id = String.valueOf(entry.getSeqNo());
                db.delete(
                        StringDecrypter.decryptString(new byte[]{}, 21),
                        StringDecrypter.decryptString(new byte[]{}, 125),
                        new String[]{id});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecoder.decryptString(new byte[]{}, 77),
                        StringDecrypter.decryptString(new byte[]{}, 99) +
                                dbKey, e);
            }
        } finally {
            endTransactionQuietly(db);
            closeDatabaseQuietly(db);
        }
    }

    /**
     * Returns the number of rows deleted, 0 if none matched, or -1 if the delete failed, so
     * callers can tell failure apart from an empty result.
     */
    public int deleteExpired(Config config) {
        // TimeUnit.SECONDS.toSeconds(1) is 1, so this is the configured cache time unchanged,
        // taken as seconds.
        final long ttlInSeconds =
                config.getCacheTime()
                        * TimeUnit.SECONDS.toSeconds(1);
        // Example: with the clock at 10,000 s and a cache time of 600, the cutoff is 9,400, and
        // the stored where clause compares rows against this value.
        final long expireValue =
                System.currentTimeMillis() / 1000
                        - ttlInSeconds;
        int deletedCount = 0;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            deletedCount = db.delete(
                    StringDecrypter.decryptString(new byte[]{}, 203),
                    StringDecrypter.decryptString(new byte[]{}, 240),
                    new String[]{String.valueOf(expireValue)});
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 103),
                        StringDecrypter.decryptString(new byte[]{}, 121) +
                                dbKey, e);
            }
            // Overrides any count so a failure reads as -1 rather than as a count.
            deletedCount = -1;
        } finally {
            closeDatabaseQuietly(db);
        }
        return deletedCount;
    }

    /**
     * Null-safe and catches Throwable, so calling it from a finally block can never throw or hide
     * the original exception. Ending a transaction that was not marked successful rolls it back.
     */
    public static void endTransactionQuietly(SQLiteDatabase db) {
        try {
            if (db != null) {
                db.endTransaction();
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 106),
                        StringDecrypter.decryptString(new byte[]{}, 168), e);
            }
        }
    }

    /**
     * Null-safe and catches Throwable, like endTransactionQuietly, so cleanup in finally blocks
     * never throws.
     */
    public static void closeDatabaseQuietly(final SQLiteDatabase db) {
        try {
            if (db != null) {
                db.close();
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecoder.decryptString(new byte[]{}, 16),
                        StringDecoder.decryptString(new byte[]{}, 76), e);
            }
        }
    }

    /**
     * Same quiet pattern for cursors; queryAll calls it before closing the database.
     */
    public static void closeCursorQuietly(final Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecoder.decryptString(new byte[]{}, 31),
                        StringDecrypter.decryptString(new byte[]{}, 33), e);
            }
        }
    }

    /**
     * 读取全部本地缓存记录
     */
    public List<DnsRecord> queryAll() {
        // Rows are appended here as they are read, so an exception partway through still returns
        // the records read before it.
        final List<DnsRecord> entries = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(StringDecrypter.decryptString(new byte[]{}, 47), null,
                    null, null, null, null, null);
            // The count check keeps the do-while loop from reading an empty cursor; moveToFirst is
            // needed because a new cursor starts before the first row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final DnsRecord record =
                            new DnsRecord();
                    // Each column's index is looked up by name on every row, so the order of
                    // columns in the table does not matter.
                    record.setSeqNo(cursor.getLong(
                            cursor.getColumnIndex(StringDecrypter.decryptString(new byte[]{}, 63))));
                    record.setHost(cursor.getString(
                            cursor.getColumnIndex(StringDecrypter.decryptString(new byte[]{}, 168))));
                    record.setIps(NetUtils.splitByDelimiter(
                            cursor.getString(cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 96)))));
                    record.setType(cursor.getInt(
                            cursor.getColumnIndex(StringDecrypter.decryptString(new byte[]{}, 128))));
                    record.setTtl(cursor.getInt(
                            cursor.getColumnIndex(StringDecrypter.decryptString(new byte[]{}, 118))));
                    record.setTimestamp(cursor.getLong(
                            cursor.getColumnIndex(StringDecrypter.decryptString(new byte[]{}, 128))));
                    record.setStatus(cursor.getInt(
                            cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 226))));
                    record.setCacheKey(cursor.getString(
                            cursor.getColumnIndex(StringDecrypter.decryptString(new byte[]{}, 192))));

                    // Marks the record as loaded from the local database rather than built in
                    // memory.
                    record.setLocal(true);
                    entries.add(record);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecoder.decryptString(new byte[]{}, 218),
                        StringDecoder.decryptString(new byte[]{}, 131) + dbKey, e);
            }
        } finally {
            if (cursor != null) {
                closeCursorQuietly(cursor);
            }
            if (db != null) {
                closeDatabaseQuietly(db);
            }
        }
        // The list is never null; it is empty when the table has no rows or the query fails before
        // any row is read.
        return entries;
    }

    /**
     * Public constants for the table, its columns and its SQL statements; the methods of
     * DnsDbHelper do not read them and build their strings separately.
     */
    public static class Columns {
        public static final String COLUMN_ID = null;
        public static final String COLUMN_HOST = null;
        public static final String COLUMN_IPS = null;
        public static final String COLUMN_ID_KEY = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_TTL = null;
        public static final String COLUMN_FLAG = null;
        public static final String TABLE = null;
        public static final String CREATE_TABLE_SQL = null;
        public static final String DROP_TABLE_SQL = null;
    }
}
