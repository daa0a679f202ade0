package net.galmetec.lifeup.ui.deprecated

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity
import unnamed.ToDoServiceImpl

/** A task's detail screen (opened with the task id as extra `id`): its content and notes. */
class ToDoItemDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_todo_item_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.title_activity_to_do_item_detail)
        val task = ToDoServiceImpl.getInstance().getTaskById(intent.getLongExtra("id", -1L))
        findViewById<TextView>(R.id.tw_task_content).text = task?.content
        findViewById<TextView>(R.id.tv_task_remark).text = task?.remark
    }
}
