// Stand-in for LitePal's table generator, written for this project: on create it makes the tables
// of the classes mapped in litepal.xml; on upgrade it adds the tables and columns that are missing
// (nothing is dropped or changed).
package org.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;
import org.litepal.crud.Crud;
import org.litepal.parser.LitePalAttr;
import org.litepal.tablemanager.callback.IndexListener;

public class Generator implements IndexListener {
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private static void createTables(SQLiteDatabase db) {
        for (String name : LitePalAttr.getInstance().getClassNames()) {
            try {
                Crud.createTables(db, Class.forName(name));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("mapping class of litepal.xml not found: " + name, e);
            }
        }
    }
}
