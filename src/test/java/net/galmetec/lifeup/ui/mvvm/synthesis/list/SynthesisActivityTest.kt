/*
 * Robolectric tests for synthesis recipes stored through ServiceLocator's synthesis repository.
 * One test goes from the inventory tab to the synthesis screen and synthesises a product. Another
 * builds a recipe in AddSynthesisActivity from picker dialogs, and a third re-saves an existing
 * recipe and checks its category. Each test gets fresh wood and chair shop items from setUp.
 * Asynchronous loading is handled by polling with waitFor, and RecyclerViews are forced through
 * layout by row before their rows are read.
 */
package net.galmetec.lifeup.ui.mvvm.synthesis.list

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.synthesis.SynthesisDetailAdapter
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.mvp.ui.fragment.ShopFragment
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.synthesis.add.AddSynthesisActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.LocalApiServer
import unnamed.ServiceLocator
import unnamed.ShopServiceImpl
import unnamed.SynthesisFormula
import unnamed.SynthesisItem

/** The synthesis screen: opened from the inventory it synthesises a recipe; its editor saves a new one. */
@RunWith(RobolectricTestRunner::class)
class SynthesisActivityTest {
    /**
     * JUnit builds a new instance for each test, so wood and chair are new objects each time.
     * Their ids are read only after setUp has passed them to createShopItem.
     */
    private val shop = ShopServiceImpl.getInstance()
    private val wood = ShopItemModel(0, "wood", Date(), "", "", -1, false)
    private val chair = ShopItemModel(0, "chair", Date(), "", "", -1, false)

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        shop.createShopItem(wood, emptyList())
        shop.createShopItem(chair, emptyList())
    }

    /**
     * Polls until the predicate holds on a fresh value, then computes the value once more and
     * returns it. A caller therefore gets a later reading than the one that passed.
     */
    private fun <T> waitFor(value: () -> T, until: (T) -> Boolean): T {
        LocalApiServer.waitFor { until(value()) }
        return value()
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Measures and lays the list out at 1000 by 2000 so the view holder for the position
        // exists. Otherwise findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theInventoryOpensTheRecipesAndARecipeSynthesisesItsProduct() {
        shop.purchaseItem(wood.id!!, false, 0, 5, null)
        // The recipe turns 2 wood into 1 chair. With 5 wood bought, synthesising 2 chairs uses 4
        // wood and leaves 1.
        val recipe = SynthesisFormula(null, "chair", "", listOf(SynthesisItem(wood.id!!, 2)), listOf(SynthesisItem(chair.id!!, 1)))
        // timestamp holds the key later passed to listSynthesisItems. Here it is 0L, and the third
        // test uses a created category instead.
        runBlocking { ServiceLocator.getSynthesisRepository().addOrUpdate(recipe.apply { timestamp = 0L }) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_shop
        // The shop fragment and its inventory child attach after the tab change, so this polls
        // until the inventory fragment has a view.
        val inventory = waitFor({ (main.supportFragmentManager.findFragmentByTag(ShopFragment::class.java.name) as? ShopFragment)?.getInventoryItemFragment()?.get() }) { it?.view != null }!!
        // Laying out row 0 creates the list header, which holds the synthesis button.
        val header = waitFor({ inventory.requireView().findViewById<RecyclerView>(R.id.rv).also { row(it, 0) }.findViewById<View>(R.id.btn_synthesis) }) { it != null }
        header.performClick()

        // The button only records a started intent under Robolectric, so the test builds
        // SynthesisActivity from that intent itself.
        val intent = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(SynthesisActivity::class.java, intent).setup().get()
        // Among the child fragments' lists, picks the first whose adapter has loaded data, meaning
        // the recipe list.
        val list = waitFor({
            (screen.supportFragmentManager.fragments.single() as SynthesisFragment).childFragmentManager.fragments
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recycler_view) }
                .firstOrNull { (it.adapter as SynthesisDetailAdapter).data.isNotEmpty() }
        }) { it != null }!!
        row(list, 0).performClick()
        // Enters 2 in the dialog opened by the recipe row, so the synthesis runs twice.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.item_count).setText("2")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.return_plus).performClick()

        // Two runs give 2 chairs and leave 5 - 2 × 2 = 1 wood.
        assertEquals(2, waitFor({ shop.getShopItemById(chair.id!!)!!.inventoryModel?.stockNumber }) { it == 2 })
        assertEquals(1, shop.getShopItemById(wood.id!!)!!.inventoryModel!!.stockNumber)
    }

    @Test
    fun theEditorSavesARecipeOfPickedItems() {
        val editor = Robolectric.buildActivity(AddSynthesisActivity::class.java).setup().get()
        editor.findViewById<EditText>(R.id.et_synthesis_name).setText("chair")
        // Runs once for the ingredient and once for the output. Each time it opens the picker,
        // chooses the named item, enters the amount and confirms.
        for ((button, item, amount) in listOf(Triple(R.id.btn_add_origin, "wood", "2"), Triple(R.id.btn_add_output, "chair", "1"))) {
            editor.findViewById<View>(button).performClick()
            val picker = ShadowDialog.getLatestDialog()
            val items = picker.findViewById<RecyclerView>(R.id.rv_shop_item)
            // The picker's adapter fills asynchronously, so this polls until the wanted name is
            // listed, and its index becomes the row to click.
            val names = waitFor({ (items.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.map { (it as ShopItemModel).itemName } }) { it.contains(item) }
            row(items, names.indexOf(item)).performClick()
            picker.findViewById<EditText>(R.id.et_amount).setText(amount)
            picker.findViewById<View>(R.id.btn_confirm).performClick()
        }
        editor.findViewById<View>(R.id.btn_save).performClick()

        // A recipe saved without a category is listed under 0L, and exactly one is expected.
        val saved = waitFor({ runBlocking { ServiceLocator.getSynthesisRepository().listSynthesisItems(0L) } }) { it.isNotEmpty() }.single()
        assertEquals("chair", saved.title)
        assertEquals(listOf("wood" to 2), saved.originItem.map { it.name to it.amount })
        assertEquals(listOf("chair" to 1), saved.outputItem.map { it.name to it.amount })
    }

    @Test
    fun anEditedRecipeStaysInItsList() {
        val repository = ServiceLocator.getSynthesisRepository()
        // The value returned by createCategory serves as the recipe's timestamp and as the key for
        // listing it.
        val tools = runBlocking { repository.createCategory("tools") }
        val recipe = SynthesisFormula(null, "chair", "", listOf(SynthesisItem(wood.id!!, 2)), listOf(SynthesisItem(chair.id!!, 1)))
        runBlocking { repository.addOrUpdate(recipe.apply { timestamp = tools }) }
        val id = runBlocking { repository.listSynthesisItems(tools) }.single().id
        // Passing the recipe id opens the editor on that existing recipe.
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddSynthesisActivity::class.java).putExtra("id", id)
        val editor = Robolectric.buildActivity(AddSynthesisActivity::class.java, intent).setup().get()
        // Saving starts only once the stored name has loaded, so the save acts on the loaded
        // recipe.
        waitFor({ editor.findViewById<EditText>(R.id.et_synthesis_name).text.toString() }) { it == "chair" }
        editor.findViewById<View>(R.id.btn_save).performClick()
        waitFor({ editor.isFinishing }) { it }

        // After the edit, the tools list still holds exactly one recipe, named chair.
        assertEquals(listOf("chair"), runBlocking { repository.listSynthesisItems(tools) }.map { it.title })
    }
}
