/*
 * Builds a bottom sheet for choosing a task icon from a grid of numbered sample pictures, with an
 * optional horizontal row of previously used icons above it. The sample list comes from a numeric
 * setting, and the history row comes from stored entries that are either local file paths or http
 * links. The caller passes three callbacks: one for a sample picture, one for a custom choice, and
 * one that receives a history icon as a File. Remote history entries are first downloaded to a
 * file in the background. Selecting any icon dismisses the sheet.
 */
package net.galmetec.lifeup.view.task

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.SampleIconItemHistoryAdapter
import net.galmetec.lifeup.adapters.SampleIconItemSelectAdapter

import unnamed.AppUtils as AppContextHolder
import unnamed.AppLogger
import unnamed.AppSettingsHolder
import unnamed.AppDebug as DebugFlags
import unnamed.FeatureFlags2 as FeatureFlags
import unnamed.GlobalCoroutineScope
import unnamed.expandBottomSheet

/**
 * Keeps only the Context. Each call to createDialog builds a fresh, independent dialog.
 */
class SampleIconSelectBottomSheetDialog(val context: Context) {

    @SuppressLint("InflateParams")
    fun createDialog(onClickAction: (SamplePicture) -> Unit,
                     onClickCustomAction: () -> Unit,
                     onSelectHistoryAction: (File) -> Unit): BottomSheetDialog {
        val bottomSheetDialog = BottomSheetDialog(context)
        val inflate = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_select_sample_icon, null)
        val sampleIconPic = getSampleIcons()

        // In landscape the sheet opens fully expanded, because its collapsed height would hide
        // most of the grid.
        if (AppContextHolder.isLandscape(context)){
            bottomSheetDialog.behavior.expandBottomSheet()
        }

        // The adapter is told its RecyclerView here, before that view's adapter is assigned
        // further down.
        val icons = SampleIconItemSelectAdapter(R.layout.item_sample_icon_select, sampleIconPic).apply {
            onAttachedToRecyclerView(inflate.findViewById(R.id.rv_sample_icon))
        }


        val historyHeader = inflateHistoryHeader(context)

        // Local paths whose file has since been deleted are dropped. Any entry starting with
        // "http" is kept without being checked.
        val historyList = FeatureFlags.getSampleIconHistory()
            .filter { File(it).exists() || it.startsWith("http") }

        // The history header is built only when at least one entry survives the filter. With an
        // empty history the grid shows no header at all.
        if (historyList.isNotEmpty()) {
            AppLogger.info("list = $historyList")

            val historyAdapter = SampleIconItemHistoryAdapter(R.layout.item_sample_icon_history, historyList).apply {
                historyHeader.findViewById<RecyclerView>(R.id.rv_sample_icon_history).let { historyRecyclerView ->
                    historyRecyclerView.adapter = this
                    // 设置水平LinearLayoutManager
                    historyRecyclerView.layoutManager = LinearLayoutManager(historyRecyclerView.context, RecyclerView.HORIZONTAL, false)
                    // Glide image loads pause while the row is moving and resume once it is idle,
                    // so images are not fetched for rows that only scroll past.
                    historyRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                Glide.with(recyclerView).resumeRequests()
                            } else {
                                Glide.with(recyclerView).pauseRequests()
                            }
                        }
                    })

                }
                onAttachedToRecyclerView(historyHeader.findViewById(R.id.rv_sample_icon_history))

                setOnItemClickListener { _, _, position ->
                    getItem(position)?.let { iconStr ->
                        if (iconStr.startsWith("http")) {
                            // submit().get() blocks until Glide has the file, so it runs on the IO
                            // dispatcher. The callback and deleteIconByUrl then run back on the
                            // main thread.
                            GlobalCoroutineScope.INSTANCE.launch(Dispatchers.IO) {
                                val file = Glide.with(this@SampleIconSelectBottomSheetDialog.context)
                                    .asFile()
                                    .load(iconStr).submit().get()

                                withContext(Dispatchers.Main) {
                                    onSelectHistoryAction(file)
                                    FeatureFlags.deleteIconByUrl(iconStr)
                                }
                            }

                        } else {
                            // The file is checked again because it may have been removed while the
                            // sheet was open. A missing file is silently ignored.
                            File(iconStr).let {
                                if (it.exists())
                                    onSelectHistoryAction(it)
                            }
                        }

                        // The sheet closes straight away, so for a remote icon
                        // onSelectHistoryAction fires later, after the sheet is already gone.
                        if (bottomSheetDialog.isShowing) {
                            bottomSheetDialog.dismiss()
                        }
                    }
                }

                // A long press stores the filtered history minus this entry and removes its row.
                // It returns true to consume the press, or false when there is no item at that
                // position.
                setOnItemLongClickListener { _, _, position ->
                    getItem(position)?.let { iconStr ->
                        FeatureFlags.setSampleIconHistory(historyList.filter { it != iconStr })
                        remove(position)
                        true

                    } ?: false
                }
            }

            // As a header, the history row scrolls together with the sample grid instead of
            // staying fixed above it.
            icons.addHeaderView(historyHeader)

        }


        inflate.findViewById<RecyclerView>(R.id.rv_sample_icon).apply {
            // Five columns: for example, 12 samples fill two full rows plus a third row of two.
            layoutManager = GridLayoutManager(this@SampleIconSelectBottomSheetDialog.context, 5)
            adapter = icons
        }

        inflate.findViewById<LinearLayout>(R.id.ll_unselect).setOnClickListener {
            onClickCustomAction()
            bottomSheetDialog.dismiss()
        }

        inflate.findViewById<RecyclerView>(R.id.rv_sample_icon).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(inflate).resumeRequests()
                } else {
                    Glide.with(inflate).pauseRequests()
                }
            }
        })

        // The item is cast safely, so a non-SamplePicture item causes no callback and no
        // dismissal.
        icons.setOnItemClickListener { adapter, view, position ->
            val picture = adapter.getItem(position) as? SamplePicture
            picture?.let {
                onClickAction(it)
                if (bottomSheetDialog.isShowing)
                    bottomSheetDialog.dismiss()
            }

        }

        bottomSheetDialog.setContentView(inflate)

        return bottomSheetDialog
    }

    fun inflateHistoryHeader(context: Context): View {
        // A null parent means the header's root layout params are not applied from any container.
        return LayoutInflater.from(context).inflate(R.layout.head_icon_history, null)
    }

    /**
     * Builds names from 1 up to the count from the setting. For example, a count of 3 gives
     * lifeup_sample_1.png through lifeup_sample_3.png. Only counts above one add any icons.
     */
    fun getSampleIcons(): MutableList<SamplePicture> {
        return mutableListOf<SamplePicture>().apply {
            val count = AppSettingsHolder.settings.getInt(208)
            if (count > 1){
                repeat(count) {
                    val fileName = "lifeup_sample_${it+1}.png"
                    this += SamplePicture.SamplePictureFactory().createPicture(fileName)
                    if (DebugFlags.isDebugMode() && !fileName.startsWith("lifeup_sample_")) {
                        throw IllegalStateException("Assertion failed")
                    }
                }
            }

        }
    }

    /**
     * Pairs a sample file name with the remote URL the factory builds by appending that name to a
     * fixed image path.
     */
    data class SamplePicture(val url: String, val name: String) {
        class SamplePictureFactory {
            fun createPicture(name: String): SamplePicture {
                return SamplePicture("http://sample-icons.example/image/sample/$name", name)
            }
        }
    }
}
