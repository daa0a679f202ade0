package net.galmetec.lifeup.adapters

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import unnamed.CategoryInfo
import unnamed.ExtendTaskModel
import unnamed.SectionTaskModel

/** The to-do list's rows as its adapter binds them: a category header, then a task card. */
@RunWith(RobolectricTestRunner::class)
class ToDoItemAdapterTest {

    @Test
    fun bindsTheCategoryHeaderAndTheTaskCard() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        LitePal.initialize(app)
        val task = TaskModel().apply { content = "read"; remark = "two chapters"; expReward = 5; save() }
        val adapter = ToDoItemAdapter(mutableListOf(SectionTaskModel(CategoryInfo("Study", 1)), SectionTaskModel(ExtendTaskModel(task))))
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.AppTheme))

        val header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(header, 0)
        val card = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        adapter.onBindViewHolder(card, 1)

        assertEquals("Study", header.getView<TextView>(R.id.txt_category).text.toString())
        assertEquals("read", card.getView<TextView>(R.id.txt_task_title).text.toString())
        assertEquals("two chapters", card.getView<TextView>(R.id.txt_task_remark).text.toString())
        assertEquals(app.getString(R.string.gain_exp, 5), card.getView<TextView>(R.id.txt_exp).text.toString())
    }
}
