package net.galmetec.lifeup.fragment

import kotlinx.coroutines.CoroutineScope
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

import unnamed.TaskSettings
import unnamed.mn2

class RefreshDataSetCoroutine(
    val fragment: ToDoFragment,
    val enableDiff: Boolean
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val showTypeText = if (fragment.getShowSubordinateTasks()) "all" else ""
        val rawData =
            fragment.taskType.getTasks(false, showTypeText, filterEnabled = TaskSettings.isFilterEnabled())

        // Starts as null. RefreshDiffCoroutine receives this holder, and ApplyDiffResultRunnable
        // later reads it.
        val resultRef = Ref.ObjectRef<DiffUtil.DiffResult?>()
        resultRef.element = null

        val dataPlusPerDayFinishedTaskCount =
            fragment.mAdapter.data

        // Without a context the method returns here, so nothing is posted to the handler.
        fragment.context?.also {
            withContext(mn2.b()) {
                RefreshDiffCoroutine(
                    this@RefreshDataSetCoroutine,
                    it,
                    rawData,
                    dataPlusPerDayFinishedTaskCount,
                    resultRef
                ).run()
            }
        } ?: return

        fragment.refreshHandler.post(ApplyDiffResultRunnable(this, resultRef, rawData))
    }
}
