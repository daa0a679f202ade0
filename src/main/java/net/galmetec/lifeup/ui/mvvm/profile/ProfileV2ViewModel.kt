/*
 * Holds the profile being edited on the profile screen and writes it back either to local storage
 * only or to the server and then locally. The state flow is filled once in init from the stored
 * user model; the setters then replace it with changed copies. updateProfile turns the current
 * state into a ProfileVO and saves it, and uploadAvatar stores a new avatar image. Note that
 * updateProfile picks its path by canEdit, while uploadAvatar picks by isOfflineUser. Each
 * operation reports completion through its own channel, exposed as a flow.
 */
package net.galmetec.lifeup.ui.mvvm.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.application.LifeUpApplication
import net.galmetec.lifeup.base.coroutine.BaseViewModel
import net.galmetec.lifeup.base.coroutine.CoroutineAction
import net.galmetec.lifeup.datasource.network.vo.FileCategoryEnum
import net.galmetec.lifeup.datasource.network.vo.ProfileVO
import unnamed.CallerTag
import unnamed.AppPreferences
import unnamed.UserServiceImpl
import unnamed.FileRepository
import unnamed.LogLevel
import unnamed.LogTags
import unnamed.AppLogger as Logger
import unnamed.ProfileRepository
import unnamed.UiEvent
import unnamed.AppLogger.logError
import java.io.File
import java.net.URL

class ProfileV2ViewModel: BaseViewModel() {
    /**
     * Read once at construction from the offline-mode preference; it decides both where the
     * initial avatar comes from and which save path updateProfile takes.
     */
    val canEdit: Boolean = AppPreferences.INSTANCE.isOfflineModeEnabled
    private val userRepository = UserServiceImpl.getInstance()
    private val appContext get() = LifeUpApplication.getLifeUpApplication()
    private val profileRepository = ProfileRepository()

    /**
     * A Channel() with no capacity argument is a rendezvous channel, so send suspends until a
     * collector receives. receiveAsFlow hands each event to only one collector.
     */
    private val _updateEventChannel = Channel<Unit>()
    val updateEventFlow = _updateEventChannel.receiveAsFlow()



    private val _avatarEventChannel = Channel<Unit>()
    val avatarEventFlow = _avatarEventChannel.receiveAsFlow()

    /**
     * Stays null until init fills it; while it is null, every setter and every avatar update
     * leaves it null, because they all go through ?.copy.
     */
    private val _profileState = MutableStateFlow<ProfileData?>(null)
    val profileState: StateFlow<ProfileData?> = _profileState

    init {
        userRepository.getUserModel().run {
            _profileState.value = ProfileData(
                nickname = nickName ?: "",
                introduction = userAddress ?: "",
                avatar = if (canEdit) {
                    // In offline mode the avatar is the absolute path of the local avatar file;
                    // otherwise it is the stored userHead value.
                    userRepository.getOfflineAvatarFile().absolutePath
                } else {
                    userHead
                },
                gender = userSex

            )
        }

        // The debug message is built only when the logger accepts that priority. The tag falls
        // back to CallerTag.of(this) when tagOf returns null.
        val tag = LogTags.tagOf(LogTags.ownerOf(this))
        val priority = LogTags.toPriority(LogLevel.DEBUG)
        val logger = Logger.get()
        if (logger.isLoggable(priority)) {
            logger.log(priority, tag ?: CallerTag.of(this), "profile data = ${_profileState.value}")
        }
    }

    fun setNickname(nickname: String) {
        // copy keeps the other three fields, so only the nickname changes.
        _profileState.value = _profileState.value?.copy(nickname = nickname)
    }

    fun setIntroduction(introduction: String) {
        _profileState.value = _profileState.value?.copy(introduction = introduction)
    }

    fun setGender(gender: Int) {
        _profileState.value = _profileState.value?.copy(gender = gender)
    }

    fun updateProfile() {
        // There is nothing to save if the state was never filled.
        val profileData = _profileState.value ?: return
        // Only an empty nickname is rejected; a nickname of spaces passes. The rejection posts a
        // UiEvent with the empty-username message and returns before any save.
        if (profileData.nickname.isEmpty()) {
            eventLiveData().postValue(UiEvent(2, appContext.getString(R.string.profile_username_empty)))
            return
        }
        val profileVO = toProfileVO(profileData)
        val tag = LogTags.tagOf(LogTags.ownerOf(this))
        val priority = LogTags.toPriority(LogLevel.DEBUG)
        val logger = Logger.get()
        if (logger.isLoggable(priority)) {
            logger.log(priority, tag ?: CallerTag.of(this), "updateProfile() = $profileVO")
        }

        viewModelScope.launch {
            if(canEdit) {
                userRepository.saveProfile(profileVO)

                // Sent from a separate coroutine so that the outer one does not wait for a
                // collector of the rendezvous channel.
                viewModelScope.launch { _updateEventChannel.send(Unit) }
            } else {
                // The local save and the update event happen only after updateRemote returns
                // without throwing. A failure is only logged and sends no event.
                runCatching {
                    profileRepository.updateRemote(profileVO)
                }.onSuccess {
                    userRepository.saveProfile(profileVO)
                    _updateEventChannel.send(Unit)
                }.onFailure { cause ->
                    logError(cause)
                }
            }
        }

    }


    fun uploadAvatar(file: File) {
        val tag = LogTags.tagOf(LogTags.ownerOf(this))
        val priority = LogTags.toPriority(LogLevel.DEBUG)
        val logger = Logger.get()
        if (logger.isLoggable(priority)) {
            logger.log(priority, tag ?: CallerTag.of(this), "file = $file")
        }

        launchScope().launch {
            if (userRepository.isOfflineUser()) {
                try {
                    // The avatar path stored in state is usually the same string as before.
                    // StateFlow skips values equal to the current one, so the avatar event is what
                    // tells the UI that the image changed.
                    file.copyTo(userRepository.getOfflineAvatarFile(), overwrite = true)
                    _profileState.value = _profileState.value?.copy(avatar = userRepository.getOfflineAvatarFile().absolutePath)
                    _avatarEventChannel.send(Unit)
                    ActivityManager.recreateMainActivity()
                } catch (cause: Exception) {
                    logError(cause)
                }
            } else {
                // Loading is set before the upload. Idle below is reached on success and on
                // failure alike, because onFailure only logs.
                dispatchAction(CoroutineAction.Loading)
                runCatching {
                    val beforeTag = LogTags.tagOf(LogTags.ownerOf(this))
                    val beforePriority = LogTags.toPriority(LogLevel.DEBUG)
                    val beforeLogger = Logger.get()
                    if (beforeLogger.isLoggable(beforePriority)) {
                        beforeLogger.log(beforePriority, beforeTag ?: CallerTag.of(this), "before uploading")
                    }
                    FileRepository(null).upload(
                        fileCategory = FileCategoryEnum.AVATAR,
                        files = listOf(file)
                    )
                }.mapCatching {
                    val afterTag = LogTags.tagOf(LogTags.ownerOf(this))
                    val afterPriority = LogTags.toPriority(LogLevel.DEBUG)
                    val afterLogger = Logger.get()
                    if (afterLogger.isLoggable(afterPriority)) {
                        afterLogger.log(afterPriority, afterTag ?: CallerTag.of(this), "after uploading")
                    }
                    // Only the first returned string is used. An empty list or a malformed URL
                    // throws here, which mapCatching turns into a failure that gets logged.
                    val url = URL(it.first())
                    val urlTag = LogTags.tagOf(LogTags.ownerOf(this))
                    val urlPriority = LogTags.toPriority(LogLevel.DEBUG)
                    val urlLogger = Logger.get()
                    if (urlLogger.isLoggable(urlPriority)) {
                        urlLogger.log(
                            urlPriority,
                            urlTag ?: CallerTag.of(this),
                            "url = $url, url file = ${url.file}"
                        )
                    }
                    // The cache file is named after the last segment of the URL's file part; for
                    // example, "/avatars/abc.png" gives "abc.png". The picked image is copied
                    // there and stamped with the current time.
                    val cacheFile = File(
                        appContext.cacheDir,
                        url.file.substringAfterLast("/")
                    )
                    file.copyTo(cacheFile, overwrite = true)
                    cacheFile.setLastModified(System.currentTimeMillis())
                    // Stores the uploaded address as userHead and saves the model before updating
                    // the state. This path sends no avatar event.
                    userRepository.getUserModel().apply { userHead = it.first() }.save()
                    _profileState.value = _profileState.value?.copy(avatar = it.first())
                }.onFailure { cause ->
                    logError(cause)
                }

                dispatchAction(CoroutineAction.Idle)
            }
        }

    }

    /**
     * The introduction maps to userAddress, the avatar to userHead and the gender to userSex.
     */
    private fun toProfileVO(profileData: ProfileData): ProfileVO {
        val profileVO = ProfileVO()
        profileVO.nickname = profileData.nickname
        profileVO.userAddress = profileData.introduction
        profileVO.userHead = profileData.avatar
        profileVO.userSex = profileData.gender
        return profileVO
    }

    /**
     * Being a data class gives copy for the setters and the value equality that StateFlow uses to
     * skip repeated values.
     */
    data class ProfileData(
        val nickname: String,
        val introduction: String,
        val avatar: String?,
        val gender: Int?
    )

}
