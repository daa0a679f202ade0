/*
 * Builds recipes from shop items created through ShopServiceImpl and stores them with the
 * synthesis repository from ServiceLocator. It then checks inventory counts after synthesize. The
 * items cost 0, so purchaseItem only stocks them. Each recipe is saved with timestamp 0 and found
 * again through listSynthesisItems(0L). A refused synthesis must return Result2.Failure and leave
 * the ingredients' stock as it was.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import java.util.Date
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.models.ShopItemModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/** Synthesis recipes through the app's synthesis repository, over the shop's items and inventory. */
@RunWith(RobolectricTestRunner::class)
class SynthesisRepositoryImplTest {

    @Test
    fun aRecipeSynthesisesItsProductFromItsIngredients() = runBlocking {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val shop = ShopServiceImpl.getInstance()
        val wood = ShopItemModel(0, "wood", Date(), "", "", -1, false)
        val chair = ShopItemModel(0, "chair", Date(), "", "", -1, false)
        shop.createShopItem(wood, emptyList())
        shop.createShopItem(chair, emptyList())
        // Price 0, so five wood are stocked without any coins.
        shop.purchaseItem(wood.id!!, false, 0, 5, null)
        val synthesis = ServiceLocator.getSynthesisRepository()
        val recipe = SynthesisFormula(null, "chair", "", listOf(SynthesisItem(wood.id!!, 2)), listOf(SynthesisItem(chair.id!!, 1)))
        // The recipe is saved with timestamp 0, and listSynthesisItems(0L) is then expected to
        // return exactly this one. single() throws if it returns none or more.
        recipe.timestamp = 0L
        synthesis.addOrUpdate(recipe)
        val listed = synthesis.listSynthesisItems(0L).single()
        // The listed recipe carries each ingredient's current stock: 5 wood.
        assertEquals(listOf("wood" to 5), listed.originItem.map { it.name to it.stockAmount })

        // Two runs use 2 × 2 = 4 of the 5 wood and make 2 chairs, leaving 1 wood.
        assertTrue(synthesis.synthesize(listed.id!!, 2).isSuccess())

        assertEquals(1, shop.getShopItemById(wood.id!!)!!.inventoryModel!!.stockNumber)
        assertEquals(2, shop.getShopItemById(chair.id!!)!!.inventoryModel!!.stockNumber)
        // One more would need 2 wood: refused, nothing changes.
        assertTrue(synthesis.synthesize(listed.id!!, 1) is Result2.Failure)
        assertEquals(1, shop.getShopItemById(wood.id!!)!!.inventoryModel!!.stockNumber)
    }

    @Test
    fun aRecipeShortOfItsSecondIngredientUsesUpNothing() = runBlocking {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val shop = ShopServiceImpl.getInstance()
        val wood = ShopItemModel(0, "wood", Date(), "", "", -1, false)
        val nail = ShopItemModel(0, "nail", Date(), "", "", -1, false)
        val chair = ShopItemModel(0, "chair", Date(), "", "", -1, false)
        // Nail is created but never bought, so its stock is 0 while wood has 5.
        listOf(wood, nail, chair).forEach { shop.createShopItem(it, emptyList()) }
        shop.purchaseItem(wood.id!!, false, 0, 5, null)
        val synthesis = ServiceLocator.getSynthesisRepository()
        val recipe = SynthesisFormula(null, "chair", "",
            listOf(SynthesisItem(wood.id!!, 2), SynthesisItem(nail.id!!, 1)), listOf(SynthesisItem(chair.id!!, 1)))
        recipe.timestamp = 0L
        synthesis.addOrUpdate(recipe)

        // No nail in stock: refused, and the wood stays.
        assertTrue(synthesis.synthesize(synthesis.listSynthesisItems(0L).single().id!!, 1) is Result2.Failure)
        // Wood alone would cover its part of the recipe yet stays at 5, so nothing is taken when a
        // later ingredient is short.
        assertEquals(5, shop.getShopItemById(wood.id!!)!!.inventoryModel!!.stockNumber)
    }
}
