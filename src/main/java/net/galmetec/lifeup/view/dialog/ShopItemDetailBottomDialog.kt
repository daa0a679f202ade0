/*
 * Shows a shop item's details in a bottom sheet that opens fully expanded. The sheet shows the
 * item's icon, which opens a full preview when tapped, its name and a stock-and-description text.
 * It also lists its effects, loot box odds when there are any, and usage statistics for a chosen
 * period. onCreateView fills every view once from the ShopItemModel passed in. Effects arrive from
 * a coroutine on the given scope. Statistics flow from the view model, driven by the period
 * spinner and a first LIFETIME request, into an observer that rebuilds the statistics rows.
 * Without a model the view is returned unfilled and the sheet dismisses itself.
 */
package net.galmetec.lifeup.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.GoodsEffectAdapter
import net.galmetec.lifeup.adapters.LootBoxProbabilityList
import net.galmetec.lifeup.adapters.ShopStatisticAdapter
import net.galmetec.lifeup.databinding.DialogShopItemDetailBinding
import net.galmetec.lifeup.models.ShopItemModel
import net.galmetec.lifeup.models.getLootBoxEffect
import net.galmetec.lifeup.models.getLootBoxInfos
import unnamed.AppLogger
import unnamed.CrashReporter
import unnamed.LootBoxProbabilities
import unnamed.ShopStatisticItem
import unnamed.StatisticsPeriod.DAY
import unnamed.StatisticsPeriod.LIFETIME
import unnamed.StatisticsPeriod.MONTH
import unnamed.StatisticsPeriod.WEEK
import unnamed.TaskListResponse
import unnamed.fadeIn
import unnamed.IconLoader
import unnamed.hide as hideView
import unnamed.isEmptyText
import unnamed.IconTypeChecker
import unnamed.IconLoader.loadIcon
import unnamed.AppUtils
import unnamed.setData as setAdapterData
import unnamed.showView

/**
 * Both constructor values may be null; the model is null through the no-argument constructor, and
 * then no views are filled.
 */
class ShopItemDetailBottomDialog(
    private val shopItemModel: ShopItemModel?,
    val scope: CoroutineScope?,
) : BottomSheetDialogFragment() {
    /**
     * Scoped to this fragment, so statistics requests and the observed result live as long as it
     * does.
     */
    private val viewModel: ShopItemDetailViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroy; it is read through binding?. so the setup
     * block is skipped when it is null.
     */
    private var binding: DialogShopItemDetailBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // A missing model means nothing was filled in onCreateView, so the sheet closes; any
            // exception from dismiss is logged and reported rather than thrown.
            shopItemModel ?: dismiss()
        } catch (e: Exception) {
            AppLogger.e(e)
            CrashReporter.getInstance().reportException(e)
        }
    }

    /**
     * Used when the fragment is recreated without arguments, leaving both values null; the dismiss
     * attempt is wrapped so a failure is only logged and reported.
     */
    constructor() : this(null, null) {
        try {
            dismiss()
        } catch (e: Exception) {
            AppLogger.e(e)
            CrashReporter.getInstance().reportException(e)
        }
    }

    /**
     * Returns null only when the description is empty and stockNumber is exactly -1. A non-empty
     * description is prefixed by the stock line when stockNumber is 0 or more: stock 3 with
     * description d gives the stock text for 3, a newline, then d. A negative stock keeps the
     * description alone. An empty description with any stock other than -1 gives the stock line by
     * itself.
     */
    private fun ShopItemModel.buildDescription(): String? {
        return when {
            description.isEmptyText() && stockNumber == -1 -> null
            !description.isEmptyText() -> {
                when {
                    stockNumber >= 0 -> getString(R.string.shop_stock_number, stockNumber) + "\n" + description
                    else -> description
                }
            }

            else -> getString(R.string.shop_stock_number, stockNumber)
        }
    }

    /**
     * Always yields purchase and used counts, then adds reward and loot-box counts only when above
     * zero, so the list holds two to four rows.
     */
    private fun TaskListResponse.buildStatistics(): List<ShopStatisticItem> {
        val tasks = mutableListOf<ShopStatisticItem>()

        tasks += ShopStatisticItem(
            name = getString(R.string.item_stat_purcahse_times),
            times = purchaseTimes().toString(),
        )

        tasks += ShopStatisticItem(
            name = getString(R.string.item_stat_used_times),
            times = usedTimes().toString(),
        )

        if (rewardsTimes() > 0) {
            tasks += ShopStatisticItem(
                name = getString(R.string.item_stat_rewards_times),
                times = rewardsTimes().toString(),
            )
        }

        if (gainedFromLootBoxes() > 0) {
            tasks += ShopStatisticItem(
                name = getString(R.string.item_stat_gained_from_loot_boxes),
                times = gainedFromLootBoxes().toString(),
            )
        }

        return tasks
    }

    /**
     * Uses the custom bottom-sheet theme and sets the expanded state before returning, so the
     * sheet opens at full height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.dialog_shop_item_detail, container, false)
        this.binding = DialogShopItemDetailBinding.bind(view)
        // Without a model the inflated layout is returned untouched, and onViewCreated then
        // dismisses the sheet.
        shopItemModel ?: return view

        binding?.apply {
            // Local icons are previewed from their file path, remote ones from the icon value
            // itself; nothing opens while the fragment has no context.
            image.setOnClickListener {
                if (!IconTypeChecker.isRemoteIcon(shopItemModel.icon)) {
                    val file = IconLoader.getIconFile(shopItemModel.icon)
                    context?.let { AppUtils.openImagePreview(it, file.path) }
                } else {
                    context?.let { AppUtils.openImagePreview(it, shopItemModel.icon) }
                }
            }

            loadIcon(requireContext(), shopItemModel.icon, image, null)

            priceText.text = shopItemModel.itemName

            spinner.apply {
                // The order of these labels must match the position cases in onItemSelected: 0
                // lifetime, 1 day, 2 week, 3 month.
                val items = listOf(
                    getString(R.string.shop_dialog_statistics_lifetime),
                    getString(R.string.shop_dialog_statistics_day),
                    getString(R.string.shop_dialog_statistics_week),
                    getString(R.string.shop_dialog_statistics_month),
                )
                val adapter = ArrayAdapter(context, R.layout.spinner_item, items)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                val spinner = this
                spinner.adapter = adapter
                // Position 0 is lifetime, the same period requested at the end of onCreateView.
                spinner.setSelection(0)

                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Each selection asks the view model for the chosen period; results reach
                        // the list through the statistics observer below, not here.
                        when (position) {
                            0 -> {
                                viewModel.loadStatistics(shopItemModel.id, LIFETIME)
                            }

                            1 -> {
                                viewModel.loadStatistics(shopItemModel.id, DAY)
                            }

                            2 -> {
                                viewModel.loadStatistics(shopItemModel.id, WEEK)
                            }

                            3 -> {
                                viewModel.loadStatistics(shopItemModel.id, MONTH)
                            }
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            }

            // A null description hides titleText entirely instead of leaving an empty text.
            shopItemModel.buildDescription().let {
                if (it == null) {
                    titleText.hideView()
                } else {
                    titleText.text = it
                }
            }

            val goodsEffectModels = shopItemModel.goodsEffects
            // With no effects the footer is hidden; otherwise the list is set up empty and filled
            // once the compact effects are ready.
            if (goodsEffectModels.isEmpty()) {
                footerLayout.hideView()
            } else {
                footerLayout.showView()
                val adapter = GoodsEffectAdapter(R.layout.item_goods_effect, mutableListOf(), 1)
                firstList.layoutManager = LinearLayoutManager(firstList.context)
                firstList.adapter = adapter
                adapter.onAttachedToRecyclerView(firstList)

                // The effects are fetched in the given scope and handed to the adapter on the main
                // thread; with no scope the list stays empty.
                scope?.launch {
                    val compactEffect = shopItemModel.getGoodsEffectsAsync()
                    withContext(Dispatchers.Main) { adapter.replaceData(compactEffect) }
                }
            }

            // Probabilities are shown only when the effects include a loot box whose item info
            // list is non-empty; otherwise the container keeps its layout state.
            goodsEffectModels.getLootBoxEffect()?.getLootBoxInfos()?.itemsInfos?.let {
                if (it.isNotEmpty()) {
                    this.container.showView()

                    val adapter = LootBoxProbabilityList(R.layout.item_lootbox_probability, LootBoxProbabilities.build(it))
                    secondList.layoutManager = LinearLayoutManager(secondList.context)
                    secondList.adapter = adapter
                    adapter.onAttachedToRecyclerView(secondList)
                }
            }

            // Starts with no rows, so the no-data view shows until the first statistics arrive.
            val adapter = ShopStatisticAdapter(data = emptyList())
            thirdList.layoutManager = LinearLayoutManager(thirdList.context)
            thirdList.adapter = adapter
            adapter.onAttachedToRecyclerView(thirdList)

            adapter.setEmptyView(R.layout.view_no_data, thirdList)

            // Observed with the fragment as owner; null results are skipped, and each non-null one
            // replaces all rows and fades the header in.
            viewModel.statistics().observe(this@ShopItemDetailBottomDialog) {
                if (it != null) {
                    adapter.setAdapterData(it.buildStatistics())
                    headerLayout.fadeIn()
                }
            }

            // First request, so lifetime statistics load without the user touching the spinner.
            viewModel.loadStatistics(shopItemModel.id, LIFETIME)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding reference so the views are not held after the fragment is destroyed.
        binding = null
    }
}
