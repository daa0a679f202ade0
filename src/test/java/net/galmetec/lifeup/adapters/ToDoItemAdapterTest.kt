package net.galmetec.lifeup.adapters

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.SubTaskModel
import net.galmetec.lifeup.models.TaskModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import unnamed.CategoryInfo
import unnamed.ExtendTaskModel
import unnamed.SectionTaskModel

/**
 * The to-do list's rows as its adapters bind them: a category header, then a task card with its
 * sub-tasks' progress, in the full and the compact list.
 */
@RunWith(RobolectricTestRunner::class)
class ToDoItemAdapterTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun rows(): MutableList<SectionTaskModel> {
        // LitePal must be initialized before save(); the task is saved first so that its id exists
        // for the sub-tasks' taskModelId.
        LitePal.initialize(app)
        val task = TaskModel().apply { content = "read"; remark = "two chapters"; expReward = 5; save() }
        // One sub-task with status 1 and one left at the default give the "1/2" progress that both
        // adapters show.
        SubTaskModel().apply { taskModelId = task.id; taskStatus = 1; save() }
        SubTaskModel().apply { taskModelId = task.id; save() }
        return mutableListOf(SectionTaskModel(CategoryInfo("Study", 1)), SectionTaskModel(ExtendTaskModel(task)))
    }

    private fun bind(adapter: BaseQuickAdapter<SectionTaskModel, BaseViewHolder>, position: Int): BaseViewHolder {
        // The parent carries AppTheme, so the row layouts inflate under the app's theme.
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.AppTheme))
        return adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
    }

    @Test
    fun bindsTheCategoryHeaderAndTheTaskCard() {
        val adapter = ToDoItemAdapter(rows())

        val header = bind(adapter, 0)
        val card = bind(adapter, 1)

        assertEquals("Study", header.getView<TextView>(R.id.txt_category).text.toString())
        assertEquals("read", card.getView<TextView>(R.id.txt_task_title).text.toString())
        assertEquals("two chapters", card.getView<TextView>(R.id.txt_task_remark).text.toString())
        // The expected text comes from gain_exp formatted with 5, so the check follows the
        // resource's wording.
        assertEquals(app.getString(R.string.gain_exp, 5), card.getView<TextView>(R.id.txt_exp).text.toString())
        assertEquals("1/2", card.getView<TextView>(R.id.txt_review_total_times).text.toString())
    }

    @Test
    fun theCompactListBindsTheSameRows() {
        val adapter = ToDoItemSimplyAdapter(rows())

        val header = bind(adapter, 0)
        val row = bind(adapter, 1)

        assertEquals("Study", header.getView<TextView>(R.id.categoryTextView).text.toString())
        assertEquals("read", row.getView<TextView>(R.id.itemTextView).text.toString())
        assertEquals("1/2", row.getView<TextView>(R.id.subTaskTimesLabel).text.toString())
    }
}
