/*
 * Receives skill-list emissions from the view model's flow and replaces the activity's skill
 * adapter data with each one.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import kotlinx.coroutines.flow.FlowCollector as oe1
import unnamed.SkillItem

class TaskListCollector(
    val activity: AddToDoItemActivity
) : oe1<Any?> {

    override suspend fun emit(value: Any?) {
        (value as List<SkillItem>).let {
            AddToDoItemActivity.getSkillAdapterOf(activity).replaceData(it)
        }
    }
}
