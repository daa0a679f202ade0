package unnamed

import android.os.Handler
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import net.galmetec.lifeup.datasource.network.vo.ActivityVO
import net.galmetec.lifeup.datasource.network.vo.FileCategoryEnum
import net.galmetec.lifeup.models.TaskModel

/**
 * Signs a team task with photos: the pictures go to the app's server first, then the task is
 * signed with their URLs; local tasks never reach this class.
 */
class UploadService(private val callback: Handler.Callback?) {

    enum class UploadEvent(val result: Int) {
        UPLOAD_FAILED(0), UPLOAD_SUCCESS(1), COMPLETE_SUCCESS(2), COMPLETE_FAILED(3)
    }

    /** Reports the pictures' upload (a failed one ends it), then the sign. */
    fun upload(images: List<String>, taskModel: TaskModel, activityVO: ActivityVO): Flow<UploadEvent> = flow {
        val urls = runCatching { FileRepository(callback).upload(FileCategoryEnum.ACTIVITY, images.map { File(it) }) }
            .onFailure { AppLogger.logError(it) }.getOrNull()
        if (urls == null) return@flow emit(UploadEvent.UPLOAD_FAILED)
        emit(UploadEvent.UPLOAD_SUCCESS)
        activityVO.activityImages = ArrayList(urls)
        val signed = NetworkMemberRepo(callback).completeTeamTask(taskModel, activityVO).catch { emit(false) }.first()
        emit(if (signed) UploadEvent.COMPLETE_SUCCESS else UploadEvent.COMPLETE_FAILED)
    }
}
