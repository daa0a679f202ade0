// Stand-in for LitePal's LitePal entry object (LitePal is not on Maven Central), written for this
// project: only the members that the app calls, over android.database.sqlite (crud/Crud.java tells
// how models map to tables; assets/litepal.xml names the database, its version and the models).
package org.litepal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import org.litepal.crud.Crud
import org.litepal.crud.LitePalSupport
import org.litepal.tablemanager.Connector
import org.litepal.tablemanager.callback.DatabaseListener

object LitePal {
    /** Keeps the context; litepal.xml is read and the database opened on first use. */
    @JvmStatic
    fun initialize(context: Context) = Connector.init(context)

    /** Opens the database, creating or upgrading its tables to the version in litepal.xml. */
    @JvmStatic
    fun getDatabase(): SQLiteDatabase = Connector.getDatabase()

    @JvmStatic
    fun registerDatabaseListener(listener: DatabaseListener) {
        Connector.listener = listener
    }

    @JvmStatic
    fun select(vararg columns: String): FluentQuery = FluentQuery().select(*columns)

    @JvmStatic
    fun where(vararg conditions: String): FluentQuery = FluentQuery().where(*conditions)

    @JvmStatic
    fun order(column: String): FluentQuery = FluentQuery().order(column)

    @JvmStatic
    fun count(modelClass: Class<*>): Int = FluentQuery().count(modelClass)

    @JvmStatic
    @JvmOverloads
    fun <T> find(modelClass: Class<T>, id: Long, isEager: Boolean = false): T? =
        Crud.first(Crud.find(modelClass, null, arrayOf("id = ?", id.toString()), null, null, null, isEager, 1))

    @JvmStatic
    fun <T> findFirst(modelClass: Class<T>): T? = order("id").findFirst(modelClass)

    @JvmStatic
    fun <T> findLast(modelClass: Class<T>): T? = order("id").findLast(modelClass)

    /** sql[0] is the statement, the rest its arguments. */
    @JvmStatic
    fun findBySQL(vararg sql: String): Cursor? = getDatabase().rawQuery(sql[0], sql.copyOfRange(1, sql.size))

    @JvmStatic
    fun isExist(modelClass: Class<*>, vararg conditions: String): Boolean = where(*conditions).count(modelClass) > 0

    @JvmStatic
    fun update(modelClass: Class<*>, values: ContentValues, id: Long): Int =
        getDatabase().update(Crud.table(modelClass), values, "id = ?", arrayOf(id.toString()))

    /** conditions[0] is the where clause (all rows if absent), the rest its arguments. */
    @JvmStatic
    fun updateAll(modelClass: Class<*>, values: ContentValues, vararg conditions: String): Int =
        getDatabase().update(Crud.table(modelClass), values, conditions.firstOrNull(), conditions.drop(1).toTypedArray())

    @JvmStatic
    fun deleteAll(modelClass: Class<*>, vararg conditions: String): Int = Crud.delete(modelClass, conditions)

    @JvmStatic
    fun <T : LitePalSupport> saveAll(models: Collection<T>): Boolean = Crud.saveAll(models)

    /** Runs block in a transaction that is committed only when block returns true. */
    inline fun runInTransaction(block: () -> Boolean): Boolean {
        val db = getDatabase()
        db.beginTransaction()
        try {
            val success = block()
            if (success) db.setTransactionSuccessful()
            return success
        } finally {
            db.endTransaction()
        }
    }
}
