package net.galmetec.lifeup.mvp.ui.activity

import android.widget.Button
import android.widget.EditText
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvpActivity
import net.galmetec.lifeup.datasource.repository.bean.PurchaseLimit
import net.galmetec.lifeup.models.GoodsEffectModel
import unnamed.AddShopItemPresenter
import unnamed.FeatureFlags2
import unnamed.IAddShopItemView

/**
 * Adds a shop item, or edits the one whose id the extra "id" gives: its name, price, description
 * and stock (empty: unlimited), in the shop category on show. Effects and purchase limits that an
 * edited item has are kept as they are.
 */
class AddShopItemActivity : MvpActivity<IAddShopItemView, AddShopItemPresenter>(), IAddShopItemView {
    private var itemId = -1L
    private var icon = ""
    private var shopCategoryId = FeatureFlags2.getShopCategoryId().coerceAtLeast(0L)
    private var goodsEffects = mutableListOf<GoodsEffectModel?>()
    private var purchaseLimits = mutableListOf<PurchaseLimit>()
    private var customUseButtonText: String? = null
    private var disPurchasable = false
    private var customTitleColor: Int? = null

    override fun createPresenter() = AddShopItemPresenter()

    override fun getLayoutId(): Int = R.layout.activity_add_shop_item

    override fun initView() {
        setTitle(R.string.add_shop_item_content)
        findViewById<Button>(R.id.btn_save).setOnClickListener { save() }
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
                goodsEffects, purchaseLimits, disPurchasable, customTitleColor)
        } else {
            presenter.updateItem(itemId, icon, name, price, desc, shopCategoryId, customUseButtonText, stock,
                goodsEffects, purchaseLimits, disPurchasable, customTitleColor)
        }
    }

    override fun showItemNotFound() {
        showMessageRes(R.string.error_found_no_shop_item, false)
        finish()
    }

    override fun showEditItemData(
        iconURI: String, name: String, item_id: Long, remark: String, shopCategoryId: Long, stockNumber: Int,
        goodsEffects: List<GoodsEffectModel>, purchaseLimits: List<PurchaseLimit>, customUseButtonText: String?,
        disPurchasable: Boolean, customTitleColor: Int?
    ) {
        icon = iconURI
        this.shopCategoryId = shopCategoryId
        this.goodsEffects = goodsEffects.toMutableList()
        this.purchaseLimits = purchaseLimits.toMutableList()
        this.customUseButtonText = customUseButtonText
        this.disPurchasable = disPurchasable
        this.customTitleColor = customTitleColor
        findViewById<EditText>(R.id.et_item_name).setText(name)
        findViewById<EditText>(R.id.et_price).setText(item_id.toString())
        findViewById<EditText>(R.id.et_desc).setText(remark)
        findViewById<EditText>(R.id.et_stock).setText(if (stockNumber == -1) "" else stockNumber.toString())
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
        this.goodsEffects = goodsEffects.toMutableList()
    }

    override fun showPurchaseLimits(purchaseLimits: List<PurchaseLimit>) {
        this.purchaseLimits = purchaseLimits.toMutableList()
    }
}
