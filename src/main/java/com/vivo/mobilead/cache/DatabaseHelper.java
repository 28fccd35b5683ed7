/*
 * Opens the app's SQLite cache database and owns the schema of its one table. The shorter
 * constructors chain down to the full one, defaulting to the application context, a fixed name,
 * schema version 4 and no cursor factory. onCreate builds the table from buildCreateSql. onUpgrade
 * and onDowngrade both drop the table and run onCreate again, so any version change discards the
 * cached rows instead of migrating them. SQL failures are logged and swallowed, so if creation
 * fails the database still opens, but without the table.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class DatabaseHelper
        extends SQLiteOpenHelper
{
    public DatabaseHelper(Context context)
    {
        // Uses the application context because SQLiteOpenHelper keeps the context it is given for
        // as long as the helper lives.
        this(context.getApplicationContext(), StringDecrypter.decryptString(new byte[] {}, 117));
    }

    public DatabaseHelper(Context context, String name)
    {
        // Version 4 is the schema version. Raising it makes the framework call onUpgrade, which
        // drops and recreates the table.
        this(context, name, 4);
    }

    public DatabaseHelper(Context context, String name, int version)
    {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    private String buildCreateSql(String tableName)
    {
        // Splices the table name directly into the SQL text instead of binding it, so only fixed
        // names such as the one in createTables should be passed here.
        return StringDecoder.decodeString(new byte[] {}, 167) + tableName + StringDecrypter.decryptString(new byte[] {}, 216) + StringDecoder.decodeString(new byte[] {}, 125) + StringDecoder.decodeString(new byte[] {}, 145) + StringDecoder.decodeString(new byte[] {}, 79) + StringDecoder.decodeString(new byte[] {}, 135) + StringDecrypter.decryptString(new byte[] {}, 234) + StringDecoder.decodeString(new byte[] {}, 122) + StringDecoder.decodeString(new byte[] {}, 87) + StringDecoder.decodeString(new byte[] {}, 183) + StringDecrypter.decryptString(new byte[] {}, 189) + StringDecoder.decodeString(new byte[] {}, 195) + StringDecoder.decodeString(new byte[] {}, 4) + StringDecrypter.decryptString(new byte[] {}, 35) + StringDecrypter.decryptString(new byte[] {}, 179) + StringDecoder.decodeString(new byte[] {}, 62) + StringDecoder.decodeString(new byte[] {}, 60) + StringDecrypter.decryptString(new byte[] {}, 25) + StringDecoder.decodeString(new byte[] {}, 140) + StringDecoder.decodeString(new byte[] {}, 137) + StringDecoder.decodeString(new byte[] {}, 221) + StringDecoder.decodeString(new byte[] {}, 98) + StringDecoder.decodeString(new byte[] {}, 166) + StringDecoder.decodeString(new byte[] {}, 39);
    }
    
    private String buildDropSql(String tableName)
    {
        return StringDecoder.decodeString(new byte[] {}, 41) + tableName;
    }

    private void createTables(SQLiteDatabase db)
    {
        try
        {
            db.execSQL(buildCreateSql(StringDecrypter.decryptString(new byte[] {}, 162)));
        }
        catch (Exception e)
        {
            // Only the exception message is logged, and the exception is not rethrown, so a failed
            // create leaves no table and the caller is not told.
            String str = StringDecrypter.decryptString(new byte[] {}, 9) + e.getMessage();
            LogUtil.logError(StringDecrypter.decryptString(new byte[] {}, 220), str);
        }
    }

    private void dropTables(SQLiteDatabase db)
    {
        try
        {
            db.execSQL(buildDropSql(StringDecoder.decodeString(new byte[] {}, 42)));
        }
        catch (Exception e)
        {
            String str = StringDecrypter.decryptString(new byte[] {}, 187) + e.getMessage();
            LogUtil.logError(StringDecoder.decodeString(new byte[] {}, 162), str);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            createTables(db);
        }
        catch (Exception e)
        {
            String str = StringDecrypter.decryptString(new byte[] {}, 144) + e;
            LogUtil.logError(StringDecrypter.decryptString(new byte[] {}, 232), str);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this check
        // always passes here. Dropping before onCreate makes the table come back with the current
        // schema.
        if (newVersion > oldVersion)
        {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Overriding onDowngrade replaces the framework default, which throws on a lower version.
        // Opening with an older version therefore resets the table instead of failing.
        if (newVersion < oldVersion)
        {
            dropTables(db);
            onCreate(db);
        }
    }
}
