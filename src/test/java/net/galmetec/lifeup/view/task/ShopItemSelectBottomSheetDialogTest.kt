/*
 * Opens the shop item picker on a database that holds three items: the sample item a new database
 * receives, an own item, and one marked as downloaded through remoteGoodsId. In sharing mode the
 * picker lists only the own item, and a row tap hands on the name, the id and amount 1, then
 * closes. With the amount option on, a tap only selects, and the confirm button hands on the typed
 * amount. Each callback records into a local Triple that the test compares.
 */
package net.galmetec.lifeup.view.task

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.ShopItemSelectAdapter
import net.galmetec.lifeup.models.ShopItemModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ShopServiceImpl

/** The shop item picker: which items it lists, and what a pick hands on. */
@RunWith(RobolectricTestRunner::class)
class ShopItemSelectBottomSheetDialogTest {
    /**
     * The dialog is built from this context, so wrapping it in the app theme gives the inflated
     * views their styled attributes.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
    private lateinit var own: ShopItemModel

    @Before
    fun setUp() {
        LitePal.initialize(context.applicationContext)
        // A new database gets the sample item (a downloaded one) in the background: let it land first.
        LitePal.getDatabase()
        // Polls for up to five seconds, idling the main looper between checks, until the
        // background insert makes the item count nonzero; if it never lands, the loop just ends.
        val deadline = System.currentTimeMillis() + 5_000
        while (LitePal.count(ShopItemModel::class.java) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val shop = ShopServiceImpl.getInstance()
        own = ShopItemModel(10, "tea", Date(), "", "", -1, false)
        shop.createShopItem(own, emptyList())
        // An item downloaded from another user's open shop.
        val downloaded = ShopItemModel(20, "cake", Date(), "", "", -1, false).apply { remoteGoodsId = 5 }
        shop.createShopItem(downloaded, emptyList())
    }

    /**
     * Polls up to 50 times, about a second of sleeps, and returns the list even if it is still
     * empty, leaving the count assertions to fail. As a member overload, it is what calls with a
     * Dialog resolve to.
     */
    private fun listOf(dialog: android.app.Dialog): RecyclerView {
        val list = dialog.findViewById<RecyclerView>(R.id.rv_shop_item)!!
        // The items load on a background dispatcher and land on the main thread.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter!!.itemCount > 0) return list
            Thread.sleep(20)
        }
        return list
    }

    private fun clickRow(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        // Measuring and laying out on a 1000 × 2000 area binds the rows, so the holder at the
        // position exists to be clicked.
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sharingModeListsOnlyOwnItemsAndHandsOnThePickedOne() {
        var picked: Triple<String, Long, Int>? = null
        val dialog = ShopItemSelectBottomSheetDialog(false, null, null).apply { setMode(1) }
            .create(context) { name, id, amount -> picked = Triple(name, id, amount) }
        dialog.show()

        val list = listOf(dialog)
        // A count of 1 means sharing mode leaves out both the sample item and the remoteGoodsId
        // item.
        assertEquals(1, list.adapter!!.itemCount)
        clickRow(list, 0)

        assertEquals(Triple("tea", own.id!!, 1), picked)
        assertEquals(false, dialog.isShowing)
    }

    @Test
    fun withAmountEnabledTheItemIsHandedOnWithTheConfirmedAmount() {
        var picked: Triple<String, Long, Int>? = null
        val dialog = ShopItemSelectBottomSheetDialog(true, null, null)
            .create(context) { name, id, amount -> picked = Triple(name, id, amount) }
        dialog.show()

        val list = listOf(dialog)
        assertEquals(3, list.adapter!!.itemCount)
        // Nothing here fixes the row order, so the tea's position is looked up among the three
        // rows.
        val tea = (0 until 3).first { (list.adapter as ShopItemSelectAdapter).getItem(it)!!.itemName == "tea" }
        clickRow(list, tea)
        // With the amount option on, a row tap alone hands on nothing.
        assertEquals(null, picked)
        dialog.findViewById<EditText>(R.id.et_amount)!!.setText("3")
        dialog.findViewById<View>(R.id.btn_confirm)!!.performClick()

        assertEquals(Triple("tea", own.id!!, 3), picked)
    }
}
