/*
 * A paged list ViewModel in which subclasses supply loadData. refresh and appendData each launch a
 * coroutine that reads the data source's current list, loads a page and sends the new list, with
 * an optional DiffUtil result, through a channel exposed as dataFlow. A mutex runs loads one at a
 * time. refresh cancels an earlier active refresh, while appendData waits for any refresh and
 * cancels an earlier append. offset counts how far paging has advanced.
 */
package net.galmetec.lifeup.base.list

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import unnamed.AppDebug as BuildEnv
import unnamed.CrashReporter as ErrorReporter
import unnamed.ListDataSource
import unnamed.logException as log
import unnamed.logAll
import unnamed.switchContext

/**
 * ViewModel that holds and manages lists with DiffUtil.
 */
abstract class ListViewModel<T> : BaseViewModel() {
    //<<======================Data class define======================
    data class DiffListData<T>(
        val newList: List<T>,
        val diffResult: DiffUtil.DiffResult?,
        val isOverOffset: Boolean,
    )

    //<<======================Data Class des======================
    private var refreshJob: Job? = null
    private var appendJob: Job? = null
    /**
     * refresh resets this to 0 and then adds the requested count, while appendData adds the number
     * of items actually returned.
     */
    var offset = 0
    open val pageSize = 100

    private var dataSource: ListDataSource<T>? = null

    /**
     * Created with the default rendezvous capacity, so each send suspends until a dataFlow
     * collector receives it, and the loading coroutine keeps the mutex while waiting.
     */
    private val dataChannel = Channel<DiffListData<T>>()
    val dataFlow = dataChannel.receiveAsFlow()
    private val mutex = Mutex()

    fun setDataSource(dataSource: ListDataSource<T>) {
        this.dataSource = dataSource
    }

    /**
     * A callback exception is logged, reported and treated as "not the same", as is a null data
     * source, so the pair counts as changed. Moves are detected.
     */
    open fun diffData(oldList: List<T>, newList: List<T>): DiffUtil.DiffResult {
        val diffCallback = object : BaseQuickDiffCallback<T>(newList) {
            override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
                return try {
                    dataSource?.areContentsTheSame(oldItem, newItem) ?: false
                } catch (e: Exception) {
                    e.log()
                    ErrorReporter.getInstance().report(e)
                    false
                }
            }

            override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
                return try {
                    dataSource?.areItemsTheSame(oldItem, newItem) ?: false
                } catch (e: Exception) {
                    e.log()
                    ErrorReporter.getInstance().report(e)
                    false
                }
            }

            override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                return try {
                    super.areContentsTheSame(oldPosition, newPosition)
                } catch (e: Exception) {
                    e.log()
                    ErrorReporter.getInstance().report(e)
                    false
                }
            }
        }
        // The new list goes to the callback's constructor and the old list is assigned afterwards,
        // before the diff runs.
        diffCallback.oldList = oldList
        return DiffUtil.calculateDiff(diffCallback, true)
    }

    private suspend fun submitDataAndDiff(
        o: List<T>,
        c: List<T>,
        isOverOffset: Boolean,
    ) {
        switchContext {
            // A diff is computed only when the old list is non-empty and diffing is not disabled
            // by a data source. Otherwise diffResult is null. For example, the first load from an
            // empty list sends no diff.
            if (o.isNotEmpty() &&
                (dataSource == null || (dataSource != null && dataSource!!.isDiffEnabled()))
            ) {
                dataChannel.send(
                    DiffListData(
                        newList = c,
                        diffResult = diffData(o, c),
                        isOverOffset = isOverOffset,
                    ),
                )
            } else {
                dataChannel.send(
                    DiffListData(
                        newList = c,
                        diffResult = null,
                        isOverOffset = isOverOffset,
                    ),
                )
            }
        }
    }

    abstract suspend fun loadData(
        currentData: List<T>,
        offset: Int,
        pageSize: Int,
    ): List<T>

    /**
     * reload all data into recycler view
     *
     * @param fullCurrentSize set true to reload all items
     */
    fun refresh(fullCurrentSize: Boolean) {
        logAll { "refresh($fullCurrentSize)" }
        scope().launch {
            // This cancel happens outside the lock, so the newest refresh supersedes one still
            // loading.
            refreshJob?.takeIf { it.isActive }?.apply {
                cancelAndJoin()
            }

            mutex.withLock {
                // Stores its own job so that later calls can cancel or join it.
                refreshJob = coroutineContext.job
                offset = 0
                val oldData = dataSource?.data ?: emptyList()
                ensureActive()
                // Example: with pageSize 100 and 250 items shown, passing true loads 250 items
                // from offset 0, and offset becomes 250.
                val pageSizeCount = if (fullCurrentSize) {
                    max(pageSize, oldData.size)
                } else {
                    pageSize
                }
                val newData = loadData(
                    oldData,
                    offset = offset,
                    pageSize = pageSizeCount,
                )
                ensureActive()
                offset += pageSizeCount
                // An empty result marks the list as exhausted through isOverOffset.
                submitDataAndDiff(
                    o = oldData,
                    c = newData,
                    isOverOffset = newData.isEmpty(),
                )
            }
        }
    }

    /**
     * append data into recycler view
     *
     */
    fun appendData() {
        logAll { "appendData()" }
        // In debug builds a missing data source throws IllegalStateException here. Elsewhere an
        // empty old list is used.
        if (BuildEnv.isDebugMode()) {
            checkNotNull(dataSource)
        }
        scope().launch {
            // An append waits for a running refresh instead of cancelling it, so it reads the
            // offset that the refresh set.
            refreshJob?.takeIf { it.isActive }?.apply {
                join()
            }
            appendJob?.takeIf { it.isActive }?.apply {
                cancelAndJoin()
            }

            mutex.withLock {
                appendJob = coroutineContext.job
                val oldData = dataSource?.data ?: emptyList()
                ensureActive()
                val newData = loadData(
                    oldData,
                    offset = offset,
                    pageSize = pageSize,
                )
                ensureActive()
                // Example: with offset 100 and 40 items returned, offset becomes 140 and the list
                // sent is the old items followed by the 40 new ones.
                offset += newData.size
                submitDataAndDiff(
                    o = oldData,
                    c = oldData + newData,
                    isOverOffset = newData.isEmpty(),
                )
            }
        }
    }
}
