/*
 * Creates a shop item through ShopServiceImpl, buys two, and checks that the records screen lists
 * that purchase with its name and count and binds a row. It then deletes the record through the
 * presenter and confirms through the service that no records remain. Every test starts by
 * initializing LitePal.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.ShopItemModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.ShopServiceImpl
import java.util.Date

/** The inventory records screen lists what was bought, and a deleted record leaves the list. */
@RunWith(RobolectricTestRunner::class)
class InventoryRecordActivityTest {

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun listsAPurchaseAndDeletesItsRecord() {
        val shop = ShopServiceImpl.getInstance()
        // The first argument is the price, as in ShopFragmentTest where 30 is a 30-coin item, so
        // this item is free.
        val item = ShopItemModel(0, "Tea", Date(), "", "", -1, false)
        assertTrue(shop.createShopItem(item, emptyList()))
        // The fourth argument is the quantity bought, which the record's changeNumber of 2
        // reflects.
        assertTrue(shop.purchaseItem(item.id!!, false, 0, 2, null))

        val activity = Robolectric.buildActivity(InventoryRecordActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // Without measure and layout the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 2000)
        ShadowLooper.idleMainLooper()
        assertEquals(1, activity.adapter.data.size)
        assertEquals("Tea", activity.adapter.data[0].shopItemModel?.itemName)
        assertEquals(2, activity.adapter.data[0].changeNumber)
        assertTrue(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_content).text.isNotEmpty())

        assertTrue(activity.presenter.deleteRecord(activity.adapter.data[0].id!!))
        // Reads the records back from the service rather than the adapter, so the deletion must
        // reach the database.
        assertEquals(0, shop.listInventoryRecords(20, 0).size)
    }
}
