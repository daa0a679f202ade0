/*
 * Handles the confirm button of the finish dialog for a team task, taking the note typed into the
 * dialog. The note is copied into vo.activity, and a tracking event fires when it is non-empty. If
 * the fragment's photo picker holds pictures, they go to imageRecognitionService with the model
 * and vo, an upload progress helper is attached, and onClick returns early. Otherwise the same
 * finish-then-refresh coroutine as TaskConfirmClickListener runs, and input is hidden immediately.
 */
package net.galmetec.lifeup.fragment

import android.content.DialogInterface
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.vo.ActivityVO
import unnamed.CrashReporter
import unnamed.AppLogger as ErrorLogger
import unnamed.EventTracker
import unnamed.ToastHelper
import unnamed.UploadProgressHelper

class TaskFinishClickListener(
    private val fragment: ToDoFragment,
    dialogTitle: String,
    private val dialogView: View,
    props: List<*>,
    private val model: TaskModel,
    private val vo: ActivityVO
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        val textInputEditText =
            dialogView.findViewById<TextInputEditText>(R.id.editText)

        // The note is stored on the vo before either branch, so the picture upload and the direct
        // finish call both carry it.
        vo.activity = textInputEditText.text.toString()

        if (!vo.activity.isNullOrEmpty()) {
            EventTracker.track(404)
        }

        // with attached pictures, the pictures are uploaded instead of finishing the task directly
        if (fragment.mPhotosSnpl != null && !fragment.mPhotosSnpl!!.data.isNullOrEmpty()) {
            ToastHelper.show(fragment.getString(R.string.uploading_picture))
            fragment.imageRecognitionService.uploadPictures(
                fragment.mPhotosSnpl!!.data,
                model,
                vo
            )
            // Only a weak reference to the activity is handed over, so the helper does not keep a
            // finished activity alive.
            UploadProgressHelper.attach(WeakReference(fragment.activity))

            fragment.hideInput()
            return
        }

        GlobalScope.launch {
            // A thrown exception or a null result becomes false, so a failed finish skips the
            // toast but still refreshes the list.
            val flag = kotlin.runCatching {
                fragment.toDoService.finishTeamTask(model, vo)!!
            }.onFailure { e ->
                (fragment.activity as? MainActivity)?.handleException(e)
            }.getOrDefault(false)
            withContext(Dispatchers.Main) {

                if (flag) {

                    ToastHelper
                        .show(fragment.getString(R.string.to_do_team_task_finish_success))
                    fragment.hideInput()

                    (fragment.activity as? MainActivity)?.refreshAfterTaskFinished()
                }
                try {
                    // Runs on both outcomes; its exceptions are logged and reported instead of
                    // escaping the main-thread block.
                    fragment.refreshDataSet()
                } catch (exception: Exception) {
                    ErrorLogger.log(exception)
                    CrashReporter.getInstance().recordException(exception)
                }
            }
        }
        // Runs right after launch, before the finish call returns; on success hideInput is called
        // again from the coroutine.
        fragment.hideInput()
    }
}
