package com.app.database;

/** Columns of the table of locked apps, local_lock_app_list. */
public class LockAppColumns {
    public static final String ID = "_id";
    /**
     * Unique and not null in the table: one row per package.
     */
    public static final String PACKAGE_NAME = "package_name";
}
