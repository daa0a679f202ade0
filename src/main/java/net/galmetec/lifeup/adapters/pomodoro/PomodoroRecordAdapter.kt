/*
 * Binds pomodoro records to rows that show the task text, or the not-selected string when it is
 * empty, and the session's span in short date-time form.
 */
package net.galmetec.lifeup.adapters.pomodoro

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.DateFormat
import net.galmetec.lifeup.R
import unnamed.PomodoroRecord

/** The pomodoro records: the task of each session (or "no task"), its start and end. */
class PomodoroRecordAdapter(data: List<PomodoroRecord>) :
    BaseQuickAdapter<PomodoroRecord, BaseViewHolder>(R.layout.item_pomodoro_record, data.toMutableList()) {

    private val format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)

    override fun convert(helper: BaseViewHolder, item: PomodoroRecord) {
        val tomato = item.tomatoModel
        // Null times are dropped: with both the row shows "start - end", with one only that time,
        // and with neither empty text.
        helper.setText(R.id.tv_task_content, item.taskContent.ifEmpty { mContext.getString(R.string.pomo_task_not_selected) })
            .setText(R.id.tv_time, listOfNotNull(tomato?.startTime, tomato?.endTime).joinToString(" - ") { format.format(it) })
    }
}
