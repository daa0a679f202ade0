package unnamed

import org.litepal.LitePal

/** Deletes the user's data: every row of every table of the app's database. */
object UserDataCleaner {
    fun clear() {
        val db = LitePal.getDatabase()
        val tables = db.rawQuery(
            "select name from sqlite_master where type = ? and name not like ? and name != ?",
            arrayOf("table", "sqlite_%", "android_metadata")
        ).use { cursor -> List(cursor.count) { cursor.moveToNext(); cursor.getString(0) } }
        db.beginTransaction()
        try {
            tables.forEach { db.delete(it, null, null) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
