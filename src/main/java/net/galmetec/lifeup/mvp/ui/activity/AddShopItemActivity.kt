package net.galmetec.lifeup.mvp.ui.activity

import android.app.Dialog
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.input
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.galmetec.lifeup.adapters.GoodsEffectAdapter
import net.galmetec.lifeup.adapters.LootBoxItemAdapter
import net.galmetec.lifeup.adapters.PurchaseLimitAdapter
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvpActivity
import net.galmetec.lifeup.base.photoselector.PhotoSelector
import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit
import net.galmetec.lifeup.models.EFFECT_ADD_COINS
import net.galmetec.lifeup.models.EFFECT_REMOVE_COINS
import net.galmetec.lifeup.models.GoodsEffectModel
import net.galmetec.lifeup.models.getLootBoxInfos
import net.galmetec.lifeup.models.getSynthesisEffectItemName
import net.galmetec.lifeup.models.isCountdownEffect
import net.galmetec.lifeup.models.isExpRelateEffect
import net.galmetec.lifeup.models.isLootBoxEffect
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.isSynthesisEffect
import net.galmetec.lifeup.ui.mvp.addshop.ColorChangeCallback
import net.galmetec.lifeup.ui.mvp.addshop.ExpEffectDialogCoroutine
import net.galmetec.lifeup.ui.mvp.addshop.LootBoxApplyAction
import net.galmetec.lifeup.ui.mvp.addshop.PurchaseLimitConfirmAction
import net.galmetec.lifeup.ui.mvp.addshop.ResetColorAction
import net.galmetec.lifeup.ui.mvp.addshop.StockQuantityConfirmAction
import net.galmetec.lifeup.ui.mvp.addshop.showExpEffectDialogCoroutine
import java.io.File
import java.util.Date
import unnamed.AddShopItemPresenter
import unnamed.ColorPickerDialog
import unnamed.FeatureFlags
import unnamed.CropConfig
import unnamed.IconLoader
import unnamed.ResultListener
import unnamed.encryption
import unnamed.FeatureFlags2
import unnamed.IAddShopItemView
import unnamed.ServiceLocator
import unnamed.c
import unnamed.setInputText
import unnamed.showAnimated

/**
 * Adds a shop item, or edits the one whose id the extra "id" gives: its name, price, description
 * and stock (empty: unlimited), in the shop category on show, and its effects (listed; a synthesis effect
 * coin, countdown, EXP or loot box effect is added or edited in its dialog, any effect deleted), and its purchase limits (added, edited, deleted).
 */
class AddShopItemActivity : MvpActivity<IAddShopItemView, AddShopItemPresenter>(), IAddShopItemView {
    private var itemId = -1L
    private var icon = ""
    private var shopCategoryId = FeatureFlags2.getShopCategoryId().coerceAtLeast(0L)
    val goodsEffectAdapter = GoodsEffectAdapter(R.layout.item_goods_effect, mutableListOf(), 0)

    /** The item's countdown effect (a timer of values minutes on use), which the countdown dialog edits in place. */
    val expEffectModel: GoodsEffectModel?
        get() = goodsEffectAdapter.data.firstOrNull { it.isCountdownEffect() }

    /** The item's coin effect (adds or takes coins), which the coin dialog edits in place. */
    val radioEffectModel: GoodsEffectModel?
        get() = goodsEffectAdapter.data.firstOrNull { it.goodsEffectType == EFFECT_ADD_COINS || it.goodsEffectType == EFFECT_REMOVE_COINS }
    val purchaseLimitAdapter = PurchaseLimitAdapter(R.layout.item_purchase_limit, mutableListOf())
    private var customUseButtonText: String? = null
    private var disPurchasable = false
    private var customTitleColor: Int? = null

    /** The item's icon: a sample icon's name or a picture's file name in the item icons; setting it shows it. */
    var sampleIconName: String
        get() = icon
        set(value) {
            icon = value
            IconLoader.loadIcon(this, value, findViewById<ImageView>(R.id.iv_item_picture), null)
        }

    /** The sample icon sheet that the icon button opened last; a pick hides it. */
    var iconPicker: Dialog? = null
    var isSamplePickerVisible: Boolean
        get() = iconPicker?.isShowing == true
        set(visible) { if (!visible) iconPicker?.dismiss() }

    private val photoSelector by lazy(LazyThreadSafetyMode.NONE) { PhotoSelector(this) }

    fun getIconTargetFile(name: String): File? = IconLoader.getIconFile(name)

    /** The file or gallery picker; the picture, cropped into the item icons, becomes the item's icon. */
    fun showChoosePicDialog() {
        val name = "${encryption(Date().toString())}.webp"
        photoSelector.startPhotoSelection(IconLoader.getIconFile("photo.jpg"), IconLoader.getIconFile(name),
            CropConfig.Builder().apply { setDefaults(true) }.build(), object : ResultListener {
                override fun onResult(data: Intent?) { sampleIconName = name }
                override fun onError(error: Throwable?) {}
            })
    }

    /** The item's title colour, which the colour dialog picks and the name field shows (black is none). */
    inner class ColorState {
        fun update(color: Int) {
            customTitleColor = color
            findViewById<EditText>(R.id.et_item_name).setTextColor(color)
        }
    }

    fun getColorState() = ColorState()

    /** The title colour dialog; a colour of one's own is for members. */
    private fun showTitleColorDialog() = ColorPickerDialog().show(this, getString(R.string.add_shop_item_title_color)) {
        it.customArgb = FeatureFlags.isEnabled()
        it.onReset = ResetColorAction(this)
        it.onColorChange = ColorChangeCallback(this)
    }

    override fun createPresenter() = AddShopItemPresenter()

    override fun getLayoutId(): Int = R.layout.activity_add_shop_item

    override fun initView() {
        setTitle(R.string.add_shop_item_content)
        findViewById<Button>(R.id.btn_save).setOnClickListener { save() }
        findViewById<View>(R.id.btn_change_icon).setOnClickListener(IconPickerClickListener(this))
        sampleIconName = icon
        findViewById<View>(R.id.btn_title_color).setOnClickListener { showTitleColorDialog() }
        findViewById<RecyclerView>(R.id.rv_goods_effect).apply {
            layoutManager = LinearLayoutManager(this@AddShopItemActivity)
            adapter = goodsEffectAdapter
        }
        goodsEffectAdapter.setOnItemChildClickListener { _, view, position ->
            val effect = goodsEffectAdapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.iv_effect_delete) view.post(RemoveGoodsEffectRunnable(view, goodsEffectAdapter, effect))
            else if (effect.isSynthesisEffect()) showSynthesisEffectDialog(effect)
            else if (effect === radioEffectModel) showCoinEffectDialog()
            else if (effect.isCountdownEffect()) showCountdownEffectDialog()
            else if (effect.isExpRelateEffect()) showExpEffectDialog(effect)
            else if (effect.isLootBoxEffect()) showLootBoxDialog(effect)
        }
        findViewById<View>(R.id.btn_add_synthesis_effect).setOnClickListener { showSynthesisEffectDialog(null) }
        findViewById<View>(R.id.btn_add_coin_effect).setOnClickListener { showCoinEffectDialog() }
        findViewById<View>(R.id.btn_add_countdown_effect).setOnClickListener { showCountdownEffectDialog() }
        findViewById<View>(R.id.btn_add_exp_effect).setOnClickListener { showExpEffectDialog(null) }
        findViewById<View>(R.id.btn_add_loot_box_effect).setOnClickListener { showLootBoxDialog(null) }
        findViewById<RecyclerView>(R.id.rv_purchase_limit).apply {
            layoutManager = LinearLayoutManager(this@AddShopItemActivity)
            adapter = purchaseLimitAdapter
        }
        purchaseLimitAdapter.setOnItemChildClickListener { _, view, position ->
            val limit = purchaseLimitAdapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.btn_edit) showPurchaseLimitDialog(limit)
            else view.post(RemovePurchaseLimitRunnable(view, purchaseLimitAdapter, limit))
        }
        findViewById<View>(R.id.btn_add_purchase_limit).setOnClickListener { showPurchaseLimitDialog(null) }
        findViewById<View>(R.id.btn_stock).setOnClickListener { showStockDialog() }
    }

    override fun initData() {
        itemId = intent.getLongExtra("id", -1L)
        if (itemId != -1L) presenter.getEditItemData(itemId, false)
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.et_item_name).text.toString().trim()
        if (name.isEmpty()) {
            showMessageRes(R.string.category_edittext_empty, false)
            return
        }
        val price = findViewById<EditText>(R.id.et_price).text.toString().toLongOrNull() ?: 0L
        val desc = findViewById<EditText>(R.id.et_desc).text.toString()
        // An empty or non-positive stock means unlimited (-1).
        val stock = findViewById<EditText>(R.id.et_stock).text.toString().toIntOrNull()?.takeIf { it > 0 } ?: -1
        if (itemId == -1L) {
            presenter.createItem(icon, name, price, desc, shopCategoryId, customUseButtonText, stock,
                goodsEffectAdapter.data, purchaseLimitAdapter.data, disPurchasable, customTitleColor)
        } else {
            presenter.updateItem(itemId, icon, name, price, desc, shopCategoryId, customUseButtonText, stock,
                goodsEffectAdapter.data, purchaseLimitAdapter.data, disPurchasable, customTitleColor)
        }
    }

    /** The synthesis effect's dialog: the item it makes and how many; [existing] is edited in place. */
    private fun showSynthesisEffectDialog(existing: GoodsEffectModel?) {
        val selectedItemId = Ref.ObjectRef<Long?>().apply { element = existing?.relatedId }
        val dialog = MaterialDialog(this).customView(R.layout.dialog_synthesis_effect).noAutoDismiss()
        val view = dialog.getCustomView()
        view.findViewById<TextInputLayout>(R.id.til_shop_item).editText?.apply {
            onFocusChangeListener = ShopItemFocusListener(view, this@AddShopItemActivity, selectedItemId, existing)
            setOnClickListener(ShopItemClickListener(view, this@AddShopItemActivity, selectedItemId, existing))
        }
        existing?.let {
            view.findViewById<TextInputLayout>(R.id.til_number).setInputText(it.values.toString())
            view.findViewById<TextInputLayout>(R.id.til_shop_item).setInputText(it.getSynthesisEffectItemName())
        }
        dialog.positiveButton(R.string.btn_ok, click = SynthesisEffectSaveAction(dialog, this, selectedItemId, existing))
            .negativeButton(R.string.btn_cancel) { dialog.dismiss() }
            .show()
    }

    /** The coin effect's dialog: add or take, and how many coins; it edits the item's coin effect if it has one. */
    private fun showCoinEffectDialog() {
        val dialog = MaterialDialog(this).customView(R.layout.dialog_coin_effect)
        radioEffectModel?.let {
            dialog.c().findViewById<RadioButton>(if (it.goodsEffectType == EFFECT_ADD_COINS) R.id.rb_add else R.id.rb_remove).isChecked = true
            dialog.c().findViewById<TextInputLayout>(R.id.til_number).setInputText(it.values.toString())
        }
        dialog.positiveButton(R.string.btn_ok, click = RadioEffectSaveAction(dialog, this, radioEffectModel))
            .negativeButton(R.string.btn_cancel)
            .show()
    }

    /** The countdown effect's dialog: the timer's minutes; it edits the item's countdown effect if it has one. */
    private fun showCountdownEffectDialog() {
        val prefill = Ref.ObjectRef<String>().apply { element = expEffectModel?.values?.toString() ?: "" }
        val inputNumber = Ref.IntRef()
        val dialog = MaterialDialog(this).title(R.string.dialog_countdown_effect_title)
        dialog.input(hintRes = R.string.dialog_countdown_effect_input_hint, prefill = prefill.element, inputType = InputType.TYPE_CLASS_NUMBER) { _, text ->
            inputNumber.element = text.toString().toIntOrNull() ?: 0
        }.positiveButton(R.string.btn_ok, click = SetEffectValueAction(dialog, this, prefill, inputNumber))
            .negativeButton(R.string.btn_cancel)
            .show()
    }

    /** The EXP effect's dialog (gives or takes EXP of the chosen skills), once the skills are loaded; [existing] is edited in place. */
    private fun showExpEffectDialog(existing: GoodsEffectModel?) {
        lifecycleScope.launch(Dispatchers.IO) { ExpEffectDialogCoroutine(existing) }
    }

    suspend fun showExpEffectDialog(skillModels: List<SkillModel>, isAdd: Boolean, value: Int, skills: List<Long>?, editItem: GoodsEffectModel?) =
        showExpEffectDialogCoroutine(this, skillModels, isAdd, value, skills.orEmpty(), editItem)

    /** Without the skill add-on an EXP effect takes at most four skills. */
    fun isLimitedMode() = !ServiceLocator.SkillSettings.isSkillDlcEnabled()

    /** The loot box editor: the items the box gives (picked with their amounts, re-picked, deleted), each with its chance; [existing] is edited in place. */
    private fun showLootBoxDialog(existing: GoodsEffectModel?) {
        val adapter = LootBoxItemAdapter(R.layout.item_edit_lootboxes, existing?.getLootBoxInfos()?.itemsInfos.orEmpty().toMutableList())
        val dialog = MaterialDialog(this).title(R.string.goods_effect_loot_box).customView(R.layout.dialog_loot_box_editor).noAutoDismiss()
        val view = dialog.c()
        val footView = LootBoxFootViewFactory(this)
        view.findViewById<RecyclerView>(R.id.rv_loot_box).apply {
            layoutManager = LinearLayoutManager(this@AddShopItemActivity)
            this.adapter = adapter
        }
        adapter.addFooterView(footView(adapter))
        adapter.setOnItemChildClickListener(LootBoxItemChildClickListener(view, dialog, this, adapter, footView, existing))
        dialog.positiveButton(R.string.btn_ok, click = LootBoxApplyAction(existing, adapter, this, dialog, view))
            .negativeButton(R.string.btn_cancel) { dialog.dismiss() }
            .show()
    }

    /** After the chance preview: the effect list, where the box now stands, fades in. */
    fun playLootBoxEffect() = findViewById<View>(R.id.rv_goods_effect).showAnimated()

    /** The purchase limit dialog: per day, week, month or year, and how many; [existing] is edited in place. */
    private fun showPurchaseLimitDialog(existing: PurchaseLimit?) {
        val dialog = MaterialDialog(this).customView(R.layout.dialog_purchase_limit).noAutoDismiss()
        existing?.let {
            dialog.c().findViewById<Spinner>(R.id.spinner_limit_type).setSelection(it.limitType ?: 0)
            dialog.c().findViewById<TextInputLayout>(R.id.til_number).setInputText(it.limitNumber.toString())
        }
        dialog.positiveButton(R.string.btn_ok, click = PurchaseLimitConfirmAction(dialog, existing,
            getString(R.string.limit_per_day), getString(R.string.limit_per_week),
            getString(R.string.limit_per_month), getString(R.string.limit_per_year), this))
            .negativeButton(R.string.btn_cancel) { dialog.dismiss() }
            .show()
    }

    /** The stock dialog: unlimited, or a number that the quantity field shows. */
    private fun showStockDialog() {
        val dialog = MaterialDialog(this).customView(R.layout.dialog_stock_quantity).noAutoDismiss()
        val view = dialog.c()
        val stock = findViewById<EditText>(R.id.et_stock).text.toString()
        view.findViewById<RadioButton>(R.id.rb_unlimited).setOnCheckedChangeListener(StockQuantityCheckedListener(view))
        view.findViewById<RadioButton>(R.id.rb_custom).setOnCheckedChangeListener(StockQuantityAltCheckedListener(view))
        view.findViewById<TextInputLayout>(R.id.til_stock_quantity).setInputText(stock)
        view.findViewById<RadioButton>(if (stock.isEmpty()) R.id.rb_unlimited else R.id.rb_custom).isChecked = true
        dialog.positiveButton(R.string.btn_ok, click = StockQuantityConfirmAction(dialog, this))
            .negativeButton(R.string.btn_cancel) { dialog.dismiss() }
            .show()
    }

    /** The stock that the stock dialog gives: -1 is unlimited (the field empty). */
    fun updateStockQuantity(stock: Int) =
        findViewById<EditText>(R.id.et_stock).setText(if (stock == -1) "" else stock.toString())

    fun showSnackbar(resId: Int) = showMessageRes(resId, false)

    override fun showItemNotFound() {
        showMessageRes(R.string.error_found_no_shop_item, false)
        finish()
    }

    override fun showEditItemData(
        iconURI: String, name: String, item_id: Long, remark: String, shopCategoryId: Long, stockNumber: Int,
        goodsEffects: List<GoodsEffectModel>, purchaseLimits: List<PurchaseLimit>, customUseButtonText: String?,
        disPurchasable: Boolean, customTitleColor: Int?
    ) {
        sampleIconName = iconURI
        this.shopCategoryId = shopCategoryId
        goodsEffectAdapter.setNewData(goodsEffects.toMutableList())
        purchaseLimitAdapter.setNewData(purchaseLimits.toMutableList())
        this.customUseButtonText = customUseButtonText
        this.disPurchasable = disPurchasable
        customTitleColor?.let { getColorState().update(it) }
        findViewById<EditText>(R.id.et_item_name).setText(name)
        findViewById<EditText>(R.id.et_price).setText(item_id.toString())
        findViewById<EditText>(R.id.et_desc).setText(remark)
        updateStockQuantity(stockNumber)
    }

    override fun onItemCreated(id: Long) {
        showMessageRes(R.string.category_add_success, false)
        finish()
    }

    override fun onCreateItemFailed() = showMessageRes(R.string.shop_item_add_failed, false)

    override fun onItemUpdated() = finish()

    override fun onUpdateItemFailed() = showMessageRes(R.string.shop_item_edit_failed, false)

    override fun showItemName(name: String) = setTitle(name)

    override fun showGoodsEffects(goodsEffects: List<GoodsEffectModel>) {
        goodsEffectAdapter.setNewData(goodsEffects.toMutableList())
    }

    override fun showPurchaseLimits(purchaseLimits: List<PurchaseLimit>) {
        purchaseLimitAdapter.setNewData(purchaseLimits.toMutableList())
    }
}
