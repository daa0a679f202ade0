/*
 * Shows a list of level definitions in a RecyclerView, with a header switch, an empty view and a
 * floating button that opens the add screen. initView builds a ListActionHelper, registers its
 * back-press callback, and wraps it in a ListController that takes item clicks and long clicks.
 * initObserver collects the view model's dataFlow and replaces the adapter data with each emitted
 * newList. When items are selected, the delete action asks for confirmation and passes the
 * resolved levels to the view model. The edit action opens the add screen with the first selected
 * level's id.
 */
package net.galmetec.lifeup.ui.mvvm.level

import android.content.Intent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

import kotlinx.coroutines.launch

import listutil.SelectionItems

import multiselect.ListController

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity2
import net.galmetec.lifeup.base.SimpleLazy
import net.galmetec.lifeup.base.list.ListHelper
import net.galmetec.lifeup.databinding.ActivityLevelBinding
import net.galmetec.lifeup.databinding.FootViewToDoBinding
import net.galmetec.lifeup.databinding.HeaderLevelBinding
import net.galmetec.lifeup.extend.setCheckedStyle
import net.galmetec.lifeup.extend.setupFab
import net.galmetec.lifeup.ui.mvvm.level.add.AddLevelActivity

import selection.ActionResult
import selection.ListActionHelper
import selection.SelectableItem
import selection.SelectionActionHost
import selection.SelectionHost

class LevelActivity :
    BaseActivity2<ActivityLevelBinding>(ActivityLevelBinding::inflate),
    SelectionHost,
    SelectionActionHost {

    companion object {
        const val DEFAULT_VALUE = 0
    }
    /**
     * Both stay null until initView assigns them, so every use goes through a safe call.
     */
    override var selectionHelper: ListActionHelper? = null
    override var listController: ListController? = null
    val viewModel by viewModels<LevelViewModel>()
    val listHelper by SimpleLazy { ListHelper(this) }
    private val headerInflater by lazy(LazyThreadSafetyMode.NONE) { LayoutInflater.from(this) }
    /**
     * A single header view is inflated without a parent. The adapter header and checkBinding share
     * it, so the switch in the list header is the one wired in initView.
     */
    private val headerView by lazy { headerInflater.inflate(R.layout.header_level, null) }
    val checkBinding by lazy { HeaderLevelBinding.bind(headerView) }

    override fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.title_activity_level)
        }
    }

    override fun initView() {
        ListActionHelper(
            this,
            onSelectChange = this::onSelectChange,
            onActionsItemClick = this::onActionsItemClick,
            menuInflater = menuInflater,
            toolbar= null,
            customSelectedTitle = null,
        ).also {
            // The helper is stored before the ListController is built around it.
            selectionHelper = it
            // Registered with this activity as lifecycle owner, so the dispatcher drops the
            // callback when the activity is destroyed.
            onBackPressedDispatcher.addCallback(this, it.backPressedCallback)
        }.let {
            listController = ListController(it, this)
        }

        val rv = binding.rv
        val adapter: BaseQuickAdapter<LevelItem, BaseViewHolder> =
            LevelAdapter(R.layout.item_attribute_level, data = listOf())
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        val emptyText = getString(R.string.level_empty_text)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.foot_view_to_do, null)
        FootViewToDoBinding.bind(emptyView).tvContent.text = emptyText
        adapter.setEmptyView(emptyView)

        adapter.setHeaderView(headerView)

        // Lets the header stay visible while the empty view is shown, so the switch can still be
        // used when no levels exist.
        adapter.setHeaderAndEmpty(true)

        // The lambda reads adapter.data each time it is called, so it always sees the latest list
        // set by setNewData.
        listHelper.setupRecyclerView(adapter, rv, { adapter.data }, true)

        // Returning false leaves every touch event unconsumed, so scrolling and clicks behave as
        // normal.
        rv.setOnTouchListener { _, _ ->
            false
        }

        adapter.setOnItemLongClickListener { _, _, position ->
            listController?.onItemLongClick(position)
            // Consuming the long click keeps the same press from also firing the item click
            // listener.
            true
        }

        adapter.setOnItemClickListener { _, _, position ->
            listController?.onItemClick(position)
        }

        binding.fab.setOnClickListener {
            startActivity(Intent(this, AddLevelActivity::class.java))
        }

        binding.fab.setupFab(
            binding.fab,
            null,
            binding.rv,
            { viewModel.refresh(false) },
            0,
            null
        )

        checkBinding.let {
            // The style is applied before the listener is attached, so setting up the initial
            // state does not trigger a refresh.
            it.switchDefine.setCheckedStyle(it.switchDefine.isChecked)
            it.switchDefine.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setVisibleAndRefresh(isChecked)
            }
        }

    }

    override fun initObserver() {
        lifecycleScope.launch {
            viewModel.dataFlow.collect {
                listHelper.adapter.setNewData(it.newList)
            }
        }
    }

    override fun resetSelection() {
        listController?.exitSelection()
    }

    override fun afterAddEdit() {
        viewModel.refresh(true)
    }

    override fun getSelectableItem(position: Int): SelectableItem? {
        // A null from getItemOrNull passes through the nullable cast, and the caller sees no
        // selectable item.
        return listHelper.getItemOrNull(position) as SelectableItem?
    }

    override fun onActionsItemClick(ids: ArrayList<Int>, item: MenuItem): ActionResult {
        // Acts as a guard: if no selected id resolves to an item, the action is dismissed without
        // doing anything.
        val firstItem = SelectionItems.getFirstItem(listHelper.adapter, ids) as LevelItem?
            ?: return ActionResult.DISMISS

        when (item.itemId) {
            R.id.delete_item -> {

                val newItems: ArrayList<LevelItem> = arrayListOf()

                // Ids that resolve to null are skipped. With ids [0, 9] and only five rows, only
                // the item at 0 is deleted.
                ids.forEach { index ->
                    (listHelper.getItemOrNull(index) as LevelItem?)?.let {
                        newItems.add(it)
                    }
                }
                val lastIndex=ids.lastOrNull()
                MaterialDialog(this).apply {
                    title(res = R.string.delete)
                    message(res = R.string.delete_confirm_level_define)
                    // Deletion happens only on confirmation. The method itself has already
                    // returned DISMISS at the end by then.
                    positiveButton(res = R.string.btn_yes) { _ ->
                        viewModel.deleteLevels(newItems)
                    }
                    negativeButton(R.string.btn_cancel)
                    // Binds the dialog to the activity lifecycle, so it is dismissed when the
                    // activity is destroyed.
                    lifecycleOwner(this@LevelActivity)
                    show()
                }
            }
            R.id.edit_item -> {
                val intent = Intent(this, AddLevelActivity::class.java)
                intent.putExtra("id", firstItem.level.id)
                startActivity(intent)
                // Returns early, so the edit path ends selection without animation, while delete
                // falls through to DISMISS.
                return ActionResult.DISMISS_NO_ANIMATION
            }
        }
        return ActionResult.DISMISS
    }

    /**
     * With one header, list position 2 is notified at adapter position 3. The payload asks for a
     * partial rebind rather than a full one.
     */
    override fun onSelectChange (position: Int, isSelected: Boolean, holder: RecyclerView.ViewHolder?) {
        val adapter = listHelper.adapter
        // Positions are counted without the header, so shift by the header count
        adapter.notifyItemChanged(adapter.headerLayoutCount + position, "PAYLOAD_SELECTED")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // Home goes through onBackPressed, so the registered selection back callback gets to
            // handle it. Every item reports as handled.
            android.R.id.home -> onBackPressed()
            else -> {}
        }
        return true
    }

    override fun onCreateSelectMenu(menu: Menu?, index: Int?) {

    }
}
