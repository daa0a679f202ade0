/*
 * Tests the add-category screen in its shop mode. open builds it with categoryType 1 plus any Long
 * extras, and save types a name, taps the finish menu item and asserts that the screen closes. A
 * first save creates the category, which is found through the shop service; reopening with its id
 * loads the name, and a second save renames the same row.
 */
package net.galmetec.lifeup.ui.mvp.addcategory

import android.content.Intent
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.ShopCategoryModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ShopServiceImpl

/** The shop's add-category screen (categoryType 1) saves a shop category and renames one it was opened with. */
@RunWith(RobolectricTestRunner::class)
class AddCategoryActivityTest {

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    private fun open(vararg extras: Pair<String, Long>): AddCategoryActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddCategoryActivity::class.java).putExtra("categoryType", 1)
        // Each pair becomes a Long extra, such as the categoryId used for editing.
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(AddCategoryActivity::class.java, intent).setup().get()
    }

    private fun save(activity: AddCategoryActivity, name: String) {
        activity.findViewById<EditText>(R.id.ed_category_name).setText(name)
        shadowOf(activity).clickMenuItem(R.id.action_finish)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addsAShopCategoryThenRenamesIt() {
        save(open(), "Snacks")
        // single fails the test unless exactly one category has this name.
        val added = ShopServiceImpl.getInstance().listCategory(false).single { it.categoryName == "Snacks" }

        val edit = open("categoryId" to added.id!!)
        assertEquals("Snacks", edit.findViewById<EditText>(R.id.ed_category_name).text.toString())
        Thread.sleep(250) // the screen takes one save a 200 ms (ClickThrottle), as a user taps again later
        save(edit, "Drinks")
        // Read back by the same id, so the rename changed that row rather than adding a new one.
        assertEquals("Drinks", LitePal.find(ShopCategoryModel::class.java, added.id!!)!!.categoryName)
    }
}
