/*
 * Asks the version service for the latest release and reports the result once, as an update state.
 * checkUpdate runs in the base scope and compares the server's version code with the installed
 * one. It then posts version details, an up-to-date marker or the caught error to updateResult.
 */
package net.galmetec.lifeup.ui.mvvm.aboutv2

import androidx.lifecycle.LiveData
import kotlinx.coroutines.launch
import net.galmetec.lifeup.base.SingleLiveEvent
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import retrofit2.HttpException
import unnamed.AppLogger
import unnamed.AppSettingsHolder
import unnamed.AppUtils
import unnamed.UsageStreakTracker
import unnamed.VersionRepository
import unnamed.VersionUtils
import unnamed.getLatestVersion

class AboutV2ViewModel: BaseViewModel() {
    private val versionApi = VersionRepository()
    val preferences = AppSettingsHolder.getPreferences()
    private val mutableUpdateResult = SingleLiveEvent<UpdateState>()
    /**
     * A read-only view of the event, so only this class can post states.
     */
    val updateResult = mutableUpdateResult as LiveData<UpdateState>

    fun checkUpdate() {
        AppLogger.log("AboutV2ViewModel", "checkUpdate()")
        scope.launch {
            try {
                // The !! turns a missing payload into an exception, which the Throwable branch
                // reports as a Failure.
                val data = versionApi.getLatestVersion().data!!
                val mine = VersionUtils.getCurrentVersionCode(AppUtils.getAppContext())
                // Offer the update when the server has a newer version, or when the reward is not available
                if (data.newVersion > mine ||
                    !UsageStreakTracker.getInstance().isRewardAvailable()
                ) {
                    // For example, server 120 against installed 118 posts VersionData, and equal
                    // codes still post it when the reward is unavailable.
                    mutableUpdateResult.postValue(UpdateState.VersionData(data.versionName, data.versionDesc, data.downloadUrl))
                } else {
                    mutableUpdateResult.postValue(UpdateState.UpToDate)
                }
            } catch (e: HttpException) {
                mutableUpdateResult.postValue(UpdateState.Failure(e))
                AppLogger.logError(e)
            } catch (t: Throwable) {
                mutableUpdateResult.postValue(UpdateState.Failure(t))
                AppLogger.logError(t)
            }

        }
    }


    sealed class UpdateState {
        data class VersionData(
            val versionName: String,
            val versionDesc: String,
            val downloadUrl: String,
        ): UpdateState()
        object UpToDate: UpdateState()
        class Failure(
            val throwable: Throwable
        ): UpdateState()
    }
}
