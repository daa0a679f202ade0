/*
 * Edits one synthesis recipe (name, description, ingredient rows and product rows) and saves it
 * through the synthesis repository. loadTask reads the "id" extra, wires both lists and their add
 * buttons, and takes the current list id. For an existing recipe it then launches load, which
 * overwrites the form and categoryId with the stored recipe's own values. Picked shop items are
 * appended to the matching adapter. save checks the form, writes on the IO dispatcher, then
 * returns RESULT_OK and finishes.
 */
package net.galmetec.lifeup.ui.mvvm.synthesis.add

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.synthesis.SynthesisMaterialAdapter
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.view.task.ShopItemSelectBottomSheetDialog
import unnamed.AppSettingsHolder
import unnamed.ItemUiModel
import unnamed.ServiceLocator
import unnamed.ShopServiceImpl
import unnamed.SynthesisFormula
import unnamed.SynthesisItem

/**
 * Adds a recipe to the current recipe list, or edits the one whose id is the extra "id": its name,
 * description, ingredients and products (each a shop item and an amount, picked in the shop item picker).
 */
class AddSynthesisActivity : BaseActivity() {

    /**
     * Ingredient rows and product rows use separate adapters; save reads each adapter's data list
     * directly, so the adapters are the only store of the picked items.
     */
    private val repository = ServiceLocator.getSynthesisRepository()
    private val originAdapter = SynthesisMaterialAdapter(emptyList(), false)
    private val outputAdapter = SynthesisMaterialAdapter(emptyList(), false)
    private var synthesisId: Long? = null

    /** The recipe's list (SynthesisFormula.timestamp holds it); "all" (-1) puts a new one in the default list. */
    private var categoryId = 0L

    override fun getLayoutId(): Int = R.layout.activity_add_synthesis

    override fun loadTask() {
        // start sends 0 for a missing id, and anything not above 0 becomes null, which means a new
        // recipe.
        synthesisId = intent.getLongExtra("id", 0L).takeIf { it > 0L }
        findViewById<Toolbar>(R.id.toolbar).setTitle(
            if (synthesisId == null) R.string.title_page_new_synthesis_formula else R.string.title_page_edit_synthesis_formula
        )
        setUpList(R.id.rv_origin_items, originAdapter)
        setUpList(R.id.rv_output_items, outputAdapter)
        findViewById<android.view.View>(R.id.btn_add_origin).setOnClickListener { pickItem(originAdapter) }
        findViewById<android.view.View>(R.id.btn_add_output).setOnClickListener { pickItem(outputAdapter) }
        findViewById<android.view.View>(R.id.btn_save).setOnClickListener { save() }
        // A negative current list id, such as -1, becomes 0, so a new recipe never gets a negative
        // list.
        categoryId = AppSettingsHolder.SynthesisSettings.currentCategoryId.coerceAtLeast(0L)
        // This is launched after categoryId is set, so a loaded recipe's own list replaces the
        // current one.
        synthesisId?.let { id -> lifecycleScope.launch { load(id) } }
    }

    private fun setUpList(id: Int, adapter: SynthesisMaterialAdapter) {
        findViewById<RecyclerView>(id).apply {
            layoutManager = LinearLayoutManager(this@AddSynthesisActivity)
            this.adapter = adapter
        }
    }

    private suspend fun load(id: Long) {
        // If no recipe has this id, the form stays empty, but synthesisId stays set and save still
        // passes it.
        val formula = repository.getSynthesisItem(id) ?: return
        // A recipe without a list value goes to list 0.
        categoryId = formula.timestamp ?: 0L
        findViewById<EditText>(R.id.et_synthesis_name).setText(formula.name)
        findViewById<EditText>(R.id.et_synthesis_desc).setText(formula.desc)
        originAdapter.setNewData(formula.originItems.map { toUiModel(it) })
        outputAdapter.setNewData(formula.outputItems.map { toUiModel(it) })
    }

    private fun toUiModel(item: SynthesisItem): ItemUiModel {
        // If the shop item cannot be found, the row gets an empty name and no icon.
        val shopItem = ShopServiceImpl.getInstance().getShopItemById(item.shopItemId)
        return ItemUiModel(item.shopItemId, shopItem?.itemName ?: "", item.amount, 0, shopItem?.icon)
    }

    private fun pickItem(adapter: SynthesisMaterialAdapter) {
        // Each pick is appended as a new row, so picking the same shop item twice gives two rows.
        ShopItemSelectBottomSheetDialog(true, this, this).create(this) { name, id, amount ->
            adapter.addData(ItemUiModel(id, name, amount, 0, null))
        }.show()
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.et_synthesis_name).text.toString().trim()
        // The name is trimmed first, so a name made only of spaces is rejected.
        if (name.isEmpty()) {
            showMessageRes(R.string.synthesis_empty_name)
            return
        }
        // A recipe needs at least one ingredient and at least one product.
        if (originAdapter.data.isEmpty() || outputAdapter.data.isEmpty()) {
            showMessageRes(R.string.synthesis_empty_items)
            return
        }
        // A null synthesisId makes this a new recipe. The description is saved untrimmed.
        val formula = SynthesisFormula(
            synthesisId,
            name,
            findViewById<EditText>(R.id.et_synthesis_desc).text.toString(),
            originAdapter.data.map { SynthesisItem(it.itemId, it.amount) },
            outputAdapter.data.map { SynthesisItem(it.itemId, it.amount) }
        )
        formula.timestamp = categoryId
        // setResult and finish run only after the write on IO has returned.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { repository.addOrUpdate(formula) }
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: Long? = null) {
            // A null id is sent as 0, which loadTask reads as a new recipe.
            context.startActivity(Intent(context, AddSynthesisActivity::class.java).putExtra("id", id ?: 0L))
        }
    }
}
