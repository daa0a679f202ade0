/*
 * Supplies the read-only cursors of the app's content provider API. Each handler pairs a
 * UriMatcher for one path under API_AUTHORITY with a lambda that reads the task, shop or coin
 * service. That lambda builds a new MatrixCursor on every query, so each result reflects the data
 * at the moment of the call.
 */
package net.galmetec.lifeup.datasource.contentprovider

import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import unnamed.ShopItemRepository
import unnamed.ShopServiceImpl
import unnamed.ToDoServiceImpl

const val API_AUTHORITY = "net.galmetec.lifeup.api"

/** One kind of the provider's cursors: the URIs it matches and the rows it gives. */
interface ApiQueryHandler {
    fun getUriMatcher(): UriMatcher

    fun query(uri: Uri, code: Int, context: Context, callingPackage: String): Cursor?
}

/** content://net.galmetec.lifeup.api/tasks, /items and /coin, in that order. */
fun defaultQueryHandlers(): List<ApiQueryHandler> = listOf(
    matching("tasks") {
        MatrixCursor(arrayOf("_id", "content", "notes", "category_id", "coin", "exp")).apply {
            // Each row's values follow the column order declared above. MatrixCursor.addRow throws
            // if the array length differs from the column count.
            ToDoServiceImpl.getInstance().tasksOf(-1L, "0").forEach {
                addRow(arrayOf(it.id, it.content, it.remark, it.categoryId, it.rewardCoin, it.expReward))
            }
        }
    },
    matching("items") {
        MatrixCursor(arrayOf("_id", "name", "description", "price", "own_number")).apply {
            ShopItemRepository.getInstance().searchByName("").forEach {
                // Items without an inventory model report 0 in own_number.
                addRow(arrayOf(it.id, it.itemName, it.description, it.price, it.inventoryModel?.stockNumber ?: 0))
            }
        }
    },
    matching("coin") {
        // One row with a single column holding the total coin count.
        MatrixCursor(arrayOf("value")).apply { addRow(arrayOf(ShopServiceImpl.getInstance().getTotalCoinNumber())) }
    },
)

private fun matching(path: String, rows: () -> Cursor) = object : ApiQueryHandler {
    // Each handler owns its matcher, so all of them using code 1 does not make them collide.
    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply { addURI(API_AUTHORITY, path, 1) }

    override fun getUriMatcher() = matcher

    // The uri, code, context and callingPackage arguments are ignored, and the rows are rebuilt on
    // each call.
    override fun query(uri: Uri, code: Int, context: Context, callingPackage: String): Cursor = rows()
}
