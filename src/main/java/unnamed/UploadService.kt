package unnamed

import android.os.Handler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import net.galmetec.lifeup.datasource.exception.NoNetworkException
import net.galmetec.lifeup.datasource.network.vo.ActivityVO
import net.galmetec.lifeup.models.TaskModel

/**
 * Stand-in for the photo upload that signs a team task on the app's server. No server is part of
 * this repository and the team client is out of the build, so an upload fails as it does without
 * a network; local tasks never reach this class.
 */
class UploadService(private val callback: Handler.Callback?) {

    enum class UploadEvent(val result: Int) {
        UPLOAD_FAILED(0), UPLOAD_SUCCESS(1), COMPLETE_SUCCESS(2), COMPLETE_FAILED(3)
    }

    fun upload(images: List<String>, taskModel: TaskModel, activityVO: ActivityVO): Flow<UploadEvent> =
        flow { throw NoNetworkException() }
}
