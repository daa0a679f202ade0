/*
 * Hosts the add/edit screen for pomodoro records by putting a new AddPomodoroRecordFragment into
 * the layout container each time initContent runs.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.add

import androidx.fragment.app.commit

import net.galmetec.lifeup.databinding.ActivityAddPomodoroRecordBinding as AddPomodoroRecordBinding

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.BaseActivity2

/**
 * 添加/编辑番茄钟记录界面 Activity
 */
class AddPomodoroRecordActivity : BaseActivity2<AddPomodoroRecordBinding>(AddPomodoroRecordInflater) {
    override fun initContent() {
        supportFragmentManager.commit {
            val fragmentContainerAddPomodoroRecord = R.id.fragment_container_add_pomodoro_record
            replace(
                fragmentContainerAddPomodoroRecord,
                AddPomodoroRecordFragment().apply {
                    // The Int default -1 widens to Long, so if "edit_item_id" is missing,
                    // editItemId becomes -1L.
                    editItemId = intent.getLongExtra("edit_item_id", -1)
                }
            )
        }
    }
}
