// Stand-in for LitePal's connection handling, written for this project: opens the database that
// litepal.xml names through SQLiteOpenHelper, builds its tables through the Generator and tells the
// registered DatabaseListener.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import org.litepal.parser.LitePalAttr;
import org.litepal.tablemanager.callback.DatabaseListener;
import org.litepal.tablemanager.callback.IndexListener;

public final class Connector {
    public static volatile DatabaseListener listener;
    private static final IndexListener TABLES = new Generator();
    private static Context context;
    private static SQLiteOpenHelper helper;

    private Connector() {
    }

    /**
     * Keeps the application context. The same context again keeps the open database, so that one
     * connection serves the whole start; another context forgets the database opened before,
     * without closing it: work still running on it (an earlier start's background set-up) finishes there.
     */
    public static synchronized void init(Context c) {
        Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        if (app == context) return;
        helper = null;
        context = app;
        LitePalAttr.clearInstance();
    }

    public static synchronized Context getContext() {
        if (context == null) throw new IllegalStateException("LitePal.initialize(context) has not been called");
        return context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            LitePalAttr attr = LitePalAttr.getInstance();
            attr.checkSelfValid();
            helper = new SQLiteOpenHelper(getContext(), attr.getDbFileName(), null, attr.getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    TABLES.onCreate(db);
                    DatabaseListener l = listener;
                    if (l != null) l.onCreate();
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    TABLES.onUpgrade(db, oldVersion, newVersion);
                    DatabaseListener l = listener;
                    if (l != null) l.onUpgrade(oldVersion, newVersion);
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
