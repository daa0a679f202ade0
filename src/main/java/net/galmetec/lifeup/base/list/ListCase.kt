/*
 * Drives a paged RecyclerView list from a ListViewModel. While the owner is at least STARTED, it
 * collects the model's data flow and pushes each new list into the adapter, either whole or
 * through a precomputed diff. It also switches the adapter's load-more footer between "more to
 * come" and "end". Scrolling to the end asks the model for another page, and every resume marks
 * the model active.
 */
package net.galmetec.lifeup.base.list

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.launch
import unnamed.ErrorHandler
import unnamed.AdapterUpdater
import unnamed.BasePresenter
import unnamed.DataSource
import unnamed.logd

class ListCase<T, UI : ErrorHandler, Model : ListViewModel<T>>(
    private val host: UI,
    private val viewModel: Model,
    owner: LifecycleOwner
) : BasePresenter<UI, ListViewModel<T>>(host, viewModel, owner) {

    override val model: Model
        get() = viewModel

    /**
     * Read by the data collector, so bindAdapter must run before the model's first emission or
     * this access throws.
     */
    lateinit var adapter: BaseQuickAdapter<T, *>

    // Set once the model reports that the list has reached its end
    private var overOffset = false

    lateinit var recyclerView: RecyclerView

    init {
        owner.lifecycleScope.launch {
            // Collection is cancelled when the owner drops below STARTED and relaunched when it is
            // started again.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    model.dataFlow.collect { list ->
                        val diffResult = list.diffResult
                        val newList = list.newList
                        val isOverOffsetUpdate = list.isOverOffset

                        // A null diff replaces the adapter contents outright; otherwise the diff
                        // dispatches item-level changes against newList.
                        if (diffResult == null) {
                            AdapterUpdater.setData(adapter, newList)
                        } else {
                            adapter.setNewDiffData(diffResult, newList)

                        }

                        logd("receive updateListEvent, isOverOffset $isOverOffsetUpdate")

                        if (isOverOffsetUpdate) {
                            adapter.loadMoreEnd(true)
                            overOffset = true
                        } else {
                            adapter.loadMoreComplete()
                            // After an end-of-list update, the next non-final update asks the
                            // model for one more page and clears the flag.
                            if (overOffset) {
                                overOffset = false
                                model.appendData()
                            }
                        }

                    }

                }
            }


        }

        // Runs on every resume, not only the first, so the model is re-activated each time the
        // owner comes back to the foreground.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                setActive(true)
            }
        })

    }

    /**
     * Sets the model's data source before wiring the adapter, then registers paging so each
     * load-more request from the RecyclerView appends a page.
     */
    fun bindAdapter(
        adapter: BaseQuickAdapter<T, *>,
        recyclerView: RecyclerView,
        dataSource: DataSource<T>
    ) {
        model.setDataSource(dataSource)
        this.adapter = adapter
        this.recyclerView = recyclerView

        recyclerView.adapter = adapter
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnLoadMoreListener({
            logd("loadMore")
            model.appendData()
        }, recyclerView)
    }

    fun getItem2(position: Int): T? = adapter.getItem(position)

    fun setActive(isActive: Boolean) {
        model.setActive(isActive)
    }
}
