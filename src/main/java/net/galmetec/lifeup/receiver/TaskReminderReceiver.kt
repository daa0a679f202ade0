package net.galmetec.lifeup.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.ReminderMethodStore
import unnamed.ToDoServiceImpl

/**
 * A task's reminder alarm (ToDoServiceImpl.scheduleReminder, extra taskId) went off: the task's
 * notification is posted while the default reminder method (the app's notification) is chosen.
 */
class TaskReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (ReminderMethodStore.getReminderMethod() == 0) ToDoServiceImpl.getInstance().remindTask(context, intent.getLongExtra("taskId", 0L))
    }
}
