/*
 * Builds a profile editing screen and keeps it in sync with ProfileV2ViewModel. Rows for nickname,
 * introduction and, when canEdit is false, gender are appended to the binding's container, and
 * their dialogs push edits into the view model. While the fragment is resumed, collectors on
 * profileState, updateEventFlow and avatarEventFlow redraw those rows and the avatar, or leave the
 * screen. Avatar changes go through PhotoSelector into a temp file, and ResultCallback then hands
 * that file to uploadAvatar. Saving starts from the options menu, and success is reported by
 * updateEventFlow rather than by the menu handler.
 */
package net.galmetec.lifeup.ui.mvvm.profile

import unnamed.LabelProvider
import android.annotation.SuppressLint
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import java.io.File
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmViewBindingFragment
import net.galmetec.lifeup.base.bindViewModel
import net.galmetec.lifeup.base.setupToolbar
import net.galmetec.lifeup.base.whenBindingNotNull
import net.galmetec.lifeup.base.photoselector.PhotoSelector
import net.galmetec.lifeup.databinding.FragmentProfileV2Binding
import net.galmetec.lifeup.ui.mvp.login.LoginActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.loginprompt.LoginPromptActivity
import net.galmetec.lifeup.view.dialog.DelayConfirmDialog
import net.galmetec.lifeup.view.hint.HintLayout
import unnamed.AppLogger
import unnamed.AppPreferences
import unnamed.CallerTag
import unnamed.LogLevel
import unnamed.LogTags
import unnamed.CloseUtil
import unnamed.CropConfig
import unnamed.FeatureFlags2
import unnamed.DensityUtils
import unnamed.ImageLoader2
import unnamed.ResultListener
import unnamed.argument

class ProfileV2Fragment :
    MvvmViewBindingFragment<FragmentProfileV2Binding>(FragmentProfileV2Binding::inflate) {
    /**
     * Read from the fragment arguments with a default of false. It decides where the toolbar's
     * navigation icon leads and whether the logout row is added.
     */
    var fromLoginPrompt by argument(false)

    private val viewModel: ProfileV2ViewModel by viewModels()

    /**
     * Both the lazy avatarFile and handleUploadedImage resolve this name through getTempFile, so
     * the picker and the upload use the same path inside "temp".
     */
    private var avatarFileName = "avatar.jpg"

    // 延迟初始化 avatarFile
    private val avatarFile by lazy(LazyThreadSafetyMode.NONE) { getTempFile(avatarFileName) }

    // 延迟初始化 photoSelector
    private val photoSelector by lazy(LazyThreadSafetyMode.NONE) {
        // This is created on first use, which must happen while the fragment is attached because
        // of requireContext. The fragment is passed in two roles. LazyThreadSafetyMode.NONE does
        // no locking, so first access is expected from a single thread, here the click handlers.
        PhotoSelector(requireContext(), this@ProfileV2Fragment, this@ProfileV2Fragment)
    }

    /**
     * One instance is shared by both selection paths in showAvatarPicker.
     */
    private val resultCallback = ResultCallback()

    companion object

    /**
     * Appends a row at the end of the container with MATCH_PARENT width (-1) and WRAP_CONTENT
     * height (-2), so the call order sets the on-screen order. The click handler receives the row
     * itself. The row is returned so callers can update its subtitle later.
     */
    private fun addProfileListItem(
        container: LinearLayout,
        title: String,
        subtitle: String,
        @ColorInt titleColor: Int? = null,
        clickLogic: (ProfileListItem) -> Unit,
    ): ProfileListItem =
        ProfileListItem(requireContext()).apply {
            setTitle(title)
            setSubtitle(subtitle)
            titleColor?.let { setTextColor(it) }
            setOnClickListener { clickLogic(this) }
            container.addView(this, LinearLayout.LayoutParams(-1, -2))
        }

    /**
     * Margins are given in dp and scaled by display density, then truncated by toInt. At density
     * 2.0, for example, the top margin is 128px and each side margin is 32px.
     */
    private fun addHintLayout(container: LinearLayout, hint: String): HintLayout = HintLayout(
        requireContext()
    ).apply {
        setText(hint)
        val params = LinearLayout.LayoutParams(-1, -2)
        params.topMargin = (64 * container.context.resources.displayMetrics.density).toInt()
        params.marginStart = (16 * container.context.resources.displayMetrics.density).toInt()
        params.marginEnd = (16 * container.context.resources.displayMetrics.density).toInt()
        container.addView(this, params)
    }

    private fun getTempFile(fileName: String): File {
        // The `!!` throws a NullPointerException if CloseUtil.getFile returns null. Callers
        // therefore either get a File or fail right here.
        return CloseUtil.getFile("temp", fileName)!!
    }

    /**
     * The menu appears only because initView calls setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_add_item, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The save result is not known here. Success arrives later through the updateEventFlow
            // collector in initView.
            R.id.action_finish -> {
                viewModel.updateProfile()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * 打开头像编辑逻辑
     */
    fun showAvatarPicker() {
        // When canEdit is true, selection starts immediately. Otherwise the user must first
        // confirm a dialog showing upload_avatar_hint. Both paths pass the same temp file for both
        // file arguments and build CropConfig from the current dark-mode state.
        if (viewModel.canEdit) {
            photoSelector.startPhotoSelection(
                avatarFile,
                avatarFile,
                CropConfig.Builder().setDefaults(FeatureFlags2.isDarkModeActive(requireContext())).build(),
                resultCallback
            )
        } else {
            DelayConfirmDialog(
                requireContext(),
                this@ProfileV2Fragment
            ).apply {
                remainingSeconds = 3
                setConfirmText(getString(android.R.string.ok))
            }.show {
                it.message(R.string.upload_avatar_hint)

                // Runs the same selection call as the direct branch, with a fresh CropConfig built
                // at the moment of the click.
                it.positiveButton(android.R.string.ok) {
                    photoSelector.startPhotoSelection(
                        avatarFile,
                        avatarFile,
                        CropConfig.Builder().setDefaults(FeatureFlags2.isDarkModeActive(requireContext())).build(),
                        resultCallback
                    )
                }

                it.negativeButton()
            }
        }
    }

    /**
     * 打开性别编辑Dialog逻辑
     */
    @SuppressLint("CheckResult")
    private fun showGenderDialog() {
        // The gender value is used directly as the initial list index, so 0, 1 and 2 line up with
        // female, male and secret in the order of items. A missing state or gender falls back to
        // 2.
        val mGender = viewModel.profileState.value?.gender ?: 2
        val items = listOf(
            getString(R.string.profile_female),
            getString(R.string.profile_male),
            getString(R.string.profile_secret),
        )

        MaterialDialog(requireContext()).apply {
            title(text = getString(R.string.profile_dialog_gender))

            listItemsSingleChoice(
                items = items,
                initialSelection = mGender,
            ) { _, index, _ ->
                val gender = when (items[index]) {
                    getString(R.string.profile_female) -> 0
                    getString(R.string.profile_male) -> 1
                    else -> 2
                }

                viewModel.setGender(gender)
            }

            positiveButton(R.string.btn_yes)
            // Ties the dialog to the fragment's lifecycle so the library dismisses it when the
            // fragment is destroyed.
            lifecycleOwner(this@ProfileV2Fragment)
            show()
        }
    }

    /**
     * Only a non-null result intent leads to an upload. Errors are dropped with no feedback to the
     * user.
     */
    inner class ResultCallback : ResultListener {
        override fun onResult(intent: Intent?) {
            if (intent == null) return
            handleUploadedImage(intent)
        }

        override fun onError(e: Throwable?) {
            // ignore
        }
    }

    /**
     * The intent is only logged. The uploaded file is resolved again from avatarFileName, which is
     * the same temp file passed to startPhotoSelection.
     */
    fun handleUploadedImage(intent: Intent) {
        // The tag comes from the owner, with CallerTag as the fallback. The message string is
        // built only when DEBUG is loggable.
        val tag = LogTags.tagOf(LogTags.ownerOf(this))
        val priority = LogTags.toPriority(LogLevel.DEBUG)
        val logger = AppLogger.get()
        if (logger.isLoggable(priority)) {
            logger.log(priority, tag ?: CallerTag.of(this), "uploadFile: $intent")
        }

        val file = getTempFile(avatarFileName)
        viewModel.uploadAvatar(file)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The save action is in the options menu, which shows only when the fragment asks for it.
        setHasOptionsMenu(true)
        val tag = LogTags.tagOf(LogTags.ownerOf(this))
        val priority = LogTags.toPriority(LogLevel.DEBUG)
        val logger = AppLogger.get()
        if (logger.isLoggable(priority)) {
            logger.log(priority, tag ?: CallerTag.of(this), "fromLoginPrompt: $fromLoginPrompt")
        }

        // The views used below (toolbar, scrollView, ivAvatar, btnEditAvatar, llContainer) come
        // from the binding. Rows are appended in a fixed order: nickname, introduction, gender,
        // then the offline-mode items.
        whenBindingNotNull {
            bindViewModel(viewModel)

            // Toolbar
            setupToolbar(
                toolbar,
                getString(R.string.title_activity_profile),
                showNavigationIcon = true
            )

            // Both branches start a new activity and finish the host, so the navigation icon
            // replaces this screen instead of popping it.
            toolbar.setNavigationOnClickListener {
                if (fromLoginPrompt) {
                    startActivity(Intent(requireContext(), LoginPromptActivity::class.java))
                    activity?.finish()
                } else {
                    startActivity(Intent(requireContext(), MainActivity::class.java))
                    activity?.finish()
                }
            }

            // 底边栏高度
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { _, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The bottom padding becomes the system-bar bottom inset plus
                // DensityUtils.dpToPx(64), and the other sides are kept. The insets are returned
                // unconsumed, so child views still receive them.
                scrollView.setPadding(
                    scrollView.paddingLeft,
                    scrollView.paddingTop,
                    scrollView.paddingRight,
                    insets.bottom + DensityUtils.dpToPx(64)
                )
                windowInsets
            }

            // The avatar image and the edit button open the same picker.
            ivAvatar.setOnClickListener { showAvatarPicker() }
            btnEditAvatar.setOnClickListener { showAvatarPicker() }

            val container = llContainer

            // The subtitle starts empty and is filled by the profileState collector. The dialog is
            // prefilled from the current state. Input is capped at 30 characters only when canEdit
            // is false, and is unlimited otherwise.
            val nicknameItem = addProfileListItem(
                container,
                container.context.resources.getString(R.string.profile_nickname),
                "",
                null,
                clickLogic = {
                    MaterialDialog(requireContext()).apply {
                        title(text = getString(R.string.profile_nickname))

                        val nickname = viewModel.profileState.value?.nickname ?: ""

                        input(
                            prefill = nickname,
                            maxLength = if (viewModel.canEdit.not()) {
                                30
                            } else {
                                null
                            },
                        ) { _, input ->
                            viewModel.setNickname(input.toString())
                        }

                        positiveButton(R.string.btn_yes)
                        lifecycleOwner(this@ProfileV2Fragment)
                        show()
                    }
                })

            // Works like the nickname row, but the cap is 100 characters when canEdit is false.
            val introductionItem = addProfileListItem(
                container,
                container.context.resources.getString(R.string.profile_introduction),
                "",
                null,
                clickLogic = {
                    MaterialDialog(requireContext()).apply {
                        title(text = getString(R.string.profile_introduction))

                        val introduction = viewModel.profileState.value?.introduction ?: ""

                        input(
                            prefill = introduction,
                            maxLength = if (viewModel.canEdit.not()) {
                                100
                            } else {
                                null
                            },
                        ) { _, input ->
                            viewModel.setIntroduction(input.toString())
                        }

                        positiveButton(R.string.btn_yes)
                        lifecycleOwner(this@ProfileV2Fragment)
                        show()
                    }
                })

            // The gender row exists only when canEdit is false. It is nullable, which is why the
            // collector updates it with `?.`.
            val genderItem = if (viewModel.canEdit.not()) {
                addProfileListItem(
                    container,
                    container.context.resources.getString(R.string.profile_gender),
                    "", null,
                    clickLogic = {
                        showGenderDialog()
                    })
            } else null

            // repeatOnLifecycle runs these three collectors only while the fragment is resumed. It
            // cancels them when the fragment drops below RESUMED and starts them again on the next
            // resume.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    launch {
                        viewModel.profileState.collect { state ->
                            state ?: return@collect

                            // A null state is skipped, so the rows keep their previous subtitles.
                            nicknameItem.setSubtitle(state.nickname)
                            introductionItem.setSubtitle(state.introduction)
                            // A gender is turned into text through LabelProvider, and a null
                            // gender shows an empty subtitle.
                            genderItem?.setSubtitle(state.gender?.let { LabelProvider.Companion().getLabel(it) } ?: "")

                            // 头像状态更新
                            if (state.avatar.isNullOrBlank()) {
                                // A null or blank avatar shows the placeholder drawable.
                                ivAvatar.setImageResource(R.drawable.ic_pic_loading_cir)
                            } else {
                                val context = container.context ?: return@collect
                                ImageLoader2.loadAvatar(context, state.avatar, ivAvatar)
                            }
                        }
                    }

                    launch {
                        // Every update event shows a toast, opens MainActivity and finishes the
                        // host, so a successful save always leaves this screen.
                        viewModel.updateEventFlow.collect {
                            Toast.makeText(
                                container.context,
                                R.string.profile_update_success,
                                Toast.LENGTH_SHORT
                            ).show()

                            startActivity(Intent(activity, MainActivity::class.java))
                            activity?.finish()
                        }
                    }

                    launch {
                        // The event payload is only logged. The image is reloaded from the current
                        // profileState avatar with loadAvatarSigned, whereas the state collector
                        // uses loadAvatar.
                        viewModel.avatarEventFlow.collect {
                            val eventTag = LogTags.tagOf(LogTags.ownerOf(this))
                            val eventPriority = LogTags.toPriority(LogLevel.DEBUG)
                            val eventLogger = AppLogger.get()
                            if (eventLogger.isLoggable(eventPriority)) {
                                eventLogger.log(
                                    eventPriority,
                                    eventTag ?: CallerTag.of(this),
                                    "onAvatarUpdateEvent: $it"
                                )
                            }

                            val avatar = viewModel.profileState.value?.avatar
                            if (avatar.isNullOrBlank()) {
                                ivAvatar.setImageResource(R.drawable.ic_pic_loading_cir)
                            } else {
                                val context = container.context ?: return@collect
                                ImageLoader2.loadAvatarSigned(context, avatar, ivAvatar)
                            }
                        }
                    }
                }
            }
            // When canEdit is true, this branch adds a red logout row (skipped when coming from
            // the login prompt) and then, in every case, the offline hint. These come after the
            // other rows, so they sit at the bottom of the list.
            if (viewModel.canEdit) {
                if (!fromLoginPrompt) {
                    addProfileListItem(
                        container,
                        container.context.resources.getString(R.string.profile_logout_offline_mode),
                        "", ContextCompat.getColor(
                            container.context,
                            R.color.red_300
                        )
                    ) {
                        // Offline mode is switched off before LoginActivity starts and the host
                        // finishes.
                        AppPreferences.INSTANCE.setOfflineModeEnabled(false)
                        // 点击后立刻跳转至 LoginActivity
                        startActivity(Intent(requireContext(), LoginActivity::class.java))
                        activity?.finish()
                    }
                }
                addHintLayout(container, getString(R.string.profile_offline_hint))
            }
        }
    }
}
