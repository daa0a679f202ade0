package net.galmetec.lifeup.view.select

import com.chad.library.adapter.base.BaseQuickAdapter

/** The first selected item of the adapter, null when none is selected. */
fun <T> getSelectedItem(adapter: BaseQuickAdapter<T, *>, selectPositions: List<Int>): T? =
    selectPositions.firstOrNull()?.let { adapter.getItem(it) }

/** The selected items of the adapter, in list order. */
fun <T> getSelectedItems(adapter: BaseQuickAdapter<T, *>, selectPositions: List<Int>): List<T> =
    selectPositions.mapNotNull { adapter.getItem(it) }
