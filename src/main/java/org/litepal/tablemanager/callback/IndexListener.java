/*
 * Callbacks handed a SQLiteDatabase on creation, and on upgrade with the old and new version
 * numbers.
 */
package org.litepal.tablemanager.callback;

import android.database.sqlite.SQLiteDatabase;

public interface IndexListener {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
