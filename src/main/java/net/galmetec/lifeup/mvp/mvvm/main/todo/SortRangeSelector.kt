/*
 * Maps a picked range index to a sort method, 0 to all, 1 to today, 2 to week, then reloads tasks.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo

class SortRangeSelector(
    private val listener: ToolbarMenuListener
) : Function1<Int, Unit> {
    override fun invoke(selected: Int) {
        when (selected) {
            0 -> listener.fragment.viewModel.setSortMethod("all")
            1 -> listener.fragment.viewModel.setSortMethod("today")
            2 -> listener.fragment.viewModel.setSortMethod("week")
        }
        listener.fragment.reloadTasks()
    }
}
