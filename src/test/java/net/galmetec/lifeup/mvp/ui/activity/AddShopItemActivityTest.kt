/*
 * Exercises the shop item editor. Each test works the fields or dialogs of AddShopItemActivity,
 * saves through fillAndSave, then reads the stored item back through LitePal or ShopServiceImpl.
 * Items that an effect points at, such as synthesis ingredients or loot box contents, are created
 * first through ShopServiceImpl so that pickShopItem can find them in the picker. Lists inside
 * dialogs are measured and laid out by hand before any row is clicked, because the headless views
 * otherwise have no size. inBackground runs repository calls on a worker thread while the main
 * looper keeps turning.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.getRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.ShopItemModel
import android.view.View
import android.widget.RadioButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.LocalApiServer
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.models.skill.SkillModel
import unnamed.ShopItemEntry
import unnamed.SkillRepositoryImpl
import unnamed.releaseStaleSkillLock
import unnamed.ShopItemRepository
import unnamed.ShopServiceImpl

/** The add/edit screen of a shop item saves a new item, an edited one in its place, its icon, its stock and purchase limits, and an item's coin, countdown, EXP, loot box and synthesis effects. */
@RunWith(RobolectricTestRunner::class)
class AddShopItemActivityTest {

    /**
     * Every test reads and writes through LitePal, so the database is bound to the test
     * application first.
     */
    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    /**
     * Types the name, price and stock, taps save, then drains the main looper so the save's posted
     * work finishes before the caller queries the database. An empty stock string is saved as
     * unlimited stock, as the first test shows.
     */
    private fun fillAndSave(activity: AddShopItemActivity, name: String, price: String, stock: String) {
        activity.findViewById<EditText>(R.id.et_item_name).setText(name)
        activity.findViewById<EditText>(R.id.et_price).setText(price)
        activity.findViewById<EditText>(R.id.et_stock).setText(stock)
        activity.findViewById<Button>(R.id.btn_save).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Taps the item of that name in the open shop-item picker, once its rows are loaded. */
    private fun pickShopItem(name: String) {
        // Uses the most recently shown dialog, so the picker must be the last dialog opened before
        // this call.
        val items = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_shop_item)
        // This is a lambda rather than a list, so each call reads the adapter's current data while
        // the rows are still loading.
        val names = { (items.adapter as BaseQuickAdapter<*, *>).data.map { (it as ShopItemModel).itemName } }
        LocalApiServer.waitFor { name in names() }
        // Giving the list a 1000 by 2000 size creates its view holders, since
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        items.measure(0, 0)
        items.layout(0, 0, 1000, 2000)
        items.findViewHolderForAdapterPosition(names().indexOf(name))!!.itemView.performClick()
    }

    @Test
    fun addsAnItemAndEditsIt() {
        // A blank stock field saves an unlimited item and finishes the screen. Reopening the
        // screen with the item's id in the "id" extra loads that item, and the second save updates
        // the row with that id.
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
        // Drains the looper so the stored item is loaded into the form before its name is read.
        ShadowLooper.idleMainLooper()
        assertEquals("Movie night", edit.findViewById<EditText>(R.id.et_item_name).text.toString())
        fillAndSave(edit, "Movie night", "150", "3")
        val edited = LitePal.find(ShopItemModel::class.java, item.id!!)!!
        assertEquals(150L, edited.price)
        assertEquals(3, edited.stockNumber)
    }

    @Test
    fun anItemGetsTheSynthesisEffectPickedInItsDialog() {
        // The wood item exists before the editor opens so that the picker lists it. Its id is what
        // the saved effect's relatedId must equal, and 3 is the amount typed in the effect dialog.
        val wood = ShopItemModel(0, "wood", Date(), "", "", -1, false)
        ShopServiceImpl.getInstance().createShopItem(wood, emptyList())
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btn_add_synthesis_effect).performClick()
        val effectDialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Tapping the item field opens the shop-item picker over the effect dialog, and
        // pickShopItem then works on it as the latest dialog.
        effectDialog.findViewById<EditText>(R.id.et_shop_item).performClick()
        pickShopItem("wood")
        effectDialog.findViewById<EditText>(R.id.et_number).setText("3")
        effectDialog.getActionButton(WhichButton.POSITIVE).performClick()
        fillAndSave(activity, "log", "0", "")

        val log = LitePal.where("itemName = ?", "log").find(ShopItemModel::class.java).single()
        val effect = ShopServiceImpl.getInstance().getShopItemById(log.id!!)!!.goodsEffects.single()
        assertEquals(wood.id to 3, effect.relatedId to effect.values)
    }

    @Test
    fun theCoinDialogGivesTheItemOneCoinEffectAndEditsIt() {
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        // The first pass types 20 and confirms. The second pass reopens the coin dialog and checks
        // rb_remove before confirming. After both, the saved item still has exactly one effect, of
        // type 3 with value 20.
        for (take in listOf(false, true)) {
            activity.findViewById<Button>(R.id.btn_add_coin_effect).performClick()
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            if (take) dialog.findViewById<android.widget.RadioButton>(R.id.rb_remove).isChecked = true
            else dialog.findViewById<EditText>(R.id.et_number).setText("20")
            dialog.getActionButton(WhichButton.POSITIVE).performClick()
        }
        fillAndSave(activity, "coupon", "0", "")

        val coupon = LitePal.where("itemName = ?", "coupon").find(ShopItemModel::class.java).single()
        val effect = ShopServiceImpl.getInstance().getShopItemById(coupon.id!!)!!.goodsEffects.single()
        assertEquals(3 to 20, effect.goodsEffectType to effect.values)
        // the row's delete button drops the effect
        val rows = activity.findViewById<RecyclerView>(R.id.rv_goods_effect).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.iv_effect_delete).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, activity.goodsEffectAdapter.data.size)
    }

    @Test
    fun theCountdownDialogGivesTheItemATimerOfTheTypedMinutes() {
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btn_add_countdown_effect).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The countdown dialog is a plain input dialog. The 15 typed here is stored as the
        // effect's value, with effect type 8.
        dialog.getInputField().setText("15")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        fillAndSave(activity, "break", "0", "")

        val item = LitePal.where("itemName = ?", "break").find(ShopItemModel::class.java).single()
        val effect = ShopServiceImpl.getInstance().getShopItemById(item.id!!)!!.goodsEffects.single()
        assertEquals(8 to 15, effect.goodsEffectType to effect.values)
    }

    @Test
    fun aPurchaseLimitOfOneADayLeavesNoSecondPurchase() {
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btn_add_purchase_limit).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.findViewById<EditText>(R.id.et_number).setText("0")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(dialog.isShowing) // a limit of 0 is refused
        dialog.findViewById<EditText>(R.id.et_number).setText("1")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertFalse(dialog.isShowing)
        fillAndSave(activity, "snack", "0", "")

        val snack = LitePal.where("itemName = ?", "snack").find(ShopItemModel::class.java).single()
        // ShopItemEntry reports how many purchases are left. It is 1 before any purchase, and one
        // purchaseItem call through ShopServiceImpl takes it to 0.
        assertEquals(1, ShopItemEntry(snack).purchaseLimit)
        ShopServiceImpl.getInstance().purchaseItem(snack.id!!, false, 0, 1, null)
        // the shop's buy dialog allows what the entry leaves: nothing more today
        assertEquals(0, ShopItemEntry(ShopServiceImpl.getInstance().getShopItemById(snack.id!!)!!).purchaseLimit)
    }

    @Test
    fun theStockDialogGivesACountOrUnlimited() {
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btn_stock).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val quantity = dialog.findViewById<View>(R.id.til_stock_quantity)
        // The quantity field is looked up before the dialog settles. Idling the looper for a
        // second lets its starting state apply, and that state is hidden while unlimited is
        // selected.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(View.GONE, quantity.visibility) // unlimited at first
        // Checking the custom option shows the quantity field at once, with no idling needed.
        dialog.findViewById<RadioButton>(R.id.rb_custom).isChecked = true
        assertEquals(View.VISIBLE, quantity.visibility)
        dialog.findViewById<EditText>(R.id.et_stock_quantity).setText("4")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // Confirming copies the count into the form's stock field, and fillAndSave then submits
        // that value unchanged.
        assertEquals("4", activity.findViewById<EditText>(R.id.et_stock).text.toString())
        fillAndSave(activity, "lamp", "0", activity.findViewById<EditText>(R.id.et_stock).text.toString())
        assertEquals(4, LitePal.where("itemName = ?", "lamp").find(ShopItemModel::class.java).single().stockNumber)
    }

    /** Runs the block off the main thread while the main looper runs (a new database's skill set-up waits for it). */
    private fun <T> inBackground(block: suspend () -> T): T {
        // The deferred runs on the IO dispatcher while waitFor keeps polling on the test thread.
        // Awaiting it at once would block the main looper that the work depends on.
        val result = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) { block() }
        LocalApiServer.waitFor { result.isCompleted }
        // Once the deferred is complete, await returns its value straight away or rethrows the
        // block's exception.
        return runBlocking { result.await() }
    }

    @Test
    fun anExpEffectRaisesTheChosenSkillWhenTheItemIsUsed() {
        releaseStaleSkillLock()
        val skills = SkillRepositoryImpl.getInstance()
        val cooking = SkillModel().apply { content = "Cooking" }
        // The skill is saved before the editor opens, so the EXP dialog's skill list contains
        // Cooking.
        inBackground { skills.addOrUpdateSkillModel(cooking) }
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btn_add_exp_effect).performClick()
        LocalApiServer.waitFor { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_select) != null }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.til_number).editText!!.setText("10")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(dialog.isShowing) // no skill chosen yet
        val rows = dialog.findViewById<RecyclerView>(R.id.rv_select).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // Rows are matched by skill content, so finding Cooking does not depend on where other
        // existing skills sit in the list.
        val names = (rows.adapter as BaseQuickAdapter<*, *>).data.map { (it as unnamed.SkillItem).data.content }
        rows.findViewHolderForAdapterPosition(names.indexOf("Cooking"))!!.itemView.performClick()
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // After confirming, the effect is added to the form asynchronously, so saving waits until
        // it is there.
        LocalApiServer.waitFor { activity.goodsEffectAdapter.data.isNotEmpty() }
        fillAndSave(activity, "potion", "0", "")

        val potion = LitePal.where("itemName = ?", "potion").find(ShopItemModel::class.java).single()
        val shop = ShopServiceImpl.getInstance()
        shop.purchaseItem(potion.id!!, false, 0, 1, null)
        // Experience is read after buying but before using, so the difference measures the use of
        // one potion, which must be exactly 10.
        val before = inBackground { skills.getExperienceOfSkillId(cooking.id!!) }
        // The item is used through the inventory entry that the purchase created for the potion.
        inBackground { (shop as ShopServiceImpl).useInventoryItem(shop.getShopItemById(potion.id!!)!!.inventoryModel!!.id!!, 1, null) }
        assertEquals(before + 10, inBackground { skills.getExperienceOfSkillId(cooking.id!!) })
    }

    @Test
    fun theLootBoxEditorsItemsAreWhatTheOpenedBoxGives() {
        // The gem exists before the editor opens, so the picker that ib_add opens can list it.
        ShopServiceImpl.getInstance().createShopItem(ShopItemModel(0, "gem", Date(), "", "", -1, false), emptyList())
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btn_add_loot_box_effect).performClick()
        val editor = ShadowDialog.getLatestDialog() as MaterialDialog
        editor.findViewById<RecyclerView>(R.id.rv_loot_box).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        editor.findViewById<Button>(R.id.ib_add).performClick()
        pickShopItem("gem")
        editor.getActionButton(WhichButton.POSITIVE).performClick()
        fillAndSave(activity, "chest", "0", "")

        val chest = ShopServiceImpl.getInstance().getShopItemById(LitePal.where("itemName = ?", "chest").find(ShopItemModel::class.java).single().id!!)!!
        // getEffectsFor with 1 draws one opened chest. A single draw of one gem shows that the
        // editor's row was saved as the box's only item, with amount 1 even though no amount was
        // typed.
        val drawn = ShopServiceImpl.getInstance().getEffectsFor(chest, 1).single()
        assertEquals("gem" to 1, drawn.shopItem.itemName to drawn.amount)
    }

    @Test
    fun aPickedSampleIconIsTheSavedItemsIcon() {
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btn_change_icon).performClick()
        val sheet = ShadowDialog.getLatestDialog() as com.google.android.material.bottomsheet.BottomSheetDialog
        val icons = sheet.findViewById<RecyclerView>(R.id.rv_sample_icon)!!.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // Position 1 is the second sample icon. Clicking it closes the sheet, and the item is
        // saved with the icon name lifeup_sample_2.png.
        icons.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertFalse(sheet.isShowing)
        fillAndSave(activity, "cake", "0", "")
        assertEquals("lifeup_sample_2.png", LitePal.where("itemName = ?", "cake").find(ShopItemModel::class.java).single().icon)
    }

    @Test
    fun aPictureFromTheFilePickerIsCroppedIntoTheItemIcons() {
        // An 8 by 8 PNG written to a temp file is the picture the file picker returns below.
        val picture = java.io.File.createTempFile("photo", ".png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btn_change_icon).performClick()
        // ll_unselect opens a list of icon sources. After idling, that list's second row starts
        // the file picker for a result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_unselect).performClick()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val choices = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView().apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        choices.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val app = org.robolectric.Shadows.shadowOf(activity)
        // Robolectric runs no other activity, so the picker's result is delivered by hand with the
        // file URI. The activity then starts a uCrop request.
        app.receiveResult(app.nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picture)))
        val crop = app.nextStartedActivityForResult.intent
        // The crop activity is created from that request, and its recorded result code and data
        // are handed back, which completes the crop without showing a screen.
        val cropper = org.robolectric.Shadows.shadowOf(Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity::class.java, crop).create().get())
        app.receiveResult(crop, cropper.resultCode, cropper.resultIntent)
        fillAndSave(activity, "photo", "0", "")

        val icon = LitePal.where("itemName = ?", "photo").find(ShopItemModel::class.java).single().icon
        val file = unnamed.IconLoader.getIconFile(icon)
        // The cropped picture is stored as a non-empty .webp file that IconLoader resolves from
        // the saved icon name.
        assertTrue(icon.endsWith(".webp") && file.length() > 0)
        file.delete()
    }

    @Test
    fun thePickedTitleColourIsSavedAndResetMeansNone() {
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btn_title_color).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The first preset in the colour grid is picked, and the saved custom title colour must
        // equal that preset's parsed value.
        dialog.findViewById<RecyclerView>(com.afollestad.materialdialogs.color.R.id.colorPresetGrid).apply {
            measure(0, 0)
            layout(0, 0, 1000, 1000)
            findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        fillAndSave(activity, "ruby", "0", "")
        val ruby = LitePal.where("itemName = ?", "ruby").find(ShopItemModel::class.java).single()
        assertEquals(android.graphics.Color.parseColor("#F44336"), ShopServiceImpl.getInstance().getShopItemById(ruby.id!!)!!.shopExtraInfo.customTitleColor)

        val edit = Robolectric.buildActivity(AddShopItemActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), AddShopItemActivity::class.java).putExtra("id", ruby.id)).setup().get()
        ShadowLooper.idleMainLooper()
        edit.findViewById<Button>(R.id.btn_title_color).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEUTRAL).performClick()
        fillAndSave(edit, "ruby", "0", "")
        assertEquals(null, ShopServiceImpl.getInstance().getShopItemById(ruby.id!!)!!.shopExtraInfo.customTitleColor)
    }

    @Test
    fun aFixedRewardIsGivenWithEveryOpenedBoxInItsRePickedAmount() {
        ShopServiceImpl.getInstance().createShopItem(ShopItemModel(0, "key", Date(), "", "", -1, false), emptyList())
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btn_add_loot_box_effect).performClick()
        val editor = ShadowDialog.getLatestDialog() as MaterialDialog
        // The loot box list is laid out again after each change, so row 0 has a view holder to
        // click.
        val rows = editor.findViewById<RecyclerView>(R.id.rv_loot_box).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        editor.findViewById<Button>(R.id.ib_add).performClick()
        pickShopItem("key")
        // btn_edit reopens the picker for row 0. Choosing key again leads to a dialog with an
        // amount field, where 2 is entered and confirmed.
        rows.apply { measure(0, 0); layout(0, 0, 1000, 1000) }.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_edit).performClick()
        pickShopItem("key")
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_amount).setText("2")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        // cb_fixed_reward marks the row as a fixed reward.
        rows.apply { measure(0, 0); layout(0, 0, 1000, 1000) }.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cb_fixed_reward).performClick()
        editor.getActionButton(WhichButton.POSITIVE).performClick()
        fillAndSave(activity, "crate", "0", "")

        val crate = ShopServiceImpl.getInstance().getShopItemById(LitePal.where("itemName = ?", "crate").find(ShopItemModel::class.java).single().id!!)!!
        // Opening 3 crates yields one fixed reward of key with amount 6, which is the re-picked 2
        // for each of the 3 boxes.
        val drawn = ShopServiceImpl.getInstance().getEffectsFor(crate, 3).single()
        assertEquals(Triple("key", 6, true), Triple(drawn.shopItem.itemName, drawn.amount, drawn.isFixedReward))
    }

    @Test
    fun theSynthesisItemFieldOpensThePickerOnFocus() {
        ShopServiceImpl.getInstance().createShopItem(ShopItemModel(0, "flour", Date(), "", "", -1, false), emptyList())
        val activity = Robolectric.buildActivity(AddShopItemActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btn_add_synthesis_effect).performClick()
        val effectDialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Focus moves from the number field to the item field without any click, so focus alone
        // must open the picker that pickShopItem then uses.
        effectDialog.findViewById<EditText>(R.id.et_number).requestFocus()
        effectDialog.findViewById<EditText>(R.id.et_shop_item).requestFocus()
        pickShopItem("flour")
        assertEquals("flour", effectDialog.findViewById<EditText>(R.id.et_shop_item).text.toString())
    }
}
