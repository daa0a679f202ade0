// Stand-in for LitePal's LitePalAttr, written for this project: the settings of assets/litepal.xml
// (<litepal><dbname value=".."/><version value=".."/><list><mapping class=".."/></list></litepal>).
package org.litepal.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.litepal.exceptions.InvalidAttributesException;
import org.litepal.tablemanager.Connector;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the dbname, version and mapping tags of assets/litepal.xml into a lazily built singleton
 * that Connector resets on a new context; unlike LitePal, it ignores the cases and storage tags.
 */
public final class LitePalAttr {
    private static LitePalAttr instance;
    private String dbName;
    private int version;
    private final List<String> classNames = new ArrayList<>();

    private LitePalAttr() {
    }

    public static synchronized LitePalAttr getInstance() {
        if (instance == null) {
            LitePalAttr attr = new LitePalAttr();
            attr.parse(Connector.getContext());
            instance = attr;
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    private void parse(Context context) {
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = p.getAttributeValue(null, "value");
                if ("dbname".equals(p.getName())) {
                    dbName = value == null ? null : value.trim();
                } else if ("version".equals(p.getName())) {
                    try {
                        version = Integer.parseInt(value.trim());
                    } catch (RuntimeException ignored) {
                        version = 0; // refused by checkSelfValid
                    }
                } else if ("mapping".equals(p.getName())) {
                    classNames.add(p.getAttributeValue(null, "class").trim());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
    }

    /**
     * Throws InvalidAttributesException when the name or version is missing, or when the database
     * on the device has a newer version than litepal.xml (it was made by a newer app).
     */
    public void checkSelfValid() {
        if (dbName == null || dbName.isEmpty()) throw new InvalidAttributesException("dbname is not defined in litepal.xml");
        if (version < 1) throw new InvalidAttributesException("version in litepal.xml must be 1 or more");
        // Unlike LitePal, which checks only the settings, this also opens an existing database
        // file and refuses a newer version.
        File file = Connector.getContext().getDatabasePath(getDbFileName());
        if (!file.exists()) return;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            if (db.getVersion() > version) {
                throw new InvalidAttributesException("database version " + db.getVersion()
                        + " is newer than version " + version + " in litepal.xml");
            }
        } finally {
            db.close();
        }
    }

    public String getDbFileName() {
        return dbName.endsWith(".db") ? dbName : dbName + ".db";
    }

    public int getVersion() {
        return version;
    }

    public List<String> getClassNames() {
        return classNames;
    }
}
