package net.galmetec.lifeup.mvp.ui.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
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
import unnamed.ShopItemRepository

/** The add/edit screen of a shop item saves a new item, and saves an edited one in its place. */
@RunWith(RobolectricTestRunner::class)
class AddShopItemActivityTest {

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    private fun fillAndSave(activity: AddShopItemActivity, name: String, price: String, stock: String) {
        activity.findViewById<EditText>(R.id.et_item_name).setText(name)
        activity.findViewById<EditText>(R.id.et_price).setText(price)
        activity.findViewById<EditText>(R.id.et_stock).setText(stock)
        activity.findViewById<Button>(R.id.btn_save).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun addsAnItemAndEditsIt() {
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        fillAndSave(activity, "Movie night", "120", "")
        assertTrue(activity.isFinishing)
        val item = LitePal.where("itemName = ?", "Movie night").find(ShopItemModel::class.java).single()
        assertEquals(120L, item.price)
        assertTrue(item.isUnlimitedStock())
        // the shop list pages through the item repository
        assertTrue("Movie night" in ShopItemRepository.getInstance().findPage(0, 20, 0).map { it.itemName })

        val intent = Intent(ApplicationProvider.getApplicationContext(), AddShopItemActivity::class.java)
            .putExtra("id", item.id)
        val edit = Robolectric.buildActivity(AddShopItemActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("Movie night", edit.findViewById<EditText>(R.id.et_item_name).text.toString())
        fillAndSave(edit, "Movie night", "150", "3")
        val edited = LitePal.find(ShopItemModel::class.java, item.id!!)!!
        assertEquals(150L, edited.price)
        assertEquals(3, edited.stockNumber)
    }
}
