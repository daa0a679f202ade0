/*
 * Drives a screen for creating or editing a user achievement category: a name, a description and
 * an optional icon, saved through a CategoryPresenter whose success callbacks close the screen. An
 * "id" extra other than -1 switches to edit mode and asks the presenter to load that category,
 * which then arrives in showCategory. Icons come from a bottom-sheet picker, either as a sample
 * picture, a supplied file copied into the icon store, or a photo that PhotoSelector crops into a
 * freshly named file. Each path sets iconFileName first and then calls loadIconPreview, which
 * promotes it to iconPath. Across recreation, the form state goes through the view model rather
 * than the Bundle.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement.category.create

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback

import java.io.File
import java.util.Date

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvpViewBindingActivity
import net.galmetec.lifeup.base.photoselector.PhotoSelector
import net.galmetec.lifeup.databinding.ActivityAddUserAchievementCategoryBinding
import net.galmetec.lifeup.view.task.SampleIconSelectBottomSheetDialog

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import unnamed.CategoryPresenter
import unnamed.CategoryView
import unnamed.CropConfig
import unnamed.CustomAchCategoryPresenter
import unnamed.Analytics
import unnamed.ExitConfirmDialog
import unnamed.FeatureFlags2
import unnamed.IconLoader
import unnamed.encryption
import unnamed.IconTypeChecker
import unnamed.ToastHelper
import unnamed.ResultListener
import unnamed.getInputText

class AddUserAchCateActivity :
        MvpViewBindingActivity<ActivityAddUserAchievementCategoryBinding, CategoryView, CategoryPresenter>(),
        CategoryView {
    /**
     * Set once any icon is shown or picked; only then is iconPath sent on save, otherwise an empty
     * icon string goes to the presenter.
     */
    private var hasCustomIcon = false
    /**
     * In edit mode, loadIconPreview keeps the previously shown icon file on disk instead of
     * deleting it.
     */
    private var isEditMode = false
    private var iconPickerDialog: BottomSheetDialog? = null

    private val defaultPhotoName = "photo.jpg"
    /**
     * Icon currently shown and saved, whereas iconFileName is the candidate just chosen or created
     * and becomes iconPath only inside loadIconPreview.
     */
    private var iconPath = ""
    private var iconFileName: String = ""
    /**
     * -1 means a new category; onOptionsItemSelected picks add or edit on this value.
     */
    private var itemId: Long = -1

    private val viewModel by viewModels<AddUserAchCateContract.AddUserAchItemViewModel>()

    /**
     * Built on first use, so the selector is only created once a photo is actually requested.
     */
    private val photoSelector by lazy(LazyThreadSafetyMode.NONE) { PhotoSelector(this) }

    private val photoSelectCallback = object : ResultListener {
        override fun onError(throwable: Throwable?) {

        }

        // Fires after the photo was cropped into the file named by iconFileName, so the preview
        // may discard the previous picked icon.
        override fun onResult(data: Intent?) {
            loadIconPreview(true)
        }
    }

    override fun bindViews() {
        val bind = ActivityAddUserAchievementCategoryBinding.inflate(layoutInflater)
        setBinding(bind)
        setContentView(binding.root)
    }

    /**
     * Content transitions must be requested on the window before content is set, otherwise the
     * container transforms below have no effect.
     */
    override fun beforeSetContentView() {
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
    }

    override fun createPresenter(): CategoryPresenter {
        return CustomAchCategoryPresenter()
    }

    override fun getLayoutResId(): Int? {
        return 2131492906
    }

    override fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(2131888023)
    }

    override fun initView() {
        binding.contentContainer.transitionName = "shared_element_container"
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.sharedElementEnterTransition = MaterialContainerTransform().apply {
            addTarget(2131296766)
            duration = 300L
        }
        window.sharedElementReturnTransition = MaterialContainerTransform().apply {
            addTarget(2131296766)
            duration = 250L
        }

        binding.layoutHint.hintLayout.setText(getText(R.string.hint_add_achievement))
        bindIconClickListeners()
    }

    override fun initData() {
        // The view model survives recreation and was filled in onSaveInstanceState, so a saved
        // state together with stored info means restore rather than reading the intent again.
        val item = viewModel.getItemInfo().value
        if (getSavedInstanceState() != null && item != null) {
            if (item.id != null && item.id != -1L) {
                isEditMode = true
                itemId = item.id
            }
            showCategory(item.icon, item.name, item.desc)
            return
        }
        // A missing extra yields -1, leaving the screen in create mode with the default title.
        val id = intent.getLongExtra("id", -1)
        if (id != -1L) {
            setItemId(id)
            isEditMode = true
            setEditTitle()
        }
    }

    /**
     * 校验
     */
    fun validateName(): Boolean {
        // Only an empty name fails; the error stays on the field and the method returns false so
        // saving is skipped.
        if (TextUtils.isEmpty(findViewById<TextInputLayout>(R.id.til_category_name).editText?.text)) {
            findViewById<TextInputLayout>(R.id.til_category_name).error =
                    getString(2131886906)
            return false
        }
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The current fields are copied into the view model before the default save, since
        // initData restores from there and not from outState.
        viewModel.setItemInfo(
            AddUserAchCateContract.AddUserAchItemViewModel.ItemInfo(
                itemId,
                iconPath, getNameText(), getDescText()
            )
        )
        super.onSaveInstanceState(outState)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(2131558407, menu)
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The picker sheet is dismissed on configuration change, so showIconPicker later builds a
        // fresh one instead of bailing out on a stale showing dialog.
        if (iconPickerDialog?.isShowing == true) {
            iconPickerDialog?.dismiss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        if (item.itemId == R.id.action_save) {
            if (validateName()) {
                // Disabled right away so repeated taps cannot submit the same category twice while
                // the presenter works.
                item.isEnabled = false
                val icon = if (hasCustomIcon) iconPath else ""
                if (itemId == -1L) {
                    getPresenter()?.addCategory(icon, getNameText(), getDescText())
                } else {
                    getPresenter()?.editCategory(itemId, icon, getNameText(), getDescText())
                    Analytics.instance.track(17)
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Leaving with an empty name skips the confirmation; any typed name makes the user confirm
        // through ExitConfirmDialog first.
        if (getNameText().isEmpty()) {
            super.onBackPressed()
        } else {
            val dialog = ExitConfirmDialog(this, this)
            dialog.setOnConfirmListener {
                super.onBackPressed()
            }
            dialog.show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions call the @AfterPermissionGranted method once request 200
        // is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,  this)
    }

    /**
     * Presenter callback with a loaded category; an empty icon leaves the current picture and
     * hasCustomIcon untouched, but name and description are always written.
     */
    override fun showCategory(icon: String, name: String, desc: String) {
        if (icon.isNotEmpty()) {
            iconPath = icon
            hasCustomIcon = true
            // Glide must not start a request for a destroyed activity, so the image load is
            // skipped then.
            if (!isDestroyed) {
                val options = RequestOptions.placeholderOf(R.drawable.ic_default_shop_item)
                    .error(R.drawable.ic_pic_error)
                Glide.with(this).asBitmap()
                    .apply(options)
                    .load(createIconFile(iconPath))
                    .into(
                        object : BitmapImageViewTarget(findViewById<View>(R.id.iv_item_picture) as ImageView) {
                            // Wraps the decoded bitmap as a circular drawable so the preview shows
                            // a round icon.
                            override fun setResource(resource: Bitmap?) {
                                val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(
                                    this@AddUserAchCateActivity.resources,
                                    resource
                                )
                                circularBitmapDrawable.isCircular = true
                                findViewById<ImageView>(R.id.iv_item_picture).setImageDrawable(circularBitmapDrawable)
                            }
                        }
                    )
            }
        }

        findViewById<TextInputLayout>(R.id.til_category_name).editText?.setText(name)
        findViewById<TextInputLayout>(R.id.til_category_desc).editText?.setText(desc)
    }

    fun getDescText(): String {
        return findViewById<TextInputLayout>(R.id.til_category_desc).getInputText()
    }

    fun getNameText(): String {
        return findViewById<TextInputLayout>(R.id.til_category_name).getInputText()
    }

    fun getCurrentIconFile(): File? {
        return createIconFile(iconFileName)
    }

    override fun onAddFailed() {
        ToastHelper.show(getString(R.string.shop_item_add_failed))
    }

    override fun onAddSuccess() {
        finish()
    }

    override fun onEditFailed() {
        ToastHelper.show(getString(R.string.shop_item_edit_failed))
    }

    override fun onEditSuccess() {
        finish()
    }

    override fun closeScreen() {
        finish()
    }

    fun createIconFile(name: String): File? = IconLoader.getIconFile(name)

    fun createDefaultPhotoFile() = createIconFile(defaultPhotoName)

    /**
     * Stores the id before loading, so the later save goes through editCategory with this id.
     */
    fun setItemId(id: Long) {
        this.itemId = id
        getPresenter()?.loadCategory(itemId)
    }

    /**
     * With shouldDispose set, the previous icon file is deleted when not editing, iconPath is
     * non-empty and is no sample icon. Example: creating a category, picking photo A then photo B
     * deletes A's file and iconPath becomes B's name.
     */
    fun loadIconPreview(shouldDispose: Boolean) {
        hasCustomIcon = true

        // don't delete the old icon in edit mode
        if (shouldDispose && (!isEditMode) && (!IconTypeChecker.isSampleIcon(iconPath)) && iconPath.isNotEmpty()) {
            createIconFile(iconPath)?.run {
                if (this.exists()) {
                    this.delete()
                }
            } ?: return
        }

        iconPath = iconFileName
        // Reports the resolved path, or an empty string when none resolves, to FeatureFlags2.
        FeatureFlags2.updateNewestIcon(createIconFile(iconPath)?.path ?: "")
        if (!isDestroyed) {
            val options = RequestOptions.placeholderOf(R.drawable.ic_achievement_placeholder)
                .error(R.drawable.ic_pic_error)
            Glide.with(this).asBitmap()
                .apply(options)
                .load(createIconFile(iconPath))
                .into(
                    object : BitmapImageViewTarget(findViewById<View>(R.id.iv_item_picture) as ImageView) {
                        override fun setResource(resource: Bitmap?) {
                            val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(
                                this@AddUserAchCateActivity.resources,
                                resource
                            )
                            circularBitmapDrawable.isCircular = true
                            findViewById<ImageView>(R.id.iv_item_picture).setImageDrawable(circularBitmapDrawable)
                        }
                    }
                )
        }
    }

    /**
     * Both the button and the picture itself open the same picker.
     */
    fun bindIconClickListeners() {
        val click = View.OnClickListener { v -> showIconPicker(v) }
        findViewById<View>(R.id.btn_change_icon).setOnClickListener(click)
        findViewById<View>(R.id.iv_item_picture).setOnClickListener(click)
    }

    fun setEditTitle() {
        supportActionBar?.setTitle(2131888035)
    }

    fun createNewIconFile(): File? {
        // Each photo pick gets a new .webp name derived from the current Date string, so a crop
        // does not overwrite the icon already shown.
        iconFileName = encryption(Date().toString()) + ".webp"
        return createIconFile(iconFileName)
    }

    fun showIconPicker(view: View?) {
        // Guards against stacking a second sheet when the picture and button are tapped quickly.
        if (iconPickerDialog?.isShowing == true) {
            return
        }

        // The three callbacks handle a chosen sample picture, a request to pick a photo, and a
        // supplied file, in that order.
        val dialog = SampleIconSelectBottomSheetDialog(this).createDialog(
            { samplePicture ->
                iconFileName = samplePicture.name
                // Sample icons are previewed without disposal, so the previous icon file remains
                // on disk.
                loadIconPreview(shouldDispose = false)
            },
            {
                showChoosePicDialog()
            },
            { file ->
                file?.let {
                    // The file is copied into the icon store only when no file with that name
                    // exists yet; the preview then uses that name either way.
                    createIconFile(file.name).also { target ->
                        if (target != null && !target.exists()) {
                            file.copyTo(target, true)
                        }
                    }?.let {
                        iconFileName = file.name
                        loadIconPreview(shouldDispose = false)
                    }
                }
            }
        )
        iconPickerDialog = dialog
        dialog.show()
    }

    /**
     * EasyPermissions re-invokes this method after request code 200 is granted.
     */
    @AfterPermissionGranted(200)
    fun showChoosePicDialog() {
        lifecycleScope.launch {
            // Waits 200 ms on the lifecycle scope, which also cancels the launch if the activity
            // is destroyed meanwhile.
            delay(200L)

            // Must run before getCurrentIconFile, which resolves the name this call just stored in
            // iconFileName.
            createNewIconFile()
            // The raw photo goes to the fixed photo.jpg file and the cropped result to the new
            // icon file; if either cannot be resolved, selection is not started.
            val photoFile = createDefaultPhotoFile() ?: return@launch
            val iconFile = getCurrentIconFile() ?: return@launch
            photoSelector.startPhotoSelection(
                photoFile,
                iconFile,
                CropConfig.Builder().apply {
                    setDefaults(true)
                }.build(),
                photoSelectCallback
            )
        }
    }
}
