/*
 * Wraps a SQLite helper around the locked-apps table. Callers must call open before insert, delete
 * or getLockedPackages, because those methods use the handle that open stores, and they call close
 * afterwards. The table holds one unique, non-null package name per row, so a repeated insert is
 * ignored.
 */
package com.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The locked apps, one row per package in local_lock_app_list. */
public class LockAppDatabase {
    public static final String TABLE_LOCKED_APPS = "local_lock_app_list";

    private final Helper helper;
    /**
     * Stays null until open is called.
     */
    private SQLiteDatabase database;

    public LockAppDatabase(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public LockAppDatabase open() {
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    public long insert(String table, ContentValues values) {
        // With CONFLICT_IGNORE, inserting a package that is already locked does nothing, and
        // SQLite returns -1 instead of a row id.
        return database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public int delete(String table, String whereClause) {
        // No arguments are passed, so the where clause must carry its values inline.
        return database.delete(table, whereClause, null);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public ArrayList<String> getLockedPackages() {
        ArrayList<String> packages = new ArrayList<String>();
        // Reads only the package column, in no set order because no ORDER BY is given.
        Cursor cursor = database.query(TABLE_LOCKED_APPS, new String[]{LockAppColumns.PACKAGE_NAME},
                null, null, null, null, null);
        // Index 0 is the package name, since it is the only column requested.
        while (cursor.moveToNext()) {
            packages.add(cursor.getString(0));
        }
        cursor.close();
        return packages;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Version 1 of applock.db. Because onUpgrade is empty, raising this number would leave
            // the existing table as it is.
            super(context, "applock.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_LOCKED_APPS + " (" + LockAppColumns.ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + LockAppColumns.PACKAGE_NAME
                    + " TEXT UNIQUE NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
